/*
 * Drives the running program's Swing windows through TestSupport to check that a search survives
 * saving and reopening, that a file that is no session leaves the open search in place, and that
 * the collected addresses export as text, CSV and vCard. The fill helper starts a fresh session
 * and loads it with two queued URLs, two addresses, a filter and crawl settings, so every test
 * starts from the same state. Actions that raise modal dialogs are posted with invokeLater, and
 * the test thread then answers each dialog by its title.
 */
package com.evvolin;

import static com.evvolin.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SessionTest {
	/**
	 * Runs startNewSession with false, unlike the true call answered with "Are you sure?" later,
	 * and waits for it on the event thread so that c.session read next is the new session; the
	 * threads, level and limit set here are checked again after reopening.
	 */
	private static Session fill(SearchPanel c) throws Exception {
		onEdt(() -> c.startNewSession(false));
		Session s = c.session;
		s.push(new QueueItem(new URI("http://127.0.0.1/a"), 0));
		s.push(new QueueItem(new URI("http://127.0.0.1/b"), 1));
		s.push_email("a@site.test", "http://127.0.0.1/");
		s.push_email("b@site.test", "http://127.0.0.1/x");
		s.filters.email_filters.add(new Filter("*@site.test", 1));
		s.threads = 3;
		s.level = 2;
		s.last_level_limit = 5;
		return s;
	}

	@Test
	public void saveNewAndOpenBringTheSearchBack() throws Exception {
		SearchPanel c = ui().controller;
		Session s = fill(c);
		// Takes one item so that the reloaded queue must keep the split between done (a) and
		// waiting (b).
		s.pop();
		File file = new File(Files.createTempDirectory("session").toFile(), "search.eg2");
		s.file = file;
		// Posted rather than waited for, since saving may raise dialogs that would block the event
		// thread.
		SwingUtilities.invokeLater(() -> c.saveSession(false));
		waitFor(() -> file.length() > 0);
		waitFor(() -> find(SettingsDialog.class) == null);
		// saving over another file asks first; closing the question keeps that file
		File other = new File(file.getParentFile(), "other.eg2");
		Files.write(other.toPath(), "kept".getBytes());
		SwingUtilities.invokeLater(() -> c.saveSession(true));
		// The chooser gets "other" without an extension, yet the Overwrite question is expected,
		// so the save is expected to target the existing other.eg2.
		choose(new File(file.getParentFile(), "other"));
		answer("Overwrite?", JOptionPane.CLOSED_OPTION);
		// Drains the event queue so anything queued after the answer has run before the file is
		// checked.
		onEdt(() -> {});
		assertEquals("kept", new String(Files.readAllBytes(other.toPath())));
		assertEquals(file, s.file);

		SwingUtilities.invokeLater(() -> c.startNewSession(true));
		answer("Are you sure?", JOptionPane.YES_OPTION);
		// A new session object with an empty queue shows the reset went through.
		waitFor(() -> c.session != s && c.session.queue.hash.isEmpty());

		SwingUtilities.invokeLater(() -> c.openSession(file));
		answer("Search Loaded", JOptionPane.OK_OPTION);
		Session o = c.session;
		assertEquals("[http://127.0.0.1/b]", o.queue.q.toString());
		assertEquals("[http://127.0.0.1/a]", o.queue.ql_done.toString());
		assertEquals("{a@site.test=http://127.0.0.1/, b@site.test=http://127.0.0.1/x}", o.emails.toString());
		assertEquals(s.filters.toString(), o.filters.toString());
		assertEquals(file, o.file);
		assertEquals("3", c.controls.threadsBox.getSelectedItem());
		// The saved level 2 is expected to appear as index 3 of the levels box.
		assertEquals(3, c.controls.levelsBox.getSelectedIndex());
		assertEquals("5 pages per domain", c.controls.lastLevelLimitBox.getSelectedItem());
		assertEquals("Resume", c.controls.startButton.getText());
		assertEquals(2, c.emailListModel.size());

		// a session file named at start is opened
		Main.main(new String[] {file.getPath()});
		answer("Trial version", JOptionPane.OK_OPTION);
		answer("Search Loaded", JOptionPane.OK_OPTION);
		// Finds the window started by main as the showing UI other than the shared one; it is
		// disposed at the end so later lookups find only the shared window.
		UI started = null;
		for (Window w : Window.getWindows())
			if (w instanceof UI && w != ui() && w.isShowing())
				started = (UI) w;
		assertEquals("[http://127.0.0.1/b]", started.controller.session.queue.q.toString());
		onEdt(started::dispose);
	}

	@Test
	public void openingAFileThatIsNoSessionFails() throws Exception {
		SearchPanel c = ui().controller;
		File file = File.createTempFile("broken", ".eg2");
		Files.write(file.toPath(), "not a session".getBytes());
		Session before = fill(c);
		SwingUtilities.invokeLater(() -> c.openSession(file));
		answer("Error", JOptionPane.OK_OPTION);
		waitFor(() -> find(SettingsDialog.class) == null);
		onEdt(() -> {});
		// the search that was open stays
		assertSame(before, c.session);
		// Still the two URLs fill pushed, since nothing was popped.
		assertEquals(2, c.session.queue.q.size());
	}

	/**
	 * Works the Export dialog: picks the format radio button by its text and, when given, the
	 * combo box named "delimiter", then saves into a fresh temporary directory and reads the only
	 * file there, whatever extension the export added.
	 */
	private static String export(SearchPanel c, String format, String delimiter, String name) throws Exception {
		SwingUtilities.invokeLater(() -> c.openExportDialog());
		ExportDialog dialog = (ExportDialog) window("Export");
		onEdt(() -> {
			component(dialog, JRadioButton.class, format).doClick();
			if (delimiter != null)
				component(dialog, javax.swing.JComboBox.class, "delimiter").setSelectedItem(delimiter);
		});
		click(dialog, "Export");
		File dir = Files.createTempDirectory("export").toFile();
		choose(new File(dir, name));
		waitFor(() -> !dialog.isShowing());
		return new String(Files.readAllBytes(dir.listFiles()[0].toPath()));
	}

	@Test
	public void exportWritesTextCsvAndVcard() throws Exception {
		SearchPanel c = ui().controller;
		fill(c);
		String nl = System.getProperty("line.separator");
		// With "," each address is followed by a comma, the last one too.
		assertEquals("a@site.test,b@site.test,", export(c, "Text", ",", "list"));
		assertEquals("a@site.test" + nl + "b@site.test" + nl, export(c, "Text", "<new line>", "list.txt"));
		assertEquals("\"Email\",\"URL\"" + nl + "\"a@site.test\",\"http://127.0.0.1/\"" + nl
				+ "\"b@site.test\",\"http://127.0.0.1/x\"" + nl, export(c, "CSV", null, "list"));
		String vcard = export(c, "vCard", null, "cards");
		assertTrue(vcard.startsWith("BEGIN:VCARD" + nl + "VERSION:3.0" + nl + "N:a@site.test;;;;" + nl
				+ "FN:a@site.test" + nl + "EMAIL;type=INTERNET;type=WORK;type=pref:a@site.test" + nl + "END:VCARD" + nl));
		// Splitting on the marker gives one more part than there are cards, so two cards are
		// expected.
		assertEquals(2, vcard.split("BEGIN:VCARD").length - 1);

		// an export over a file that exists asks first; closing the question keeps the file
		File kept = File.createTempFile("kept", ".txt");
		Files.write(kept.toPath(), "kept".getBytes());
		SwingUtilities.invokeLater(() -> c.openExportDialog());
		ExportDialog dialog = (ExportDialog) window("Export");
		click(dialog, "Export");
		choose(kept);
		answer("Overwrite?", JOptionPane.CLOSED_OPTION);
		onEdt(() -> {});
		Thread.sleep(500); // the time an export that went ahead would take
		// A dialog still showing means the export did not go ahead after the question was closed.
		assertTrue(dialog.isShowing());
		assertEquals("kept", new String(Files.readAllBytes(kept.toPath())));
		click(dialog, "Cancel");
		waitFor(() -> !dialog.isShowing());
	}
}
