/*
 * Tests the queue manager panel: adding single URLs, search-engine keywords and the URLs in a text
 * file, then paging through, reordering and removing queued items. open() starts a fresh session
 * and shows the manager, enter() fills a named field and fires its action the way Enter would, and
 * queue() lets the event thread catch up before reading the session's queue as text.
 */
package com.evvolin;

import static com.evvolin.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class QueueManagerTest {
	private static QueueManagerPanel open() throws Exception {
		SearchPanel c = ui().controller;
		onEdt(() -> {
			c.startNewSession(false);
			c.controls.showQueueManager();
		});
		return c.controls.queueManager.mainView;
	}

	private static void enter(QueueManagerPanel view, String field, String text) throws Exception {
		JTextField f = component(view, JTextField.class, field);
		onEdt(() -> f.setText(text));
		// Queued, so a message the action opens can be answered from the test thread.
		SwingUtilities.invokeLater(f::postActionEvent);
	}

	private static String queue() throws Exception {
		// Empty task: the queued action has run by the time it returns.
		onEdt(() -> {});
		return ui().controller.session.queue.q.toString();
	}

	@Test
	public void addsUrlsSearchesAndTheUrlsOfAFile() throws Exception {
		QueueManagerPanel view = open();
		enter(view, "url", "http://127.0.0.1:9/start");
		assertEquals("[http://127.0.0.1:9/start]", queue());
		enter(view, "url", "  ");
		assertEquals("Please insert an URL.", answer("Error", JOptionPane.OK_OPTION));
		// Without a scheme the text is not taken as a URL.
		enter(view, "url", "www.site.test/page");
		assertTrue(answer("Error", JOptionPane.OK_OPTION).startsWith("The inserted URL is not valid"));

		// the keywords go where the template has its space, or at the end
		JComboBox engines = component(view, JComboBox.class, "search_engine");
		onEdt(() -> engines.setSelectedItem("Google"));
		// With Google the keywords fill the template's space, ahead of &num=100, as mail+list.
		enter(view, "keywords", "mail list");
		onEdt(() -> engines.setSelectedItem("Bing"));
		// The & is encoded as %26 so it stays part of the query value.
		enter(view, "keywords", "a&b");
		enter(view, "keywords", " ");
		assertEquals("Please insert the appropriate keywords.", answer("Error", JOptionPane.OK_OPTION));
		assertEquals("[http://127.0.0.1:9/start, http://www.google.com/search?q=mail+list&num=100, "
				+ "http://www.bing.com/search?q=a%26b]", queue());

		File file = File.createTempFile("urls", ".txt");
		// Three URLs with trailing punctuation; the first is already queued and is skipped, so the
		// queue grows from 3 to 5.
		Files.write(file.toPath(), "see http://127.0.0.1:9/start, https://site.test/a?b=1 and\nhttp://other.test/x.html."
				.getBytes());
		click(view, "browse");
		choose(file);
		UrlQueue queue = ui().controller.session.queue;
		waitFor(() -> find(LoadingUrlsDialog.class) == null && queue.q.size() == 5);
		// The comma and the period after the URLs are not taken into them.
		assertTrue(queue().endsWith(", https://site.test/a?b=1, http://other.test/x.html]"));
		// a file that can't be read is reported and the loading window goes
		click(view, "browse");
		choose(new File(file.getPath() + ".gone"));
		assertTrue(answer("Error", JOptionPane.OK_OPTION).contains("error occured while reading the file"));
		waitFor(() -> find(LoadingUrlsDialog.class) == null);
		assertEquals(5, queue.q.size());
	}

	@Test
	public void pagesThroughAndReordersTheQueue() throws Exception {
		QueueManagerPanel view = open();
		UrlQueue queue = ui().controller.session.queue;
		// 150 items at 100 a page make two pages, the second with 50.
		for (int i = 0; i < 150; i++)
			queue.push(new QueueItem(new URI("http://127.0.0.1/" + i), 0));
		onEdt(view::refreshToProcessPage);
		JList list = component(view, JList.class, "toprocess");
		assertEquals("of 2", component(view, JLabel.class, "toProcessPages").getText());
		assertEquals(100, list.getModel().getSize());
		// the first two items are at the top already: up leaves them and their selection
		onEdt(() -> list.setSelectedIndices(new int[] {0, 1}));
		click(view, "up");
		onEdt(() -> {});
		assertEquals("[http://127.0.0.1/0, http://127.0.0.1/1]", queue.q.subList(0, 2).toString());
		assertArrayEquals(new int[] {0, 1}, list.getSelectedIndices());
		onEdt(() -> component(view, JSpinner.class, "toProcessPage").setValue(2));
		assertEquals(50, list.getModel().getSize());
		assertEquals("http://127.0.0.1/100", list.getModel().getElementAt(0).toString());

		// moving the first row of page 2 up puts it at the end of page 1
		onEdt(() -> list.setSelectedIndices(new int[] {0, 2}));
		click(view, "up");
		onEdt(() -> {});
		assertEquals("http://127.0.0.1/100", queue.q.get(99).toString());
		assertEquals("http://127.0.0.1/102", queue.q.get(101).toString());
		assertArrayEquals(new int[] {0, 1}, list.getSelectedIndices());
		// the selection stays on the rows, now 99 and 102: down, then remove them
		click(view, "down");
		// After down, indexes 99 to 103 hold 100, 101, 99, 102, 103; removing the selected two
		// leaves 148 items.
		click(view, "remove");
		onEdt(() -> {});
		assertEquals(148, queue.q.size());
		// Removed addresses also leave the set, so UrlQueue.push would take them again.
		assertFalse(queue.hash.contains("http://127.0.0.1/99") || queue.hash.contains("http://127.0.0.1/102"));
		assertEquals("[http://127.0.0.1/100, http://127.0.0.1/101, http://127.0.0.1/103]",
				queue.q.subList(99, 102).toString());
		// the last two items stay where they are
		onEdt(() -> list.setSelectionInterval(list.getModel().getSize() - 2, list.getModel().getSize() - 1));
		click(view, "down");
		onEdt(() -> {});
		assertEquals("[http://127.0.0.1/148, http://127.0.0.1/149]", queue.q.subList(146, 148).toString());
	}
}
