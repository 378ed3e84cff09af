/*
 * Builds a fixed 500×300 modal Export dialog that fills its content pane with an ExportPanel and
 * centers itself on the screen.
 */
package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JPanel;

public final class ExportDialog extends JDialog {
	UI ui;
	
	public ExportDialog(UI newUi) {
		super();
		this.ui = newUi;
		this.setSize(500, 300);
		this.setModal(true);
		this.setResizable(false);
		
		this.contentPanel = new JPanel();
		this.setContentPane(this.contentPanel);
		this.setTitle("Export");
		
		// Center on screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = this.getSize();
		// The size is clamped to the screen so the centering offsets never go negative; on a
		// 1024×768 screen the location is (262, 234).
		if (size.height > screenSize.height)
			size.height = screenSize.height;
		if (size.width > screenSize.width)
			size.width = screenSize.width;
		this.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		
		BorderLayout layout = new BorderLayout();
		this.contentPanel.setLayout(layout);
		this.exportPanel = new ExportPanel(this);
		this.contentPanel.add(this.exportPanel, BorderLayout.CENTER);
		
		// The empty catch ignores a ClassCastException when the owner is not a Frame, and any
		// failure while loading the icon.
		try {
			Frame parent = (Frame)this.getOwner();
			
			if (parent == null)
				return;
			
			parent.setIconImage(AppResources.mainIcon.getImage());
		} catch (Exception e) {
		}
	}
	
	private JPanel contentPanel;
	private JPanel exportPanel;
}
