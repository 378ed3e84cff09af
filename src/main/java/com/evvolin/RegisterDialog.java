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
		// The UI is passed as owner here, so getOwner below returns it.
		super(newUi);
		this.ui = newUi;
		RegisterDialog self = this;
		self.setSize(450, 320);
		self.setModal(true);
		self.setResizable(true);
		
		// Any failure while setting the icon is ignored. The remaining setup runs either way
		// because there is no early return.
		try {
			JFrame parent = (JFrame)self.getOwner();
			
			if (parent != null)
				parent.setIconImage(AppResources.mainIcon.getImage());
		} catch (Exception e) {
		}
		
		self.contentPanel = new JPanel();
		self.setContentPane(self.contentPanel);
		self.setTitle("Register");
		
		// Center on screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = self.getSize();
		if (size.height > screenSize.height)
			size.height = screenSize.height;
		if (size.width > screenSize.width)
			size.width = screenSize.width;
		self.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		
		BorderLayout layout = new BorderLayout();
		self.contentPanel.setLayout(layout);
		self.registerPanel = new RegisterPanel(self);
		self.contentPanel.add(self.registerPanel, BorderLayout.CENTER);
	}

	private JPanel contentPanel;
	private JPanel registerPanel;
}
