package com.evvolin;

import java.io.Serializable;
import java.util.HashSet;

/**
 * The addresses of a search: those still to process, those processed and every one ever queued.
 */
public final class UrlQueue implements Serializable {
	private static final long serialVersionUID = 1L;
	LinkedListModel q = new LinkedListModel();
	LinkedListModel ql_done = new LinkedListModel();
	HashSet hash = new HashSet();

	// An address already queued once is not queued again.
	public synchronized void push(QueueItem item) {
		// Keyed by the URL's string, so addresses that differ only in case or in a trailing slash
		// count as distinct.
		if (hash.add(item.url.toString()))
			q.add(item);
	}
}
