/*
 * A 650 by 550 frame that shows a DebugPanel above an OK button and is centered on the screen.
 * Pressing OK hides it without disposing it, so the same window can be shown again.
 */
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
        this.setIconImage(AppResources.mainIcon.getImage());
        this.setSize(650, 550);
        if (this.contentPanel == null) {
            this.contentPanel = new JPanel();
            this.contentPanel.setLayout(new BorderLayout());
            this.logPanel=new DebugPanel(this.ui);

            JButton logButton = new JButton("OK");
            logButton.setIcon(AppResources.okIcon);
            // actionPerformed matches this action command, not the button's label.
            logButton.setActionCommand("ok");
            logButton.addActionListener(this);
            JPanel panel = new JPanel();
            panel.add(logButton);
            this.contentPanel.add(panel, "South");
            this.contentPanel.add(this.logPanel, "Center");
        }
        this.setContentPane(this.contentPanel);
        this.setTitle("Debug Window");
        // The size is clamped to the screen before centering. Example: a 1920 by 1080 screen puts
        // the 650 by 550 frame at (635, 265).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // setVisible(false) keeps the frame and its DebugPanel alive for reuse.
        if(e.getActionCommand().equals("ok")) {
            this.setVisible(false);
        }
    }
}
