package com.evvolin;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Date;

import org.apache.commons.httpclient.Cookie;
import org.junit.After;
import org.junit.Test;

/**
 * The rules a crawled page goes through: filters, text substitution and page scripts.
 */
public class PageScraperTest {
	private Session session = new Session();

	private PageScraper scrape(String page) {
		// The page's directory is /dir/, so relative links resolve against it.
		PageScraper scraper = new PageScraper(session, page, "http://127.0.0.1/dir/page.html");
		scraper.parse();
		return scraper;
	}

	@After
	public void reset() {
		TextSubstitution.getInstance().rules.clear();
		AppSettings.getInstance().processJavascript = null;
	}

	@Test
	public void linksAreAbsoluteAndFiltered() {
		String page = "<a href=\"a.html#top\">1</a> <A HREF='/b.html'>2</A> <iframe src=http://other.test/c.html>"
				+ "<a href=\"mailto:x@y.test\">3</a> <a href=\"a.html\">again</a>";
		// a.html#top loses its fragment and equals the later a.html, so it is listed once. The
		// mailto link is not kept, and /b.html resolves from the root.
		assertEquals("[http://127.0.0.1/dir/a.html, http://127.0.0.1/b.html, http://other.test/c.html]",
				scrape(page).links.toString());

		// only the URLs that match: a normal filter is found anywhere in the text
		session.filters.url_filters.add(new Filter("other", 0));
		assertEquals("[http://other.test/c.html]", scrape(page).links.toString());
		// not the URLs that match: wildcards stand for the whole URL
		session.filters.url_mode = false;
		session.filters.url_filters.set(0, new Filter("http://127.0.0.1/*.html", 1));
		assertEquals("[http://other.test/c.html]", scrape(page).links.toString());
	}

	@Test
	public void emailFiltersKeepOrDropTheMatches() {
		String page = "sales@shop.test info@shop.test admin@other.test sales@shop.test";
		// The repeated sales@ address is listed once, at its first place.
		assertEquals("[sales@shop.test, info@shop.test, admin@other.test]", scrape(page).findEmails().toString());
		session.filters.email_filters.add(new Filter("^(sales|admin)@", 2));
		assertEquals("[sales@shop.test, admin@other.test]", scrape(page).findEmails().toString());
		session.filters.email_mode = false;
		// With email_mode false the matching addresses are dropped instead of kept.
		assertEquals("[info@shop.test]", scrape(page).findEmails().toString());
		// a regular expression that does not compile matches nothing
		session.filters.email_filters.set(0, new Filter("([", 2));
		// Nothing matches, so nothing is dropped and all three stay.
		assertEquals(3, scrape(page).findEmails().size());
	}

	@Test
	public void textIsSubstitutedBeforeScanning() {
		String page = "john [at] site [dot] test";
		assertEquals("[]", scrape(page).findEmails().toString());
		TextSubstitution.getInstance().rules.add(new ReplaceRule(false, " [at] ", "@"));
		// The first rule is plain text and the second a regular expression. They run in the order
		// added.
		TextSubstitution.getInstance().rules.add(new ReplaceRule(true, "\\s*\\[dot\\]\\s*", "."));
		assertEquals("[john@site.test]", scrape(page).findEmails().toString());
	}

	@Test
	public void scriptsWriteAddressesWhenProcessingIsOn() throws Exception {
		Main.initialize();
		// The doubled backslash reaches the script as \x40.
		String page = "<script>document.write('<a>' + 'web' + '@' + 'site.test</a>')</script>"
				+ "<script>var s = 'x\\x40site.test';</script>";
		AppSettings.getInstance().processJavascript = false;
		assertEquals("[]", scrape(page).findEmails().toString());
		AppSettings.getInstance().processJavascript = true;
		assertEquals("[web@site.test, x@site.test]", scrape(page).findEmails().toString());
		// a backslash that starts no escape leaves the rest of the script to be read
		assertEquals("[y@site.test]", scrape("<script>var dir = 'C:\\users\\xfiles'; var s = 'y\\x40site.test';</script>")
				.findEmails().toString());

		// a script that runs for ever is cut off and the rest of the page still counts
		long start = System.currentTimeMillis();
		assertEquals("[end@site.test]",
				scrape("<script>while (true) {}</script> end@site.test").findEmails().toString());
		// Under 10 seconds, so the script was stopped rather than left to run.
		assertTrue(System.currentTimeMillis() - start < 10000);
	}

	@Test
	public void cookieFilesAreRead() throws Exception {
		File folder = Files.createTempDirectory("cookies").toFile();
		FileWriter out = new FileWriter(new File(folder, "user@site.txt"));
		// expires 2030-01-01T00:00:00Z: FILETIME 135379296000000000 = high 31520448, low 2684731392
		out.write("sid\nabc123\nsite.test/shop/\n1024\n2684731392\n31520448\n0\n0\n*\n"
				+ "lang\nen\nwww.site.test/\n0\n2684731392\n31520448\n0\n0\n*\n");
		out.close();
		Cookie[] cookies = CookieLoader.readCookies(folder);
		assertEquals(2, cookies.length);
		// The domain and path line splits at the first slash, and the path keeps that slash.
		assertEquals("sid=abc123", cookies[0].toExternalForm());
		assertEquals("site.test", cookies[0].getDomain());
		assertEquals("/shop/", cookies[0].getPath());
		assertEquals(new Date(1893456000000L), cookies[0].getExpiryDate());
		assertEquals("www.site.test", cookies[1].getDomain());
		// A folder that doesn't exist gives null, not an empty array.
		assertNull(CookieLoader.readCookies(new File(folder, "missing")));
	}
}
