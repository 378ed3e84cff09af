package com.evvolin;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

/**
 * Reads the search engines shipped in searchengines.txt: one a line, the name, a tab and the URL
 * template. In a template the keywords go where the first space is, or at the end.
 */
public final class SearchEngineLoader {
	/**
	 * Keyed by name in file order. A line with no tab, or with the tab first, is skipped, and a
	 * repeated name keeps its first position.
	 */
	public static LinkedHashMap loadSearchEngines() {
		LinkedHashMap engines = new LinkedHashMap();
		try {
			String text = new String(AppResources.readResourceBytes("searchengines.txt"), "UTF-8");
			for (String line : text.split("\r?\n")) {
				int tab = line.indexOf('\t');
				if (tab > 0)
					engines.put(line.substring(0, tab), line.substring(tab + 1));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return engines;
	}
}
