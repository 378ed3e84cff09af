/*
 * Window for editing text substitution rules on a copy of the controller's rule list. The
 * constructor clones the list, then initialize builds the buttons and the rules panel, centers the
 * window and shows it. OK replaces the controller's list with the edited copy. Cancel only hides
 * the window, so the controller keeps its old list.
 */
package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public final class TextSubstitutionDialog extends JFrame implements ActionListener {
    
    private JPanel cp = null, listPanel;    
    private TextSubstitutionPanel rulesPanel;
    private JButton okButton = new JButton(), cancelButton = new JButton(); 
    private LinkedListModel rules;
    private UI owner;
    
    public TextSubstitutionDialog(UI owner) {
        this.owner = owner;
        // Edits made in the panel go to this cloned list; the controller sees them only if OK
        // assigns it back.
        rules = (LinkedListModel)this.owner.controller.textSubstitution.rules.clone();
        // initialize ends with setVisible(true), so constructing the dialog also shows it.
        this.initialize();
    }
    
    private void initialize() {   
        this.setSize(600, 500);
        
        // The content is built only once, while cp is still null.
        if (this.cp == null) {
            this.cp = new JPanel();
            this.cp.setLayout(new BorderLayout());
            
            JPanel p = new JPanel();
            FlowLayout layout = new FlowLayout();
            layout.setVgap(10);
            layout.setHgap(10);
            p.setLayout(layout);
            
            this.okButton.setText("OK");
            this.okButton.setActionCommand("ok");
            
            this.okButton.addActionListener(this);
            this.okButton.setIcon(AppResources.okIcon);
            this.cancelButton.setText("Cancel");
            this.cancelButton.setActionCommand("cancel");
            this.cancelButton.addActionListener(this);
            this.cancelButton.setIcon(AppResources.cancelIcon);           
            
            p.add(this.okButton);
            p.add(this.cancelButton);
                        
            this.cp.add(p, BorderLayout.SOUTH);
            this.cp.add(this.getListPanel(), BorderLayout.CENTER);           
        }   
        
        this.setContentPane(this.cp);
        this.setTitle("Text Substitution");
        this.setIconImage(AppResources.mainIcon.getImage());
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = this.getSize();
                    
        // getSize returns a copy, so this clamping changes only the centering math and not the
        // window size. For example, a 600x500 window on a 1024x768 screen is placed at (212, 134).
        if (d.height > screenSize.height)
            d.height = screenSize.height;

        if (d.width > screenSize.width)
            d.width = screenSize.width;

        this.setLocation((screenSize.width - d.width) / 2, (screenSize.height - d.height) / 2);
        this.setVisible(true);
        
    }

    private JPanel getListPanel() {
        if (this.listPanel == null) {
            // The panel edits the cloned list and gets this dialog as its owner.
            rulesPanel = new TextSubstitutionPanel(this.rules, this);           
            this.listPanel = this.rulesPanel;
        }
        
        // Returns rulesPanel, which is the same object stored in listPanel.
        return rulesPanel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        
        if (command.equals("ok")) {
          // The controller now holds the edited list; a later dialog clones it again before
          // editing. The window is hidden, not disposed.
          this.owner.controller.textSubstitution.rules = this.rules;
          this.setVisible(false);
        } else if (command.equals("cancel")) {
          this.setVisible(false);
        } 
    }
}
