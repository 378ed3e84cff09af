package com.evvolin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal dialog shown while the URLs of a file are extracted; the extraction starts once it shows.
 */
public final class LoadingUrlsDialog extends JDialog implements ActionListener {
	File sourceFile;
	JProgressBar progressBar = new JProgressBar();
	volatile boolean keepRunning = true;
	Vector urls = new Vector();
	private UrlExtractor extractor = new UrlExtractor(this, this);

	public LoadingUrlsDialog(QueueManagerFrame owner, File file) {
		super(owner, "Loading URL's", true);
		this.sourceFile = file;
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		progressBar.setStringPainted(true);
		panel.add(progressBar, BorderLayout.CENTER);
		JButton cancelButton = new JButton("Cancel", AppResources.cancelIcon);
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(cancelButton);
		panel.add(buttons, BorderLayout.SOUTH);
		this.setContentPane(panel);
		this.setSize(350, 130);
		this.setLocationRelativeTo(owner);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				extractor.start();
			}
		});
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		keepRunning = false;
		if (!extractor.isAlive())
			this.setVisible(false);
	}
}
