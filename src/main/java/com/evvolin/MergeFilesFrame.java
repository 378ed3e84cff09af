/*
 * Builds a fixed-size 500×400 Merge Files window with the main icon, centered on the screen, whose
 * content pane holds a MergeFilesPanel that receives this frame.
 */
package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

public final class MergeFilesFrame extends JFrame {
	UI ui;
	
	public MergeFilesFrame(UI newUi) {
		super();
		this.ui = newUi;
		this.setSize(500, 400);
		
		this.setIconImage(AppResources.mainIcon.getImage());
		
		this.contentPanel = new JPanel();
		this.setResizable(false);
		this.setContentPane(this.contentPanel);
		this.setTitle("Merge Files");
		
		// Center on screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = this.getSize();
		// The size is clamped to the screen so the window's origin stays on screen.
		if (size.height > screenSize.height)
			size.height = screenSize.height;
		if (size.width > screenSize.width)
			size.width = screenSize.width;
		// Example: a 1280×800 screen places the 500×400 frame at (390, 200).
		this.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		
		BorderLayout layout = new BorderLayout();
		this.contentPanel.setLayout(layout);
		this.mainPanel = new MergeFilesPanel(this);
		this.contentPanel.add(this.mainPanel, BorderLayout.CENTER);
	}
	
	private JPanel contentPanel;
	private JPanel mainPanel;
}
