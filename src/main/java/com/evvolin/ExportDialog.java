package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal, fixed 500×300 dialog holding an ExportPanel.
 */
public final class ExportDialog extends JDialog {
	UI ui;
	
	public ExportDialog(UI newUi) {
		super();
		this.ui = newUi;
		ExportDialog self = this;
		self.setSize(500, 300);
		self.setModal(true);
		self.setResizable(false);
		
		self.contentPanel = new JPanel();
		self.setContentPane(self.contentPanel);
		self.setTitle("Export");
		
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
		self.exportPanel = new ExportPanel(self);
		self.contentPanel.add(self.exportPanel, BorderLayout.CENTER);
		
		// Sets the owner's icon. This is the last step, so the early return and the ignored
		// exception skip nothing else.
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
