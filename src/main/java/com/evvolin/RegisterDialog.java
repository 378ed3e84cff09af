/*
 * Builds a resizable 450×320 modal Register dialog owned by the main UI, sets the main icon on
 * that owner, centers itself on the screen and fills its content pane with a RegisterPanel.
 */
package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public final class RegisterDialog extends JDialog {
	UI ui;
	
	public RegisterDialog(UI newUi) {
		super(newUi);
		this.ui = newUi;
		this.setSize(450, 320);
		this.setModal(true);
		this.setResizable(true);
		
		// The empty catch ignores a ClassCastException when the owner is not a JFrame, and any
		// failure while setting the icon.
		try {
			JFrame parent = (JFrame)this.getOwner();
			
			if (parent != null)
				parent.setIconImage(AppResources.mainIcon.getImage());
		} catch (Exception e) {
		}
		
		this.contentPanel = new JPanel();
		this.setContentPane(this.contentPanel);
		this.setTitle("Register");
		
		// Center on screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is clamped so the centering offsets stay non-negative; on a 1024×768 screen the
		// location is (287, 224).
		Dimension size = this.getSize();
		if (size.height > screenSize.height)
			size.height = screenSize.height;
		if (size.width > screenSize.width)
			size.width = screenSize.width;
		this.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		
		BorderLayout layout = new BorderLayout();
		this.contentPanel.setLayout(layout);
		this.registerPanel = new RegisterPanel(this);
		this.contentPanel.add(this.registerPanel, BorderLayout.CENTER);
	}

	private JPanel contentPanel;
	private JPanel registerPanel;
}
