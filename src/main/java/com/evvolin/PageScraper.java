package com.evvolin;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Reads one page: the links to follow and the email addresses it holds.
 */
public final class PageScraper {
	private static final Pattern LINK = Pattern.compile(
			"<(?:a|area|frame|iframe)\\s[^>]*?\\b(?:href|src)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	// what counts as an email address, in pages and in the files merged
	static final Pattern EMAIL = Pattern.compile("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*"
			+ "@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[_A-Za-z0-9-]+)");
	// The page's document object: write and writeln collect their text in document.text.
	private static final String DOCUMENT = "var document = {text: '',"
			+ " write: function() { for (var i = 0; i < arguments.length; i++) this.text += arguments[i]; },"
			+ " writeln: function() { this.write.apply(this, arguments); this.text += '\\n'; }};";

	Vector links = new Vector();
	private Session session;
	private String content;
	private String url;

	public PageScraper(Session session, String content, String url) {
		this.session = session;
		this.content = content;
		this.url = url;
	}

	/**
	 * Fills links with the absolute http and https addresses of the page's links and frames that
	 * the URL filters accept.
	 */
	public final void parse() {
		URL base;
		try {
			base = new URL(url);
		} catch (MalformedURLException e) {
			return;
		}
		Matcher m = LINK.matcher(content);
		while (m.find()) {
			String href = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
			try {
				URL link = new URL(base, href.trim().replace("&amp;", "&"));
				String address = link.toString();
				if (address.indexOf('#') != -1)
					address = address.substring(0, address.indexOf('#'));
				new URI(address);
				if ((link.getProtocol().equals("http") || link.getProtocol().equals("https"))
						&& !links.contains(address) && session.filters.acceptsUrl(address))
					links.add(address);
			} catch (MalformedURLException | URISyntaxException e) {
				// not a link that can be followed
			}
		}
	}

	/**
	 * The distinct addresses in the page after the text substitution rules, that the email
	 * filters accept. With javascript processing on, the page's scripts and what they write count
	 * as page text too.
	 */
	public final Vector findEmails() {
		StringBuffer text = new StringBuffer(content);
		if (AppSettings.getInstance().getProcessJavascript()) {
			Matcher m = SCRIPT.matcher(content);
			while (m.find()) {
				text.append('\n').append(AppResources.unescapeJs(m.group(1)));
				String output = runScript(m.group(1));
				if (output != null)
					text.append('\n').append(output);
			}
		}
		Vector emails = new Vector();
		Matcher m = EMAIL.matcher(TextSubstitution.getInstance().apply(text.toString()));
		while (m.find()) {
			String email = m.group();
			if (!emails.contains(email) && session.filters.acceptsEmail(email))
				emails.add(email);
		}
		return emails;
	}

	// What the script writes to the document, or null when it fails or runs too long.
	private static String runScript(String source) {
		Context cx = Context.enter();
		try {
			cx.setOptimizationLevel(-1);
			Scriptable scope = cx.initSafeStandardObjects();
			cx.evaluateString(scope, DOCUMENT, "document", 1, null);
			cx.evaluateString(scope, source, "page", 1, null);
			Scriptable document = (Scriptable) ScriptableObject.getProperty(scope, "document");
			return Context.toString(ScriptableObject.getProperty(document, "text"));
		} catch (Exception e) {
			return null;
		} finally {
			Context.exit();
		}
	}
}
