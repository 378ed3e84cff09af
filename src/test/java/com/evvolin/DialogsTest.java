/*
 * Drives the program's dialogs through their controls, found by name with component(), and checks
 * what they leave in the session and settings: the search wizard, the URL and address filters with
 * their saving and loading, the text substitution rules and the preferences. Dialogs are found by
 * title with window() and their messages answered with answer(); the substitution and preferences
 * tests reset the singletons they change in finally blocks.
 */
package com.evvolin;

import static com.evvolin.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DialogsTest {
	@Test
	public void wizardSetsUpTheSearch() throws Exception {
		SearchPanel c = ui().controller;
		onEdt(() -> c.startNewSession(false));
		// Queued rather than run with onEdt, leaving the test thread free to find the wizard and
		// click through it.
		SwingUtilities.invokeLater(c::openWizard);
		Window wizard = window("Search Wizard");
		onEdt(() -> component(wizard, JRadioButton.class, "keywords").doClick());
		click(wizard, " Next ");
		// Next with the keywords choice but no keywords is refused with this message.
		assertEquals("Please insert at least one keyword.", answer("No keywords", JOptionPane.OK_OPTION));
		onEdt(() -> {
			component(wizard, JTextField.class, "text_keywords").setText("mail list");
			component(wizard, JComboBox.class, "search_engine").setSelectedItem("Bing");
		});
		// The Bing choice gives the queued URL checked below, with the space of "mail list" sent
		// as +.
		click(wizard, " Next ");
		onEdt(() -> {
			component(wizard, JComboBox.class, "levels").setSelectedIndex(3);
			component(wizard, JCheckBox.class, "only").setSelected(true);
		});
		click(wizard, " Next ");
		// Connections index 4 becomes 5 threads in the main controls.
		onEdt(() -> component(wizard, JComboBox.class, "connections").setSelectedIndex(4));
		click(wizard, " Next ");
		click(wizard, " Next ");
		waitFor(() -> !wizard.isShowing());
		assertEquals("[http://www.bing.com/search?q=mail+list]", c.session.queue.q.toString());
		assertEquals(3, c.controls.levelsBox.getSelectedIndex());
		assertEquals("5", c.controls.threadsBox.getSelectedItem());
		// The "only" check box turns on the main window's last-level limit.
		assertTrue(c.controls.limitLastLevelBox.isSelected());
	}

	@Test
	public void filtersApplyToWhatIsCollected() throws Exception {
		SearchPanel c = ui().controller;
		onEdt(() -> c.startNewSession(false));
		for (String url : new String[] {"http://keep.test/1", "http://drop.test/2", "http://keep.test/3"})
			c.session.push(new QueueItem(new URI(url), 0));
		for (String email : new String[] {"a@keep.test", "b@drop.test"}) {
			c.session.push_email(email, "http://keep.test/1");
			// The list model is filled as well, since push_email changes only the session's map.
			c.emailListModel.addElement(email);
		}
		onEdt(() -> c.controls.showFilters());
		FiltersDialog dialog = (FiltersDialog) window("Filters");
		JTabbedPane tabs = component(dialog, JTabbedPane.class, null);
		// not the URL's that hold "drop.test"
		onEdt(() -> {
			component(tabs.getComponentAt(0), JRadioButton.class, "not_url").doClick();
			component(tabs.getComponentAt(0), JTextField.class, "filter_url").setText("drop.test");
		});
		click(tabs.getComponentAt(0), "Add");
		// only the addresses that fit "*@keep.test"
		onEdt(() -> {
			component(tabs.getComponentAt(1), JRadioButton.class, "mode_wildcard").doClick();
			component(tabs.getComponentAt(1), JTextField.class, "filter").setText("*@keep.test");
		});
		click(tabs.getComponentAt(1), "Add");
		onEdt(() -> {});
		// Filters added in the dialog are not in the session until OK.
		assertTrue(c.session.filters.url_filters.isEmpty());

		// filters go to a file and come back from it
		File file = new File(Files.createTempDirectory("filters").toFile(), "mine");
		click(tabs.getComponentAt(0), "save_to_file");
		choose(file);
		File saved = new File(file.getPath() + ".egf");
		waitFor(saved::exists);
		// The file holds one line per filter, ended by Main.lineSeparator, and .egf was added to
		// the chosen name.
		assertEquals("n:drop.test" + Main.lineSeparator, new String(Files.readAllBytes(saved.toPath())));
		click(tabs.getComponentAt(0), "load_from_file");
		choose(saved);
		// Loading the file back adds nothing, since its one filter is already listed.
		assertEquals("No new filters added", answer("Finished", JOptionPane.OK_OPTION));
		// closing the question before a file is overwritten keeps the file
		Files.write(saved.toPath(), "w:kept".getBytes());
		click(tabs.getComponentAt(0), "save_to_file");
		choose(file);
		answer("Overwrite?", JOptionPane.CLOSED_OPTION);
		onEdt(() -> {});
		assertEquals("w:kept", new String(Files.readAllBytes(saved.toPath())));

		click(dialog, "OK");
		answer("Apply filters?", JOptionPane.YES_OPTION);
		ProgressDialog progress = (ProgressDialog) window("");
		waitFor(progress.okButton::isEnabled);
		assertEquals("1/3", progress.urlsLabel.getText());
		assertEquals("1/2", progress.emailsLabel.getText());
		click(progress, "buttonOk");
		waitFor(() -> !progress.isShowing());
		onEdt(() -> {});
		assertEquals("[http://keep.test/1, http://keep.test/3]", c.session.queue.q.toString());
		assertEquals("[a@keep.test]", c.session.emails.keySet().toString());
		assertEquals("[a@keep.test]", c.emailListModel.toString());
		assertEquals("2", c.controls.urlsLeftLabel.getText());
		// After OK the URL filter is kept in the session.
		assertEquals(1, c.session.filters.url_filters.size());
	}

	@Test
	public void substitutionRulesKeptByTheDialogAreTheOnesScanned() throws Exception {
		SearchPanel c = ui().controller;
		onEdt(() -> c.controls.showSubstitution());
		Window dialog = window("Text Substitution");
		onEdt(() -> {
			component(dialog, JTextField.class, "field1").setText(" (at) ");
			component(dialog, JTextField.class, "field2").setText("@");
		});
		click(dialog, "Add");
		// By this second Add the first field is empty, so the rule is refused.
		click(dialog, "Add");
		assertEquals("You must fill in at least the first field.", answer("Error", JOptionPane.OK_OPTION));
		// Built before OK, when the rule isn't stored yet; the same scraper finds the address
		// after OK, so substitution is applied when findEmails runs.
		PageScraper page = new PageScraper(c.session, "me (at) site.test", "http://127.0.0.1/");
		assertEquals("[]", page.findEmails().toString());
		click(dialog, "OK");
		waitFor(() -> !dialog.isShowing());
		try {
			assertEquals("[me@site.test]", page.findEmails().toString());
		} finally {
			// The rule list is a singleton, so it is emptied for other tests.
			TextSubstitution.getInstance().rules.clear();
		}
	}

	@Test
	public void preferencesAreStoredAndUsed() throws Exception {
		UI ui = ui();
		AppSettings settings = AppSettings.getInstance();
		// a queue without a limit keeps it
		settings.prefs.put("queue_limit", "-1");
		// -10 is the value every field is reset to below; getQueueLimit then gives the stored -1.
		settings.queueLimit = -10;
		SwingUtilities.invokeLater(ui::preferences);
		PreferencesDialog dialog = (PreferencesDialog) window("");
		onEdt(() -> {
			component(dialog, JSpinner.class, "timeout").setValue(45);
			component(dialog, JSpinner.class, "overload").setValue(3);
			component(dialog, JCheckBox.class, "javascript").setSelected(false);
		});
		click(dialog, "ok");
		waitFor(() -> !dialog.isShowing());
		try {
			assertEquals(-1, settings.getQueueLimit());
			assertEquals(45, settings.getTimeout());
			assertEquals(3, settings.getFloodProtection());
			assertFalse(settings.getProcessJavascript());
			assertEquals("45", settings.prefs.get("timeout", null));
			// The 45-second timeout reaches the HTTP client as 45000 milliseconds.
			assertEquals(45000, ui.controller.httpClient.getParams().getSoTimeout());
		} finally {
			settings.prefs.remove("queue_limit");
			settings.prefs.remove("timeout");
			settings.prefs.remove("flood_protection");
			settings.prefs.remove("process_javascript");
			settings.queueLimit = settings.timeout = settings.floodProtection = -10;
			settings.processJavascript = null;
			// Rebuilds the client's settings from the reset values.
			ui.controller.configureHttpClient();
		}
	}
}
