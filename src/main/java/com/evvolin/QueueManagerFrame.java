package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedHashMap;

import javax.swing.JFrame;

/**
 * Window of the Queue Manager.
 */
public final class QueueManagerFrame extends JFrame {
	UI ui;
	LinkedHashMap searchEngines;
	QueueManagerPanel mainView;
	final Dimension minimumSize = new Dimension(640, 420);

	public QueueManagerFrame(UI ui, LinkedHashMap searchEngines) {
		this.ui = ui;
		this.searchEngines = searchEngines;
		this.setTitle("Queue Manager");
		this.setIconImage(AppResources.mainIcon.getImage());
		this.setSize(720, 460);
		this.mainView = new QueueManagerPanel(this);
		this.getContentPane().add(mainView, BorderLayout.CENTER);
		this.getContentPane().addComponentListener(new MinSizeResizeListener(this, minimumSize));
		this.setLocationRelativeTo(null);
	}
}
