package com.evvolin;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all tests, as a user does, and works its windows.
 */
final class TestSupport {
	/**
	 * One program window shared by every test in the run; ui() is synchronized so it is only
	 * started once.
	 */
	private static UI ui;

	static synchronized UI ui() throws Exception {
		if (ui == null) {
			// The first call starts the program and answers the trial notice; later calls return
			// the same window.
			Main.main(new String[0]);
			answer("Trial version", JOptionPane.OK_OPTION);
			waitFor(() -> find(UI.class) != null && find(UI.class).isShowing());
			ui = find(UI.class);
		}
		return ui;
	}

	/**
	 * Window.getWindows also lists windows that are hidden or already closed, so only showing ones
	 * count.
	 */
	static <T extends Window> T find(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	static Window window(String title) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Only dialogs and frames have a title; other windows never match.
				String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
				// With several showing windows of one title, the last one listed is kept.
				if (w.isShowing() && title.equals(t))
					found[0] = w;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Answers the message or question dialog with that title and returns its message. */
	static String answer(String title, int option) throws Exception {
		Window w = window(title);
		JOptionPane pane = component(w, JOptionPane.class, null);
		String message = String.valueOf(pane.getMessage());
		// a dialog shown from another thread than the event thread starts waiting a moment after it
		// shows; answered sooner, that thread would wait for ever
		Thread.sleep(300);
		// Setting the value closes the dialog as a click on that option would, on the event
		// thread.
		SwingUtilities.invokeLater(() -> pane.setValue(option));
		waitFor(() -> !w.isShowing());
		return message;
	}

	/** Picks the files in the file chooser that is showing. */
	static void choose(File... files) throws Exception {
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && (chooser[0] = component(w, JFileChooser.class, null)) != null)
					return true;
			return false;
		});
		SwingUtilities.invokeLater(() -> {
			// A single-selection chooser only takes the first file.
			if (chooser[0].isMultiSelectionEnabled())
				chooser[0].setSelectedFiles(files);
			else
				chooser[0].setSelectedFile(files[0]);
			chooser[0].approveSelection();
		});
	}

	/** The first component of the type in the container, with that name or text when given. */
	static <T> T component(Component c, Class<T> type, String name) {
		// Matches by component name, or by text for buttons; the search is depth first and returns
		// the first hit.
		if (type.isInstance(c) && (name == null || name.equals(c.getName())
				|| (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()))))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = component(child, type, name);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the button later on the event thread, so a modal window it opens doesn't block. */
	static void click(Component c, String name) {
		AbstractButton button = component(c, AbstractButton.class, name);
		assertTrue("no button " + name, button != null);
		SwingUtilities.invokeLater(button::doClick);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Gives up after 20 seconds and fails with "timed out", checking every 50 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Serves the pages, path -> HTML, on 127.0.0.1; returns the port. */
	static int serve(Map<String, String> pages) throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String page = pages.get(exchange.getRequestURI().getPath());
			// Pages under /slow are answered a second late; an interrupted wait still serves the
			// page.
			if (exchange.getRequestURI().getPath().startsWith("/slow"))
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			byte[] body = (page == null ? "not found" : page).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// Unknown paths get 404 with "not found"; the length is the UTF-8 byte count, not the
			// character count.
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server.getAddress().getPort();
	}
}
