package com.evvolin;

/**
 * The text substitution rules of the program, applied in order to every page before it is
 * scanned.
 */
public final class TextSubstitution {
	private static TextSubstitution instance = null;
	LinkedListModel rules = new LinkedListModel();

	public static synchronized TextSubstitution getInstance() {
		if (instance == null)
			instance = new TextSubstitution();
		return instance;
	}

	public final String apply(String text) {
		// Runs over a copy, so a rule added or removed while a page is scanned doesn't disturb the
		// loop. Rules run in list order.
		for (Object rule : (LinkedListModel) rules.clone())
			text = ((ReplaceRule) rule).apply(text);
		return text;
	}
}
