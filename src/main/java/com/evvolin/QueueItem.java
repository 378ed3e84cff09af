package com.evvolin;

import java.io.Serializable;
import java.net.URI;

/**
 * One address of the search queue and the level it was found at.
 */
public final class QueueItem implements Serializable {
	private static final long serialVersionUID = 1L;
	URI url;
	int level;

	public QueueItem(URI url, int level) {
		this.url = url;
		this.level = level;
	}

	@Override
	public final String toString() {
		return url.toString();
	}
}
