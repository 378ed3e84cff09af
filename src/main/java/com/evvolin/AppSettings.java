/*
 * Loads application settings from the user Preferences node for this package and caches them on a
 * single shared instance. Each getter reads its key once, parses it, and keeps the result in a
 * public field. In that field, -10, or null for the boolean, means not yet loaded. Code that
 * writes a new preference resets the matching field to that marker so the next getter call rereads
 * it.
 */
package com.evvolin;

import java.util.prefs.Preferences;

public class AppSettings {
	Preferences prefs;
	/**
	 * -10 marks an int setting as unread; it must differ from every storable value, and -1 already
	 * means an unlimited queue.
	 */
	public int queueLimit = -10;
	public int retries = -10;
	public int timeout = -10;
	public int floodProtection = -10;
	public int maximumFilesize = -10;
	public Boolean processJavascript = null;
	
	private static AppSettings instance = null;

	private AppSettings() {
		prefs = Preferences.userNodeForPackage(AppSettings.class);
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance; the getters
	 * themselves are not synchronized.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			AppSettings.instance = new AppSettings();
		}
		
		return AppSettings.instance;
	}
	
	public final int getQueueLimit() {
		if (this.queueLimit == -10) {
			String value = prefs.get("queue_limit", "200000");
			
			// A stored "Unlimited" maps to -1, and a stored "-1" parses to the same value; any
			// other non-numeric text makes parseInt throw NumberFormatException.
			if (value.equals("Unlimited"))
				this.queueLimit = -1;
			else
				this.queueLimit = Integer.parseInt(value);
		}
		
		return queueLimit;
	}
	
	public final int getRetries() {
		if (this.retries == -10)
			this.retries = Integer.parseInt(prefs.get("retries", "2"));
		
		return retries;
	}
	
	public final int getTimeout() {
		if (this.timeout == -10)
			this.timeout = Integer.parseInt(prefs.get("timeout", "30"));
		
		return timeout;
	}
	
	public final int getFloodProtection() {
		if (this.floodProtection == -10)
			this.floodProtection = Integer.parseInt(prefs.get("flood_protection", "0"));
		
		return floodProtection;
	}
	
	public final int getMaximumFilesize() {
		if (this.maximumFilesize == -10)
			this.maximumFilesize = Integer.parseInt(prefs.get("maximum_filesize", "500"));
		
		return maximumFilesize;
	}
	
	public final boolean getProcessJavascript() {
		if (this.processJavascript == null)
			this.processJavascript = Boolean.parseBoolean(prefs.get("process_javascript", "true"));
		
		return this.processJavascript;
	}
}
