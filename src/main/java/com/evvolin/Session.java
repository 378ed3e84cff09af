package com.evvolin;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

/**
 * Everything a search holds; saved whole in session files. The crawler threads share it.
 */
public final class Session implements Serializable {
	private static final long serialVersionUID = 1L;
	UrlQueue queue = new UrlQueue();
	// address -> URL it was found on, in the order found
	LinkedHashMap emails = new LinkedHashMap();
	Filters filters = new Filters();
	int threads = 1;
	int level = -1;
	int last_level_limit = 0;
	boolean paused;
	File file;

	public synchronized void push(QueueItem item) {
		queue.push(item);
	}

	public synchronized void push_email(String email, String url) {
		emails.put(email, url);
	}

	/**
	 * Moves the next pending item to the processed list and returns it. Throws
	 * NoSuchElementException when nothing is pending, and SearchException when the item's host
	 * was contacted too recently; the item then goes back to the queue.
	 */
	public synchronized QueueItem pop() throws SearchException {
		// The caller holds the session lock and then takes the queue's. UrlQueue.push locks the
		// same queue object, so the queue's lists change under one lock either way.
		synchronized (queue) {
			if (queue.q.isEmpty())
				throw new NoSuchElementException();
			QueueItem item = (QueueItem) queue.q.remove(0);
			if (!FloodProtection.getInstance().isValid(item.url)) {
				// A throttled item goes to the end rather than the front, so the other pending
				// hosts are tried before it comes round again.
				queue.q.add(item);
				throw new SearchException();
			}
			queue.ql_done.add(item);
			return item;
		}
	}
}
