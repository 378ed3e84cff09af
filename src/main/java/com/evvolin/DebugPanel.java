package com.evvolin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Debug Search: fetches one page and logs what the search would take from it, with the current
 * session's filters and the text substitution rules.
 */
public final class DebugPanel extends JPanel implements ActionListener {
	private UI ui;
	private JTextField urlField = new StyledTextField();
	private JButton testButton = new JButton("Test", AppResources.testIcon);
	JTextArea log = new JTextArea();

	public DebugPanel(UI ui) {
		this.ui = ui;
		this.setLayout(new BorderLayout(5, 5));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(new JLabel("URL:"), BorderLayout.WEST);
		top.add(urlField, BorderLayout.CENTER);
		top.add(testButton, BorderLayout.EAST);
		urlField.addActionListener(this);
		testButton.addActionListener(this);
		log.setEditable(false);
		this.add(top, BorderLayout.NORTH);
		this.add(new JScrollPane(log), BorderLayout.CENTER);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final String url = urlField.getText().trim();
		if (url.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please insert an URL.", "Error",
					JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
			return;
		}
		testButton.setEnabled(false);
		log.setText("Opening " + url + "\n");
		new Thread() {
			@Override
			public void run() {
				final StringBuffer out = new StringBuffer();
				String content = new OpenURL(ui.controller.httpClient, url).getContent();
				if (content.equals("timeout") || content.equals("nothtml") || content.equals("toobig")) {
					out.append("Result: " + content + "\n");
				} else {
					PageScraper scraper = new PageScraper(ui.controller.session, content, url);
					scraper.parse();
					Vector emails = scraper.findEmails();
					out.append("Result: " + content.length() + " characters read\n");
					out.append("\nLinks found: " + scraper.links.size() + "\n");
					for (Object link : scraper.links)
						out.append(link + "\n");
					out.append("\nEmail addresses found: " + emails.size() + "\n");
					for (Object email : emails) {
						// the trial version lists each address the way the crawl records it
						if (ui.trialVersion) {
							String[] parts = ((String) email).split("@");
							email = parts.length == 2 ? "trial-version" + StringIdRegistry.getInstance().getId((String) email) + "@" + parts[1] : "trial-version";
						}
						out.append(email + "\n");
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						log.append(out.toString());
						testButton.setEnabled(true);
					}
				});
			}
		}.start();
	}
}
