package com.evvolin;

import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressWarnings("serial")
public class Filter implements Serializable {
	private static final long serialVersionUID = 1L;
	String filter;
	/**
	 * Type 0 is a plain substring, 1 wildcards and 2 a regular expression. Any other value acts as
	 * 0.
	 */
	int type=0;
	public Filter(String filter, int type) {
		this.filter=filter;
		this.type=type;
	}
	// Normal: the text contains the filter; Wildcards: the whole text fits it; Regular Expression:
	// the pattern is found in the text. A pattern that does not compile matches nothing.
	final boolean matches(String text) {
		try {
			if(type==2)return Pattern.compile(filter).matcher(text).find();
			else if(type==1)return text.matches(AppResources.wildcardToRegex(filter));
			else return text.contains(filter);
		} catch (PatternSyntaxException e) {
			return false;
		}
	}
	@Override
	public final String toString() {
		// The filter text is HTML-encoded so it shows literally inside the HTML label.
		if(type==2)return "<html>"+Static.HTMLEntityEncode(filter)+" <i>(Regular Expression)</i> "+"</html>";
		else if(type==1)return "<html>"+Static.HTMLEntityEncode(filter)+" <i>(Wildcards)</i></html>";
		else return "<html>"+Static.HTMLEntityEncode(filter)+"</html>";
	}
}
