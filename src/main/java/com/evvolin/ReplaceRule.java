package com.evvolin;

import java.io.Serializable;

/**
 * Replaces every occurrence of a text, or of a regular expression, with another text.
 */
public final class ReplaceRule implements Serializable {
	private static final long serialVersionUID = 1L;
	boolean regex;
	String find;
	String replace;

	public ReplaceRule(boolean regex, String find, String replace) {
		this.regex = regex;
		this.find = find;
		this.replace = replace;
	}

	public final String apply(String text) {
		if (!regex)
			return text.replace(find, replace);
		try {
			return text.replaceAll(find, replace);
		} catch (RuntimeException e) {
			// a pattern that does not compile, or a replacement naming a missing group
			return text;
		}
	}

	@Override
	public final String toString() {
		return "<html>" + Static.HTMLEntityEncode(find) + " &rarr; " + Static.HTMLEntityEncode(replace)
				+ (regex ? " <i>(Regular Expression)</i>" : "") + "</html>";
	}
}
