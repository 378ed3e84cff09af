package com.evvolin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.httpclient.Cookie;

/**
 * Loads the browser cookies of the user, so pages that need them can be searched.
 */
public final class CookieLoader {
	// FILETIME counts 100 ns steps from 1601-01-01; this is 1970-01-01 in milliseconds from then
	private static final long EPOCH_OFFSET = 11644473600000L;

	public static Cookie[] loadCookies() {
		String folder = WindowsShell.getCookiesFolder();
		if (folder == null)
			return null;
		return readCookies(new File(folder));
	}

	/**
	 * Reads every cookie file of the folder. A file holds records of nine lines: name, value,
	 * host/path, flags, expiry low and high, creation low and high, and "*".
	 */
	static Cookie[] readCookies(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return null;
		ArrayList cookies = new ArrayList();
		for (File file : files) {
			if (!file.isFile())
				continue;
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String[] record = new String[9];
				int line = 0;
				String text;
				while ((text = reader.readLine()) != null) {
					record[line++] = text;
					if (line < 9)
						continue;
					line = 0;
					int slash = record[2].indexOf('/');
					String domain = slash < 0 ? record[2] : record[2].substring(0, slash);
					String path = slash < 0 ? "/" : record[2].substring(slash);
					long filetime = (Long.parseLong(record[5].trim()) << 32) | Long.parseLong(record[4].trim());
					Date expires = new Date(filetime / 10000 - EPOCH_OFFSET);
					cookies.add(new Cookie(domain, record[0], record[1], path, expires, false));
				}
				reader.close();
			} catch (IOException | RuntimeException e) {
				// not a cookie file
			}
		}
		return (Cookie[]) cookies.toArray(new Cookie[cookies.size()]);
	}
}
