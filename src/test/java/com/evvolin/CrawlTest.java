/*
 * Crawls a small site with the main window's search controls and checks the pages done and
 * addresses found, for different level, last-level limit and thread settings, and for pausing and
 * resuming. crawl() starts each search from the root and waits for the Finished message and for
 * every crawler thread to reach state 3. Other tests use Session and StringIdRegistry directly.
 */
package com.evvolin;

import static com.evvolin.TestSupport.*;
import static org.junit.Assert.*;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Crawls a small site served on 127.0.0.1; pages on "localhost" count as another web site.
 */
public class CrawlTest {
	private static int port;

	@BeforeClass
	public static void site() throws Exception {
		Map<String, String> pages = new HashMap<>();
		// Pages are added after the server starts, since their links need its port.
		port = serve(pages);
		String other = "http://localhost:" + port;
		// The links use double quotes, single quotes, no quotes and a frame src, so each form must
		// be found.
		pages.put("/", "<html><body>root@site.test <a href=\"same.html\">same</a>"
				+ "<a href='" + other + "/l1a.html'>a</a><a href=" + other + "/l1b.html>b</a>"
				+ "<frame src=\"" + other + "/l1c.html\"></body></html>");
		pages.put("/same.html", "<p>Write to same@site.test or root@site.test</p>");
		// This page on the other site links back to the start site, one level further down.
		pages.put("/l1a.html", "l1a@site.test <a href=\"http://127.0.0.1:" + port + "/deep.html\">deep</a>");
		pages.put("/l1b.html", "l1b@site.test");
		pages.put("/l1c.html", "l1c@site.test");
		pages.put("/deep.html", "deep@site.test");
		pages.put("/slow.html", "slow@site.test");
	}

	/** Runs a search from the site's root with the main window's controls; returns the pages done. */
	static TreeSet<String> crawl(int levelIndex, int lastLevelLimit, int threads) throws Exception {
		SearchPanel c = ui().controller;
		onEdt(() -> {
			c.startNewSession(false);
			c.controls.levelsBox.setSelectedIndex(levelIndex);
			c.controls.limitLastLevelBox.setSelected(lastLevelLimit > 0);
			// With no limit the box's index is left at 0; a limit of 2 selects index 1.
			c.controls.lastLevelLimitBox.setSelectedIndex(Math.max(lastLevelLimit, 1) - 1);
			c.controls.threadsBox.setSelectedIndex(threads - 1);
		});
		c.session.queue.push(new QueueItem(new URI("http://127.0.0.1:" + port + "/"), 0));
		// Queued so the test thread is free to answer the Finished message.
		SwingUtilities.invokeLater(() -> c.controls.startSearch(true));
		assertTrue(answer("Finished", JOptionPane.OK_OPTION).contains("no more URL's to process"));
		waitFor(() -> c.session.queue.q.isEmpty() && Arrays.stream(c.threads).allMatch(t -> t.state == 3));
		TreeSet<String> done = new TreeSet<>();
		// Paths go into a sorted set, so the order in which threads finish doesn't change the
		// result.
		for (Object item : c.session.queue.ql_done)
			done.add(((QueueItem) item).url.getPath());
		return done;
	}

	@Test
	public void crawlCollectsTheAddressesOfTheSite() throws Exception {
		TreeSet<String> done = crawl(0, 0, 2);
		assertEquals("[/, /deep.html, /l1a.html, /l1b.html, /l1c.html, /same.html]", done.toString());
		SearchPanel c = ui().controller;
		// An empty task waits until label updates already queued on the event thread have run.
		onEdt(() -> {});
		// the trial version hides the local part of each address
		assertEquals(6, c.session.emails.size());
		assertEquals(6, c.emailListModel.size());
		for (Object email : c.session.emails.keySet())
			assertTrue(email.toString().matches("trial-version\\d+@site\\.test"));
		assertEquals("6", c.controls.urlsDoneLabel.getText());
		assertEquals("0", c.controls.urlsLeftLabel.getText());
		assertEquals("6", c.controls.emailsLabel.getText());
		assertEquals("  idle", c.urlLabels[0].getText());
	}

	@Test
	public void simultaneousSearchesMaskEachAddressByItsOwnId() throws Exception {
		// the crawler threads ask for the trial-version ids at once
		Set<Integer> ids = ConcurrentHashMap.newKeySet();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Each thread takes its own block of 20000 addresses, so 80000 distinct ids are
			// expected and any shared id lowers the count.
			int first = t * 20000;
			threads[t] = new Thread(() -> {
				for (int i = first; i < first + 20000; i++)
					ids.add(StringIdRegistry.getInstance().getId("race" + i + "@site.test"));
			});
		}
		for (Thread thread : threads)
			thread.start();
		for (Thread thread : threads)
			thread.join();
		assertEquals(80000, ids.size());
		assertEquals(StringIdRegistry.getInstance().getId("race7@site.test"), StringIdRegistry.getInstance().getId("race7@site.test"));
	}

	/**
	 * In the limited run l1c is the page left out; it comes after l1a and l1b on the root page.
	 */
	@Test
	public void levelsStopAtOtherWebSites() throws Exception {
		// "0 - Starting web site only"
		assertEquals("[/, /same.html]", crawl(1, 0, 1).toString());
		// one level: the localhost pages, not the page they link back to
		assertEquals("[/, /l1a.html, /l1b.html, /l1c.html, /same.html]", crawl(2, 0, 1).toString());
		// one level with at most two pages of each last-level site
		assertEquals("[/, /l1a.html, /l1b.html, /same.html]", crawl(2, 2, 1).toString());
	}

	@Test
	public void pausesAndResumesWithNewUrls() throws Exception {
		crawl(1, 0, 1);
		SearchPanel c = ui().controller;
		// a finished search resumes with the URL's added to the queue
		assertEquals("Resume", c.controls.pauseButton.getText());
		c.session.queue.push(new QueueItem(new URI("http://localhost:" + port + "/slow.html"), 0));
		click(c.controls, "pause");
		// paused while the page loads, the thread stops once it is read
		waitFor(() -> c.urlLabels[0].getText().endsWith("/slow.html"));
		click(c.controls, "pause");
		waitFor(() -> "  paused".equals(c.urlLabels[0].getText()));
		assertTrue(c.session.paused);
		// The third press resumes, and the search ends once slow.html is done.
		click(c.controls, "pause");
		answer("Finished", JOptionPane.OK_OPTION);
		assertTrue(c.session.queue.ql_done.toString().endsWith("/slow.html]"));
		// Three addresses: root and same from the first crawl, and slow from this one.
		assertEquals(3, c.emailListModel.size());
	}

	@Test
	public void emptyQueueAndFloodProtection() throws Exception {
		Session session = new Session();
		try {
			session.pop();
			fail("an empty queue has nothing to pop");
		} catch (NoSuchElementException expected) {
		}
		session.push(new QueueItem(new URI("http://flood.test/1"), 0));
		session.push(new QueueItem(new URI("http://flood.test/2"), 0));
		// The repeated URL is already in the queue's set, so only two items are queued.
		session.push(new QueueItem(new URI("http://flood.test/1"), 0));
		assertEquals(2, session.queue.q.size());
		AppSettings.getInstance().floodProtection = 30;
		try {
			assertEquals("http://flood.test/1", session.pop().toString());
			try {
				// The second item has the same host, so it goes back to the end of the queue,
				// which with nothing else left is index 0.
				session.pop();
				fail("the host was contacted too recently");
			} catch (SearchException expected) {
			}
			assertEquals("http://flood.test/2", session.queue.q.get(0).toString());
			assertEquals(1, session.queue.ql_done.size());
		} finally {
			AppSettings.getInstance().floodProtection = -10;
		}
	}

	@Test
	public void emptyQueueCannotStart() throws Exception {
		SearchPanel c = ui().controller;
		onEdt(() -> c.startNewSession(false));
		SwingUtilities.invokeLater(() -> c.controls.startSearch(true));
		assertTrue(answer("Empty Queue", JOptionPane.OK_OPTION).contains("Your queue is empty"));
	}
}
