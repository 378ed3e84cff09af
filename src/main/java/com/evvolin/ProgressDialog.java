/*
 * Modal, fixed-size dialog showing a progress bar, URL and email counters starting at 0/0, and a
 * disabled OK button that only hides the dialog. The constructor lays these out on a form grid,
 * centres the dialog on the screen, and then starts a QueueFilterThread that is given this dialog,
 * whose package-visible controls it can reach.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressDialog 
extends JDialog 
implements ActionListener {
  JProgressBar progressBar = new JProgressBar();
  JButton okButton = new JButton();
  JLabel urlsLabel = new JLabel();
  JLabel emailsLabel = new JLabel();
  
  UI owner;
  
  public ProgressDialog(UI owner) {
    this.owner = owner;
    
    this.setModal(true);
    this.setSize(400, 160);
    this.setResizable(false);
    
    this.setLayout(new BorderLayout());
    JPanel panel = new JPanel();
    // Five columns and nine rows; rows 1 and 7 each grow by half so the controls stay vertically
    // centred, and column 4 takes the spare width.
    FormLayout layout = new FormLayout(
        "FILL:DEFAULT:NONE," +
        "FILL:DEFAULT:NONE," +
        "FILL:4DLU:NONE," +
        "FILL:DEFAULT:GROW(1.0)," +
        "FILL:DEFAULT:NONE",
        
        "CENTER:DEFAULT:GROW(0.5)," +
        "CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:GROW(0.5)," +
        "CENTER:DEFAULT:NONE," +
        "CENTER:DEFAULT:NONE");
    CellConstraints cc = new CellConstraints();
    
    panel.setLayout(layout);
    
    JLabel label;
    
    //row 2
    progressBar.setName("progress");
    progressBar.setStringPainted(true);
    panel.add(progressBar, cc.xywh(2, 2, 3, 1));
    //row 4
    urlsLabel.setName("urls");
    urlsLabel.setText("0/0");
    urlsLabel.setHorizontalAlignment(JLabel.RIGHT);
    panel.add(urlsLabel, cc.xy(2, 4));
    label = new JLabel();
    label.setText("URL's removed");
    label.setHorizontalAlignment(JLabel.LEFT);
    panel.add(label, cc.xy(4, 4));
    // row 6
    emailsLabel.setName("emails");
    emailsLabel.setText("0/0");
    emailsLabel.setHorizontalAlignment(JLabel.RIGHT);
    panel.add(emailsLabel, cc.xy(2, 6));
    label = new JLabel();
    label.setText("email addresses removed");
    label.setHorizontalAlignment(JLabel.LEFT);
    panel.add(label, cc.xy(4, 6));
    //row 8
    okButton.setActionCommand("OK");
    // OK starts disabled, so the dialog cannot be closed through it until something enables it.
    okButton.setEnabled(false);
    okButton.setName("buttonOk");
    okButton.setText("OK");
    panel.add(okButton, new CellConstraints(2, 8, 3, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
    
    LayoutUtil
      .addSpacers(panel,
          new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2,
              3, 4, 5, 6, 7, 8, 9 });
    
    this.add(panel, BorderLayout.CENTER);
    
    okButton.setText("OK");
    // This replaces the action command set above; actionPerformed ignores the command and hides
    // the dialog on any event.
    okButton.setActionCommand("ok");
    okButton.addActionListener(this);
    okButton.setIcon(AppResources.okIcon);
    
    
    // Clamps the size to the screen, then centres the dialog: a 400x160 dialog on a 1280x800
    // screen goes to (440, 320).
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension s = this.getSize();
    if (s.height > d.height)
      s.height = d.height;
    if (s.width > d.width)
      s.width = d.width;
    this.setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
    
    
    // Started before the caller shows the dialog, so the thread runs while a modal setVisible call
    // blocks the caller.
    new QueueFilterThread(this).start();
    
    
  }


  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    setVisible(false);
  }

  
}
