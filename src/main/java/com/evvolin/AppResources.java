package com.evvolin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

/**
 * Shared icons, tooltip texts, default values and preference helpers. Every icon is read when the
 * class is first used, so one missing resource makes openResource throw inside static
 * initialization and the whole class becomes unusable.
 */
public class AppResources {

	/**
	 * Public and not final, so any code can change these defaults at run time.
	 */
	public static int defaultThreads = 20;
	public static int defaultLimit = 100;

	/**
	 * Static fields load top to bottom in this order, once per class loader. Each path is looked
	 * up by openResource's search order.
	 */
	public static ImageIcon questionIcon = new ImageIcon(readResourceBytes("icons/icon_option_question.png"));
	public static ImageIcon infoIcon = new ImageIcon(readResourceBytes("icons/icon_option_info.png"));
	public static ImageIcon errorIcon = new ImageIcon(readResourceBytes("icons/icon_option_error.png"));
	public static ImageIcon okIcon = new ImageIcon(readResourceBytes("icons/icon_ok.png"));

	public static ImageIcon splashIcon = new ImageIcon(readResourceBytes("icons/splash.gif"));

	public static ImageIcon cutIcon = new ImageIcon(readResourceBytes("icons/cut.png"));
	public static ImageIcon copyIcon = new ImageIcon(readResourceBytes("icons/copy.png"));
	public static ImageIcon deleteIcon = new ImageIcon(readResourceBytes("icons/delete.png"));
	public static ImageIcon pasteIcon = new ImageIcon(readResourceBytes("icons/paste.png"));
	public static ImageIcon selectAllIcon = new ImageIcon(readResourceBytes("icons/selectall.png"));

	public static ImageIcon testIcon = new ImageIcon(readResourceBytes("icons/test.png"));

	public static ImageIcon cancelIcon = new ImageIcon(readResourceBytes("icons/icon_cancel.png"));

	public static ImageIcon addIcon = new ImageIcon(readResourceBytes("icons/add.png"));

	public static ImageIcon helpIcon = new ImageIcon(readResourceBytes("icons/icon_help.png"));

	public static ImageIcon csvIcon = new ImageIcon(readResourceBytes("icons/icon_csv.png"));
	public static ImageIcon txtIcon = new ImageIcon(readResourceBytes("icons/icon_txt.png"));
	public static ImageIcon vcardIcon = new ImageIcon(readResourceBytes("icons/icon_vcard.png"));
	
	public static ImageIcon newIcon = new ImageIcon(readResourceBytes("icons/i_new.png"));
	public static ImageIcon openIcon = new ImageIcon(readResourceBytes("icons/i_open.png"));
	public static ImageIcon saveIcon = new ImageIcon(readResourceBytes("icons/i_save.png"));
	public static ImageIcon exportIcon = new ImageIcon(readResourceBytes("icons/i_export.png"));
	public static ImageIcon mergeIcon = new ImageIcon(readResourceBytes("icons/i_merge.png"));
	public static ImageIcon wizardIcon = new ImageIcon(readResourceBytes("icons/i_wizard.png"));
	
	public static ImageIcon greyIcon = new ImageIcon(readResourceBytes("icons/grey.png"));
	public static ImageIcon flashIcon = new ImageIcon(readResourceBytes("icons/flash.gif"));
	public static ImageIcon pausedIcon = new ImageIcon(readResourceBytes("icons/paused.png"));
	public static ImageIcon arrowTopIcon = new ImageIcon(readResourceBytes("icons/arrow_top.png"));
	public static ImageIcon arrowBottomIcon = new ImageIcon(readResourceBytes("icons/arrow_bottom.png"));

	public static ImageIcon browseIcon = new ImageIcon(readResourceBytes("icons/browse.png"));
	public static ImageIcon startIcon = new ImageIcon(readResourceBytes("icons/icon_start.png"));
	public static ImageIcon queueManagerIcon = new ImageIcon(readResourceBytes("icons/icon_queue_manager.png"));
	public static ImageIcon substitutionIcon = new ImageIcon(readResourceBytes("icons/icon_substitution.png"));

	public static ImageIcon filtersIcon = new ImageIcon(readResourceBytes("icons/filters.png"));	
	public static ImageIcon searchWizardTopIcon = new ImageIcon(readResourceBytes("icons/search_wizard_top.png"));

	public static ImageIcon nextIcon = new ImageIcon(readResourceBytes("icons/icon_next.png"));
	public static ImageIcon previousIcon = new ImageIcon(readResourceBytes("icons/icon_previous.png"));	
	public static ImageIcon refreshIcon = new ImageIcon(readResourceBytes("icons/refresh.png"));

	static {
		// Loaded but not kept
		new ImageIcon(readResourceBytes("icons/icon_close.png"));
	}

	public static ImageIcon buyIcon = new ImageIcon(readResourceBytes("icons/icon_buy.png"));
	public static ImageIcon pauseIcon = new ImageIcon(readResourceBytes("icons/icon_pause.png"));
	public static ImageIcon preferencesIcon = new ImageIcon(readResourceBytes("icons/preferences.png"));

	public static ImageIcon mainIcon = new ImageIcon(readResourceBytes("icons/icon_main.png"));

	public static ImageIcon welcomeIcon = new ImageIcon(readResourceBytes("icons/welcome_2.png"));
	public static ImageIcon welcomeFasterIcon = new ImageIcon(readResourceBytes("icons/welcome_faster.png"));
	public static ImageIcon welcomeLevelsIcon = new ImageIcon(readResourceBytes("icons/welcome_levels.png"));
	public static ImageIcon welcomeMoreIcon = new ImageIcon(readResourceBytes("icons/welcome_more.png"));

	public static ImageIcon openSmallIcon = new ImageIcon(readResourceBytes("icons/i_open_small.png"));
	public static ImageIcon saveSmallIcon = new ImageIcon(readResourceBytes("icons/i_save_small.png"));


	public static String regexTooltip
	= "<html><table cellpadding=10><tr><td><b>Regular Expressions</b><br><br>Select this option to enable Regular Expression matching rules.<br><br><i>Advanced users only</i></td></tr></table></html>";

	public static String wildcardTooltip
	= "<html><table cellpadding=10><tr><td><b>Wildcards</b><br><br>Use simple wildcards<br><br><b>*</b> for any zero or more characters<br><b>?</b> for any one character<br></td></tr></table></html>";

	public static String normalFilterTooltip
	= "<html><table cellpadding=10><tr><td><b>Normal filter</b><br><br>The filter will be matched if it is contained anywhere.</td></tr></table></html>";

	public static String levelsTooltip
	= "<html><table cellpadding=10><tr><td><b>Levels</b><br><br>You can use levels to prevent Email Grabber from moving away from your original goal.<br>Each independent domain name constitutes a level, starting with level 0 for manually introduced URL's.<br><br>Use this option to restrict Email Grabber to a certain level.</td></tr></table></html>";

	public static String simultaneousTooltip
	= "<html><table cellpadding=10><tr><td><b>Simultaneous Connections</b><br><br>Email Grabber 2 allows you to use simultaneous connections to improve search speed.<br><br><i>Use this setting wisely.<br>You may get blocked if you use too many simultaneous connections when searching a single web site.</i></td></tr></table></html>";

	public static String timeoutTooltip
	= "<html><table cellpadding=10><tr><td><b>Timeout</b><br>The number of seconds Email Grabber waits for a web site to respond<br> before considering the request failed.</td></tr></table></html>";

	public static String retriesTooltip
	= "<html><table cellpadding=10><tr><td><b>Retries</b><br>The number of times Email Grabber should retry opening a web page if it fails.</td></tr></table></html>";

	public static String queueLimitTooltip
	= "<html><table cellpadding=10><tr><td><b>Queue Limit</b><br>The maximum number of URL's to keep in queue to process.<br><br><i>Warning: Setting this value to Unlimited may cause Email Grabber to malfunction once the queue<br> increases to a point where it consumes all the resources provided by the operating system.</i></td></tr></table></html>";

	public static String overloadTooltip
	= "<html><table cellpadding=10 width=300><tr><td><b>Server overload protection</b><br>The number of seconds to wait between two connections to the same web site.<br><br>Some web servers may block you if they receive too many connections within a certain period.<br>Using this feature you can set the number of seconds to wait between two consecutive requests to the same web site.</td></tr></table></html>";

	public static String maxFilesizeTooltip
	= "<html><table cellpadding=10 width=300><tr><td><b>Maximum filesize (KB)</b><br>The maximum size a file can have to be scanned.<br><br>This allows Email Grabber to avoid download big irrelevant files.</td></tr></table></html>";


	public static String lastLevelTooltip
	= "<html><table cellpadding=10><tr><td><b>Last level limit</b><br><br>Use this option to limit the number of pages that Email Grabber<br>is allowed to scan, for each last level domain name.</td></tr></table></html>";

	public static String javascriptTooltip
	= "<html><table cellpadding=10><tr><td><b>Basic javascript processing</b><br><br>Email addresses are sometimes obfuscated using javascript.<br>Use this option to try to perform basic evaluation of blocks of Javascript.<br>This method can help decode the content of many obfuscation methods.<br>It may require slightly more processing time for each URL.</td></tr></table></html>";

	/**
	 * Kept without a leading dot, matching withExtension, which adds the dot itself.
	 */
	public static String filtersExtension = "egf";
	public static String filtersDescription = "Email Grabber filters";

	/**
	 * An absolute node under the user root. Every key read or written by getFilePref and setPref
	 * lives here.
	 */
	private static Preferences prefs = Preferences.userRoot().node("/com/evvolin");

	/**
	 * Returns null when the key was never set or the stored path no longer exists on disk. Callers
	 * therefore never receive a stale location.
	 */
	public static File getFilePref(String key) {
		String path = prefs.get(key, null);
		if (path == null) {
			return null;
		}

		File file = new File(path);
		if (file.exists()) {
			return file;
		}

		return null;
	}

	/**
	 * A null value removes the key instead of storing it, because Preferences.put rejects a null
	 * value.
	 */
	public static void setPref(String key, String value) {
		if (value == null) {
			prefs.remove(key);
		} else {
			prefs.put(key, value);
		}
	}

	/**
	 * Tries four places in order: the context class loader, this class, this class's own loader,
	 * then the file system relative to the working directory. Class loaders take paths without a
	 * leading slash, so it is stripped for them. Class.getResourceAsStream gets the name
	 * unchanged, so a relative name such as "icons/add.png" resolves under this class's package
	 * there.
	 */
	private static InputStream openResource(String name) {
		String path = name.startsWith("/") ? name.substring(1) : name;

		InputStream is = null;

		ClassLoader loader = Thread.currentThread().getContextClassLoader();

		if (loader != null) {
			is = loader.getResourceAsStream(path);
		}

		if (is == null) {
			is = AppResources.class.getResourceAsStream(name);
		}
		if (is == null) {
			is = AppResources.class.getClassLoader().getResourceAsStream(path);
		}

		if (is == null) {
			File f = new File(name);
			if (f.exists()) {
				// A failure to open the file is swallowed on purpose, so it ends in the same "not
				// found" exception below.
				try {
					is = new FileInputStream(f);
				} catch (Exception e) {
				}
			}

			if (is == null) {
				throw new RuntimeException(name + " not found");
			}
		}

		return is;
	}

	/**
	 * A resource that cannot be found propagates as a RuntimeException. Null is returned only when
	 * an IOException occurs while reading, after its stack trace is printed.
	 */
	public static byte[] readResourceBytes(String name) {
		InputStream is;

		try {
			is = openResource(name);

			byte[] bytes = is.readAllBytes();

			is.close();

			return bytes;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Builds a regex that must match the whole string. For example, "*.com?" becomes "^.*\.com.$",
	 * an empty wildcard becomes "^$", and null stays null.
	 */
	public static String wildcardToRegex(String wildcard){
		if (wildcard == null) {
			return null;
		}

		StringBuffer s = new StringBuffer();
		char[] characters = wildcard.toCharArray();

		// Always start with the beginning of line
		s.append('^');

		for (int i = 0; i < characters.length; i++) {

			// For any number of characters
			if (characters[i] == '*') {
				s.append(".*");
				continue;
			}

			// For any one character
			if (characters[i] == '?') {
				s.append(".");
				continue;
			}

			// We must escape regex characters
			if ("+()^$.{}[]|\\".indexOf(characters[i]) != -1) {
				s.append('\\').append(characters[i]);
				continue;
			}

			// Otherwise just append the current character as is
			s.append(characters[i]);
		}

		// Always end with the end of line
		s.append('$');

		return (s.toString());
	}

	public static String unescapeJs(String source) {
		if (source == null) {
			return null;
		}

		String s;

		try {
			StringPrintWriter out = new StringPrintWriter(source.length());

			s = source;
			Writer writer = out;

			int len = s.length();
			StringBuffer unicodeBuff = new StringBuffer(4);
			StringBuffer hexBuff = new StringBuffer(2);
			boolean hadSlash = false;
			boolean inUnicode = false;
			boolean inHex = false;

			for (int i = 0; i < len; i++) {
				char ch = s.charAt(i);

				if (inUnicode) {
					// if in a uni char, add to the unicode buffer
					unicodeBuff.append(ch);
					if (unicodeBuff.length() == 4) {
						// unicode now contains the four hex digits
						// which represents our unicode character
						try {
							int value = Integer.parseInt(unicodeBuff.toString(), 16);
							writer.write((char) value);
						} catch (NumberFormatException nfe) {
							// not an escape: the text is kept as it stands
							writer.write("u" + unicodeBuff);
						}
						unicodeBuff.setLength(0);
						inUnicode = false;
						hadSlash = false;
					}
					continue;
				}
				if (inHex) {
					hexBuff.append(ch);
					if (hexBuff.length() == 2) {
						// hexBuff now contains the two hex digits
						// which represents our special character
						try {
							int value = Integer.parseInt(hexBuff.toString(), 16);
							writer.write((char) value);
						} catch (NumberFormatException nfeX) {
							System.out.println("nfeX!");
							writer.write("x" + hexBuff);
						}
						hexBuff.setLength(0);
						inHex = false;
						hadSlash = false;
					}
					continue;
				}

				// Only the character right after a backslash is interpreted. An escaped backslash
				// resets hadSlash, so "\\n" gives a backslash followed by "n", not a newline.
				if (hadSlash) {
					hadSlash = false;
					switch (ch) {
					case '\\':
						writer.write('\\');
						break;
					case '\'':
						writer.write('\'');
						break;
					case '\"':
						writer.write('"');
						break;
					case 'r':
						writer.write('\r');
						break;
					case 'f':
						writer.write('\f');
						break;
					case 't':
						writer.write('\t');
						break;
					case 'n':
						writer.write('\n');
						break;
					case 'b':
						writer.write('\b');
						break;
					case 'x':
						inHex = true;
						break;
					case 'u':
						inUnicode = true;
						break;
					default:
						writer.write(ch);
						break;
					}
					continue;
				} else if (ch == '\\') {
					hadSlash = true;
					continue;
				}
				writer.write(ch);
			}

			if (hadSlash) {
				// then we're in the weird case of a \ at the end of the
				// string, let's output it anyway.
				writer.write('\\');
			}
			s = out.getContents();
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}

		return s;
	}

	/**
	 * Appends "." plus ext unless the name already ends with ext in the given case or in upper
	 * case. For example, "list" becomes "list.csv" and "list.CSV" is kept. A mixed-case name like
	 * "list.Csv" gains a second extension. Because no dot is tested, a name such as "mycsv" is
	 * also left unchanged.
	 */
	public static File withExtension(File file, String ext) {
		String fileName = file.getName();
		if (!fileName.endsWith(ext) && !fileName.endsWith(ext.toUpperCase())) {
			return new File(file.getAbsolutePath() + "." + ext);
		}
		return file;
	}
}
