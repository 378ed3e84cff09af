package com.evvolin;

/**
 * Adds a found address to the main window's list; run on the event thread.
 */
final class AddElementTask implements Runnable {
	private SearchPanel panel;
	private String element;

	AddElementTask(SearchPanel panel, String element) {
		this.panel = panel;
		this.element = element;
	}

	@Override
	public final void run() {
		panel.emailListModel.addElement(element);
	}
}
