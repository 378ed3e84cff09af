package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public final class DebugWindow extends JFrame implements ActionListener {
    private JPanel contentPanel = null;
    private DebugPanel logPanel;
    private UI ui;
    public DebugWindow(UI ui) {
        this.ui=ui;
        DebugWindow thisClass = this;
        this.setIconImage(AppResources.mainIcon.getImage());
        thisClass.setSize(650, 550);
        if (thisClass.contentPanel == null) {
            thisClass.contentPanel = new JPanel();
            thisClass.contentPanel.setLayout(new BorderLayout());
            this.logPanel=new DebugPanel(this.ui);

            JPanel panel;
            JButton logButton;
            (logButton=new JButton("OK")).setIcon(AppResources.okIcon);
            logButton.setActionCommand("ok");
            logButton.addActionListener(thisClass);
            (panel=new JPanel()).add(logButton);
            thisClass.contentPanel.add(panel, "South");
            thisClass.contentPanel.add(thisClass.logPanel, "Center");
        }
        thisClass.setContentPane(thisClass.contentPanel);
        thisClass.setTitle("Debug Window");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = thisClass.getSize();
        if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
        thisClass.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("ok")) {
            this.setVisible(false);
        }
    }
}
