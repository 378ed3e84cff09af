/*
 * Tests three tool windows reached from the shared program window: merging address files, the
 * debug search against a local HTTP server, and registering with a wrong serial. Each test clicks
 * buttons later on the event thread and answers the message dialogs by title, reading their text
 * to check the reported outcome.
 */
package com.evvolin;

import static com.evvolin.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ToolsTest {
	@Test
	public void mergeFilesRemovesDuplicates() throws Exception {
		File dir = Files.createTempDirectory("merge").toFile();
		File one = new File(dir, "one.txt"), two = new File(dir, "two.csv");
		Files.write(one.toPath(), "a@site.test, b@site.test\nc@other.test a@site.test".getBytes());
		Files.write(two.toPath(), "\"Email\"\n\"b@site.test\"\n\"d@site.test\"".getBytes());
		SearchPanel c = ui().controller;
		onEdt(c::openMergeDialog);
		Window frame = window("Merge Files");
		click(frame, "Merge");
		// Merging with an empty file list is refused before any chooser opens.
		assertEquals("Please add the files to merge.", answer("Error", JOptionPane.OK_OPTION));
		File gone = new File(dir, "gone.txt");
		Files.write(gone.toPath(), "e@site.test".getBytes());
		click(frame, "Add");
		choose(one, two, gone);
		MergeFilesPanel panel = component(frame, MergeFilesPanel.class, null);
		// The chooser adds files asynchronously, so the list is waited on before going on.
		waitFor(() -> panel.fileListModel.size() == 3);
		onEdt(() -> component(frame, JRadioButton.class, "CSV").doClick());
		// a listed file that is gone stops the merge: nothing is written and nothing is reported done
		assertTrue(gone.delete());
		click(frame, "Merge");
		choose(new File(dir, "all"));
		answer("Error", JOptionPane.OK_OPTION);
		// The cancel button being enabled again marks the end of the failed merge before the
		// output is checked.
		waitFor(panel.cancelButton::isEnabled);
		assertFalse(new File(dir, "all.csv").exists());
		onEdt(() -> panel.fileListModel.removeElement(gone));
		click(frame, "Merge");
		choose(new File(dir, "all"));
		// Six addresses found, a and b twice each, give 4 kept and 2 removed.
		assertTrue(answer("Finished", JOptionPane.OK_OPTION).contains("collected: 4 (2 duplicates removed)"));
		waitFor(() -> !frame.isShowing());
		// Splitting on an optional carriage return accepts either line separator.
		String[] lines = new String(Files.readAllBytes(new File(dir, "all.csv").toPath())).split("\r?\n");
		assertEquals("\"Email\"", lines[0]);
		// Only the lines after the header are sorted, so the test does not depend on the order
		// addresses are written.
		Arrays.sort(lines, 1, lines.length);
		assertEquals("[\"Email\", \"a@site.test\", \"b@site.test\", \"c@other.test\", \"d@site.test\"]",
				Arrays.toString(lines));
	}

	@Test
	public void debugSearchLogsWhatAPageYields() throws Exception {
		// One page at "/" with one relative link and one address.
		int port = serve(Collections.singletonMap("/", "<a href=\"next.html\">n</a> team@site.test"));
		UI ui = ui();
		onEdt(() -> ui.controller.startNewSession(false));
		onEdt(() -> ui.actionPerformed(new ActionEvent(ui, 0, "debug")));
		Window debug = window("Debug Window");
		click(debug, "Test");
		assertEquals("Please insert an URL.", answer("Error", JOptionPane.OK_OPTION));
		onEdt(() -> component(debug, JTextField.class, null).setText("http://127.0.0.1:" + port + "/"));
		click(debug, "Test");
		JTextArea log = component(debug, JTextArea.class, null);
		waitFor(() -> log.getText().contains("Email addresses found"));
		// The relative href is expected resolved against the page URL.
		assertTrue(log.getText().contains("Links found: 1\nhttp://127.0.0.1:" + port + "/next.html\n"));
		// the trial version lists the address as the crawl records it, without its local part
		int id = StringIdRegistry.getInstance().getId("team@site.test");
		assertTrue(log.getText().endsWith("Email addresses found: 1\ntrial-version" + id + "@site.test\n"));
		click(debug, "OK");
	}

	@Test
	public void aWrongSerialIsRefused() throws Exception {
		UI ui = ui();
		// The licence file is read first so the failed registration can be shown to leave it byte
		// for byte unchanged.
		File licence = new File(Main.userHome, ".evvolin");
		byte[] before = Files.readAllBytes(licence.toPath());
		// Posted later so the Register dialog it opens doesn't block the test thread.
		SwingUtilities.invokeLater(() -> ui.actionPerformed(new ActionEvent(ui, 0, "register")));
		Window dialog = window("Register");
		RegisterPanel panel = component(dialog, RegisterPanel.class, null);
		click(dialog, "Register");
		// Submitting with every field empty is refused first.
		assertEquals("<html>Please fill in all fields.</html>", answer("Error", JOptionPane.OK_OPTION));
		onEdt(() -> {
			panel.nameField.setText("Jane Doe");
			panel.emailField.setText("jane@site.test");
			panel.serialField.setText("ABCD-EFGH-IJKL-MNOP");
		});
		click(dialog, "Register");
		assertEquals("The serial number is not valid for this user name.", answer("Error", JOptionPane.OK_OPTION));
		JButton register = panel.registerButton;
		// The button is waited on until enabled again, then must read "Register" once more.
		waitFor(register::isEnabled);
		assertEquals("Register", register.getText());
		assertArrayEquals(before, Files.readAllBytes(licence.toPath()));
		// The program stays in trial mode after the refused serial.
		assertTrue(ui.trialVersion);
		click(dialog, "Cancel");
		waitFor(() -> !dialog.isShowing());
	}
}
