/*
 * Tests the main window's start-up state, the reading of a resource from a jar, the question asked
 * before closing once work was done, and the text field's edit menu. The window comes from ui(),
 * GUI steps run on the event thread through onEdt, and a dialog the code opens is answered with
 * answer(), whose returned message the tests check.
 */
package com.evvolin;

import static com.evvolin.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.Test;

public class AppTest {
	@Test
	public void startsAsTheTrialVersion() throws Exception {
		UI ui = ui();
		assertTrue(ui.trialVersion);
		assertTrue(ui.getTitle().endsWith("- Trial version"));
		JMenu help = ui.getJMenuBar().getMenu(3);
		assertEquals("Register", help.getItem(help.getItemCount() - 1).getText());
	}

	@Test
	public void iconsAreReadWholeFromTheJar() throws Exception {
		// a compressed entry of a jar, as the program's icons are, comes in more than one read
		byte[] icon = new byte[100000];
		// A fixed seed gives the same bytes on every run.
		new Random(1).nextBytes(icon);
		File jar = File.createTempFile("icons", ".jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("icons/big.png"));
			out.write(icon);
		}
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// With a null parent the loader sees only the temporary jar, so the resource can only come
		// from there.
		thread.setContextClassLoader(new URLClassLoader(new URL[] {jar.toURI().toURL()}, null));
		try {
			assertArrayEquals(icon, AppResources.readResourceBytes("icons/big.png"));
		} finally {
			// Restored in finally so a failed assertion doesn't leave later tests with this
			// loader.
			thread.setContextClassLoader(loader);
		}
	}

	@Test
	public void closingAfterASearchAsksFirst() throws Exception {
		UI ui = ui();
		onEdt(() -> ui.controller.startNewSession(false));
		// One processed item gives the session work that closing would lose.
		ui.controller.session.queue.ql_done.add(new QueueItem(new URI("http://127.0.0.1/"), 0));
		onEdt(() -> {}); // the window is shown and listening
		// Queued rather than run through onEdt: the closing handler opens a question that waits
		// for an answer, which answer() gives from this thread.
		java.awt.EventQueue.invokeLater(() -> ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_CLOSING)));
		assertTrue(answer("Are you sure?", JOptionPane.NO_OPTION).contains("All unsaved work will be lost"));
		assertTrue(ui.isDisplayable());
		// A fresh session drops the processed item added above.
		onEdt(() -> ui.controller.startNewSession(false));
	}

	@Test
	public void textFieldMenuEditsTheField() throws Exception {
		ui();
		StyledTextField field = new StyledTextField();
		JFrame frame = new JFrame();
		onEdt(() -> {
			frame.add(field);
			frame.pack();
			frame.setVisible(true);
			field.setText("hello world");
			// The popup-trigger flag is set, so the listener's isPopupTrigger check passes and the
			// menu opens.
			field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		TextPopupMenu menu = TextPopupMenu.instance;
		assertTrue(menu.isVisible());
		assertTrue(menu.cutItem.isEnabled() && menu.pasteItem.isEnabled());
		onEdt(() -> {
			menu.selectAllItem.doClick();
			menu.cutItem.doClick();
		});
		assertEquals("", field.getText());
		onEdt(() -> {
			menu.pasteItem.doClick();
			menu.pasteItem.doClick();
		});
		assertEquals("hello worldhello world", field.getText());
		onEdt(() -> {
			field.select(0, 6);
			menu.deleteItem.doClick();
			field.select(0, 5);
			menu.copyItem.doClick();
			field.setCaretPosition(field.getText().length());
			menu.pasteItem.doClick();
		});
		// Traced: deleting the selected "hello " leaves "worldhello world"; copying "world" and
		// pasting it at the end gives the expected text.
		assertEquals("worldhello worldworld", field.getText());

		// a field that can't be edited offers Copy alone
		onEdt(() -> {
			field.setEditable(false);
			field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		assertFalse(menu.cutItem.isEnabled() || menu.pasteItem.isEnabled() || menu.deleteItem.isEnabled());
		assertTrue(menu.copyItem.isEnabled());
		onEdt(() -> {
			menu.setVisible(false);
			frame.dispose();
		});
	}
}
