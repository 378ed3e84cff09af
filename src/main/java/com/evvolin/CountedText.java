/*
 * Holds a text together with an integer count and an index.
 */
package com.evvolin;

final class CountedText {
	public int count;
	public int index;
	public String text;
	
	public CountedText(PageScraper page, int count, int index, String text) {
		this.count = count;
		this.index = index;
		this.text = text;
	}
}
