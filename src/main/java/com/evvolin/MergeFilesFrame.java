package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Fixed-size 500×400 window holding a MergeFilesPanel.
 */
public final class MergeFilesFrame extends JFrame {
	UI ui;
	
	public MergeFilesFrame(UI newUi) {
		super();
		this.ui = newUi;
		MergeFilesFrame self = this;
		self.setSize(500, 400);
		
		self.setIconImage(AppResources.mainIcon.getImage());
		
		self.contentPanel = new JPanel();
		self.setResizable(false);
		self.setContentPane(self.contentPanel);
		self.setTitle("Merge Files");
		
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
		self.mainPanel = new MergeFilesPanel(self);
		self.contentPanel.add(self.mainPanel, BorderLayout.CENTER);
	}
	
	private JPanel contentPanel;
	private JPanel mainPanel;
}
