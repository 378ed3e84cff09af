/*
 * Builds a Swing panel for feeding the session queue reached through
 * mainFrame.ui.controller.session.queue: single URLs, search URLs made from keywords and a chosen
 * search-engine template, or URLs read from a file through LoadingUrlsDialog. Two tabs show the
 * pending list q and the done list ql_done one page at a time, AppResources.defaultLimit items per
 * page, with the page chosen by a spinner. The panel itself listens to every button, text field,
 * list and spinner, and dispatches on action commands or component names, so those strings must
 * match between the setup methods and the handlers. After each queue change a refresh method
 * rebuilds the visible page from the queue, which the list models only mirror.
 */
package com.evvolin;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class QueueManagerPanel extends JPanel implements ActionListener, MouseListener,
		ChangeListener {

	private JTextField urlField = new StyledTextField();
	private JTextField keywordsField = new StyledTextField();
	private JComboBox searchEngineCombo = new JComboBox();
	private JButton addKeywordsButton = new JButton();
	private JButton addUrlButton = new JButton();
	private JButton browseButton = new JButton();
	private JTabbedPane tabbedPane = new JTabbedPane();
	private JList toProcessList = new JList();
	private JButton removeButton = new JButton();
	private JButton upButton = new JButton();
	private JButton downButton = new JButton();
	/**
	 * Value, minimum, maximum and step all start at 1; the refresh methods raise the maximum to
	 * the current page count.
	 */
	private SpinnerNumberModel toProcessPageModel = new SpinnerNumberModel(1, 1, 1, 1);
	private SpinnerNumberModel processedPageModel = new SpinnerNumberModel(1, 1, 1, 1);
	private JLabel toProcessPagesLabel = new JLabel();
	private JSpinner toProcessPageSpinner = new JSpinner(toProcessPageModel);
	private JButton toProcessRefreshButton = new JButton();
	private JList processedList = new JList();
	private JButton processedRefreshButton = new JButton();
	private JSpinner processedPageSpinner = new JSpinner(processedPageModel);
	private JLabel processedPagesLabel = new JLabel();
	/**
	 * Holds only the items of the visible page; it is cleared and refilled on each refresh rather
	 * than kept in step with the queue.
	 */
	private DefaultListModel toProcessModel = new DefaultListModel();
	private DefaultListModel processedModel = new DefaultListModel();

	private QueueManagerFrame mainFrame;

	public QueueManagerPanel(QueueManagerFrame mainFrame) {
		this.mainFrame = mainFrame;
		// The combo shows the keys of mainFrame.searchEngines, and the add_search branch looks the
		// chosen key back up to get its URL template; it must exist before initializeComponents
		// adds it to the layout.
		searchEngineCombo = new JComboBox(this.mainFrame.searchEngines.keySet().toArray());

		// The lists are rebuilt over their models here, before initializeComponents names them,
		// attaches listeners and adds them; lists replaced afterwards would not be the ones on
		// screen.
		processedList = new JList(processedModel);
		toProcessList = new JList(toProcessModel);
		toProcessList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		initializeComponents();
	}

	private void initializeComponents() {
		JPanel panel2;
		JLabel label1;

		setLayout(new BorderLayout());

		panel2 = new JPanel();
		this.add(panel2, "Center");

		final FormLayout formlayout3 =
				new FormLayout(
						"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:"
								+ "NONE,FILL:DEFAULT:GROW(1.0),"
								+ "FILL:DEFAULT:NONE",
						"CENTER:DEFAULT:NONE,CENTER:60PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:"
								+ "NONE,CENTER:DEFAULT:NONE,CENTER:3PX:NONE,"
								+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:"
								+ "DEFAULT:NONE,CENTER:5PX:NONE,"
								+ "CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
								+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),"
								+ "CENTER:DEFAULT:NONE");
		formlayout3.setColumnGroups(new int[][] { { 3 } });
		// Rows 6, 12 and 14 are grouped so the layout gives them equal heights, though their specs
		// are 3px, 5px and 5px.
		formlayout3.setRowGroups(new int[][] { { 6, 12, 14 } });
		final CellConstraints cc = new CellConstraints();
		panel2.setLayout(formlayout3);
		final DefaultComponentFactory defaultcomponentfactory = new DefaultComponentFactory();
		final JComponent separator4 = defaultcomponentfactory.createSeparator("Add URL");
		// xywh places the separator at column 2, row 3, spanning four columns so it covers the
		// label and field columns 2 to 5.
		panel2.add(separator4, cc.xywh(2, 3, 4, 1));
		final JComponent separator5 = defaultcomponentfactory.createSeparator("Add Search URL");
		panel2.add(separator5, cc.xywh(2, 9, 4, 1));
		final JComponent separator6 = defaultcomponentfactory.createSeparator("Load from file");
		panel2.add(separator6, cc.xywh(2, 17, 4, 1));

		urlField.setName("url");
		// Enter in the field fires the same add_url command as the Add button, so both paths run
		// one branch of actionPerformed.
		urlField.setActionCommand("add_url");
		urlField.addActionListener(this);

		panel2.add(urlField, cc.xy(4, 5));

		label1 = new JLabel();
		label1.setText("URL:");
		panel2.add(label1, cc.xy(2, 5));

		keywordsField.setName("keywords");
		// Enter here triggers add_search, the same branch as the Add button under the search
		// engine combo.
		keywordsField.setActionCommand("add_search");
		keywordsField.addActionListener(this);

		panel2.add(keywordsField, cc.xy(4, 11));

		label1 = new JLabel();
		label1.setText("Keywords:");
		panel2.add(label1, cc.xy(2, 11));

		label1 = new JLabel();
		label1.setText("Search Engine:");
		panel2.add(label1, cc.xy(2, 13));

		searchEngineCombo.setName("search_engine");
		panel2.add(searchEngineCombo, cc.xy(4, 13));

		addKeywordsButton.setActionCommand("add_search");
		addKeywordsButton.setText("Add");
		addKeywordsButton.setIcon(AppResources.addIcon);
		addKeywordsButton.addActionListener(this);

		panel2.add(addKeywordsButton, cc.xy(4, 15));

		addUrlButton.setActionCommand("add_url");
		addUrlButton.setText("Add");
		addUrlButton.setIcon(AppResources.addIcon);
		addUrlButton.addActionListener(this);

		panel2.add(addUrlButton, cc.xy(4, 7));

		label1 = new JLabel();
		label1.setText("Select file:");
		panel2.add(label1, cc.xy(2, 19));

		browseButton.setActionCommand("browse");
		browseButton.setName("browse");
		browseButton.setText("Browse");
		browseButton.setIcon(AppResources.browseIcon);
		browseButton.addActionListener(this);

		panel2.add(browseButton, cc.xy(4, 19));

		AntialiasedLabel label2;
		label2 = new AntialiasedLabel();
		label2.setFont(new Font("Tahoma", Font.BOLD, 20));
		label2.setForeground(new Color(51, 51, 51));
		label2.setText("Queue Manager");
		panel2.add(label2, new CellConstraints(2, 2, 3, 1, CellConstraints.DEFAULT,
				CellConstraints.TOP));

		tabbedPane.addTab("To Process", null, fillToProcessPanel());
		tabbedPane.addTab("Processed", null, fillProcessedPanel());

		// Column 7 is the only growing column, so the tabbed pane takes the spare width and spans
		// rows 2 to 20.
		panel2.add(tabbedPane, cc.xywh(7, 2, 1, 19));

		LayoutUtil.addSpacers(panel2, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new int[] { 1, 2, 3, 4,
				5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21 });
	}

	private JPanel fillToProcessPanel() {
		CellConstraints cc;
		JPanel panel;
		JScrollPane scrollPane;
		JLabel label;

		final FormLayout formlayout2 = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,"
						+ "FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:"
						+ "MAX(40DLU;DEFAULT):NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),"
						+ "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",

				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:"
						+ "NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),"
						+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		cc = new CellConstraints();
		panel = new JPanel();
		panel.setLayout(formlayout2);

		toProcessList.setName("toprocess");
		toProcessList.addMouseListener(this);
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(toProcessList);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// The list spans columns 2 to 12 and rows 2 to 10, leaving column 14 for the remove, up
		// and down buttons.
		panel.add(scrollPane, cc.xywh(2, 2, 11, 9));

		removeButton.setName("remove");
		removeButton.setActionCommand("remove");
		removeButton.setIcon(AppResources.deleteIcon);
		removeButton.addActionListener(this);

		panel.add(removeButton, cc.xy(14, 2));

		upButton.setName("up");
		upButton.setActionCommand("up");
		upButton.setIcon(AppResources.arrowTopIcon);
		upButton.addActionListener(this);

		panel.add(upButton, cc.xy(14, 4));

		downButton.setName("down");
		downButton.setActionCommand("down");
		downButton.setIcon(AppResources.arrowBottomIcon);
		downButton.addActionListener(this);

		panel.add(downButton, cc.xy(14, 6));

		toProcessPagesLabel.setName("toProcessPages");
		toProcessPagesLabel.setText("of 1");

		panel.add(toProcessPagesLabel, cc.xy(10, 12));

		toProcessPageSpinner.setName("toProcessPage");
		// Set before the change listener is attached, so setup triggers no refresh through
		// stateChanged.
		toProcessPageSpinner.setValue(1);
		toProcessPageSpinner.addChangeListener(this);

		panel.add(toProcessPageSpinner, cc.xy(8, 12));

		toProcessRefreshButton.setName("toProcessRefresh");
		toProcessRefreshButton.setIcon(AppResources.refreshIcon);
		toProcessRefreshButton.setActionCommand("toProcessRefresh");
		toProcessRefreshButton.addActionListener(this);

		panel.add(toProcessRefreshButton, cc.xy(4, 12));

		label = new JLabel();
		label.setText("Page");

		panel.add(label, cc.xy(6, 12));

		LayoutUtil.addSpacers(panel, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 });

		return panel;
	}

	private JPanel fillProcessedPanel() {
		CellConstraints cc;
		JPanel panel;
		JScrollPane scrollPane;
		JLabel label;

		final FormLayout formlayout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,"
						+ "FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:"
						+ "MAX(40DLU;DEFAULT):NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),"
						+ "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		cc = new CellConstraints();
		panel = new JPanel();
		panel.setLayout(formlayout);

		processedList.setName("processed");
		processedList.addMouseListener(this);
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(processedList);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		panel.add(scrollPane, cc.xywh(2, 2, 11, 1));

		processedRefreshButton.setName("processedRefresh");
		processedRefreshButton.setToolTipText("Refresh listing");
		processedRefreshButton.setIcon(AppResources.refreshIcon);
		processedRefreshButton.setActionCommand("processedRefresh");
		processedRefreshButton.addActionListener(this);

		panel.add(processedRefreshButton, cc.xy(4, 4));

		processedPageSpinner.setName("processedPage");
		// No explicit value here; the spinner keeps the model's initial page 1.
		processedPageSpinner.addChangeListener(this);

		panel.add(processedPageSpinner, cc.xy(8, 4));

		label = new JLabel();
		label.setText("Page");

		panel.add(label, cc.xy(6, 4));

		processedPagesLabel.setName("processedPages");
		processedPagesLabel.setText("of 1");

		panel.add(processedPagesLabel, cc.xy(10, 4));

		LayoutUtil.addSpacers(panel, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 },
				new int[] { 1, 2, 3, 4, 5 });

		return panel;
	}

	/**
	 * Page count of the pending queue: its size divided by defaultLimit, rounded up, and never
	 * below 1. With 45 items and a limit of 20, ceil(2.25) gives 3; an empty queue gives 0, raised
	 * to 1 so the spinner maximum stays at or above its minimum.
	 */
	private int computePageCount() {
		int pageCount;
		pageCount =
				(int) Math.ceil((double) mainFrame.ui.controller.session.queue.q
						.getSize()
						/ AppResources.defaultLimit);
		if (pageCount == 0) {
			pageCount = 1;
		}
		return pageCount;
	}

	/**
	 * Jumps the spinner to the last page and redraws. The model takes the value before its maximum
	 * is raised by the refresh, and if the value changes, stateChanged redraws once more.
	 */
	private void resetToProcessPage() {
		int pageCount = computePageCount();
		toProcessPageModel.setValue(pageCount);

		refreshToProcessPage();
	}

	/**
	 * Raises the spinner maximum and label to the current page count, clamps the page into
	 * 1..pageCount, then refills the list model. A clamping setValue fires stateChanged, which
	 * re-enters this method once; the nested call finds the page in range and stops there.
	 */
	public void refreshToProcessPage() {
		int pageCount = computePageCount();
		toProcessPageModel.setMaximum(pageCount);
		toProcessPagesLabel.setText("of " + pageCount);

		int page = toProcessPageModel.getNumber().intValue();
		if (page < 1) {
			page = 1;
			toProcessPageModel.setValue(1);
		} else if (page > pageCount) {
			page = pageCount;
			toProcessPageModel.setValue(pageCount);
		}

		// Clearing the earlier list.
		toProcessModel.removeAllElements();

		// Filling the new list.
		int low = (page - 1) * AppResources.defaultLimit;
		// Page p covers queue indices (p-1)*defaultLimit up to but not including p*defaultLimit;
		// with a limit of 20, page 3 shows indices 40 to 59.
		int end = low + AppResources.defaultLimit;
		// The size check stops at the queue end, so the last page may hold fewer than defaultLimit
		// items.
		for (int i = low; i < end && i < mainFrame.ui.controller.session.queue.q.getSize(); i++) {
			toProcessModel
					.addElement(mainFrame.ui.controller.session.queue.q.getElementAt(i));
		}
	}

	/**
	 * Same paging as refreshToProcessPage, applied to ql_done; the page count is computed inline
	 * because computePageCount reads only q.
	 */
	public void refreshProcessedPage() {
		int pageCount =
				(int) Math.ceil((double) mainFrame.ui.controller.session.queue.ql_done
						.getSize()
						/ AppResources.defaultLimit);
		if (pageCount == 0) {
			pageCount = 1;
		}

		processedPageModel.setMaximum(pageCount);
		processedPagesLabel.setText("of " + pageCount);

		int page = processedPageModel.getNumber().intValue();
		if (page < 1) {
			page = 1;
			processedPageModel.setValue(1);
		} else if (page > pageCount) {
			page = pageCount;
			processedPageModel.setValue(pageCount);
		}

		// Clearing the earlier list.
		processedModel.removeAllElements();

		// Filling the new list.
		int low = (page - 1) * AppResources.defaultLimit;
		int end = low + AppResources.defaultLimit;
		for (int i = low; i < end && i < mainFrame.ui.controller.session.queue.ql_done
				.getSize(); i++) {
			processedModel
					.addElement(mainFrame.ui.controller.session.queue.ql_done.getElementAt(i));
		}
	}

	/**
	 * Lets the user pick one file, shows LoadingUrlsDialog for it and, once setVisible returns,
	 * pushes each URL from its urls list that queue.hash does not already hold. Strings that do
	 * not parse as URIs are dropped without a message, and the view then jumps to the last page.
	 */
	private void importUrlsFromFile() {
		final JFileChooser chooser;
		File file;
		LoadingUrlsDialog luDlg;

		chooser = new JFileChooser();
		// Opens in the folder saved under QueueManagerPath by the previous import.
		chooser.setCurrentDirectory(AppResources.getFilePref("QueueManagerPath"));
		chooser.setMultiSelectionEnabled(false);
		chooser.setApproveButtonText("Extract");
		int returnVal = chooser.showOpenDialog(mainFrame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			AppResources.setPref("QueueManagerPath", file.getParent());

			luDlg = new LoadingUrlsDialog(mainFrame, file);
			luDlg.setVisible(true);

			for (int i = 0; i < luDlg.urls.size(); i++) {
				try {
					String url = (String) luDlg.urls.get(i);
					// Checking if the URL is already in the list.
					if (!mainFrame.ui.controller.session.queue.hash.contains(url)) {
						mainFrame.ui.controller.session.queue.push(new QueueItem(
								new URI(url), 0));
					}
				} catch (URISyntaxException e) {
				}
			}

			resetToProcessPage();
		}
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// Handling remove button
		if (command.equals("remove")) {
			// Only items on the visible page can be selected. Each is removed from q and its URL
			// string from hash, so the same URL can later be imported again.
			Object[] items = toProcessList.getSelectedValues();

			for (int i = 0; i < items.length; i++) {
				QueueItem qi = (QueueItem) items[i];

				mainFrame.ui.controller.session.queue.q.remove(qi);
				mainFrame.ui.controller.session.queue.hash.remove(qi.url.toString());
			}

			refreshToProcessPage();
		} else if (command.equals("up")) {
			// Handling button 'move up'
			Object[] items = toProcessList.getSelectedValues();
			// Captured before the queue changes, because the refresh rebuilds the model and loses
			// the selection.
			int[] selectedIndices = toProcessList.getSelectedIndices();

			// Selected items come in ascending order, so moving one up never shifts an item still
			// to be handled. Items already at the top of the queue (queue index i for the i-th
			// selected item) stay in place.
			for (int i = 0; i < items.length; i++) {
				QueueItem qi = (QueueItem) items[i];

				int newPosition;

				// newPosition is one above the item's queue index. Example: selected queue items
				// at 0 and 2; item 0 gives -1, below i = 0, and stays; item 2 gives 1, not below i
				// = 1, and moves to 1. With items at 0 and 1, both stay, so a block at the top
				// keeps its order.
				if ((newPosition = mainFrame.ui.controller.session.queue.q
						.indexOf(items[i]) - 1) >= i) {
					mainFrame.ui.controller.session.queue.q.remove(qi);
					mainFrame.ui.controller.session.queue.q.add(newPosition, qi);
				}
			}

			refreshToProcessPage();

			// Reseting the selected indexes
			for (int i = 0; i < selectedIndices.length; i++) {
				// The selection is moved up one row so it follows the moved items; the rows at the
				// top stay selected where they are.
				if (selectedIndices[i] - 1 >= i) {
					selectedIndices[i]--;
				}
			}

			// Reapplies the adjusted rows to the rebuilt page so the moved items stay selected.
			toProcessList.setSelectedIndices(selectedIndices);
		} else if (command.equals("down")) {
			// Handling button 'move down'
			Object[] items = toProcessList.getSelectedValues();
			int[] selectedIndices = toProcessList.getSelectedIndices();

			int newPosition;
			// Walked from the last item back, so moving one down never shifts an item still to be
			// handled. Items already at the end of the queue stay in place.
			for (int i = items.length - 1; i >= 0; i--) {
				QueueItem qi = (QueueItem) items[i];

				// An item moves only if the selected items from it to the end, items.length - i of
				// them, still fit below it. Example with a queue of 10: selected at 7 and 9, item
				// 9 gives 9 + 1 = 10, not below 10, and stays; item 7 gives 7 + 2 = 9 and moves.
				if (((newPosition =
						mainFrame.ui.controller.session.queue.q.indexOf(items[i])) + items.length - i) < mainFrame.ui.controller.session.queue.q
						.size()) {
					mainFrame.ui.controller.session.queue.q.remove(qi);
					// After the removal the old next item has shifted to newPosition, so inserting
					// at newPosition + 1 puts qi just after it.
					mainFrame.ui.controller.session.queue.q.add(newPosition + 1, qi);
				}
			}

			refreshToProcessPage();

			// Reseting the selected indexes
			for (int i = 0; i < selectedIndices.length; i++) {
				// Mirrors the move loop's test, applied to list rows instead of queue indices.
				if (selectedIndices[i] + selectedIndices.length - i < mainFrame.ui.controller.session.queue.q
						.size()) {
					selectedIndices[i]++;
				}
			}

			toProcessList.setSelectedIndices(selectedIndices);
		} else if (command.equals("add_url")) {
			URI url;
			String strUrl;
			QueueItem item;
			strUrl = urlField.getText().trim();

			// Handling the empty url
			if (strUrl.length() <= 0) {
				JOptionPane.showMessageDialog(mainFrame, "Please insert an URL.", "Error",
						JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
				return;
			}

			try {
				url = new URI(strUrl);
				// isAbsolute requires a scheme, so a bare host name or path is rejected with the
				// same message as a parse error.
				if (url.isAbsolute()) {
					item = new QueueItem(url, 0);
					mainFrame.ui.controller.session.queue.push(item);
					urlField.setText("");
					resetToProcessPage();
				} else {
					JOptionPane.showMessageDialog(mainFrame,
							"The inserted URL is not valid. Please make sure that you insert the absolute URL "
									+ "(with http:// or https://).",
							"Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
				}
			} catch (URISyntaxException e1) {
				JOptionPane.showMessageDialog(mainFrame,
						"The inserted URL is not valid. Please make sure that you insert the absolute URL "
								+ "(with http:// or https://).",
						"Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
			}
		} else if (command.equals("add_search")) {
			URI url;
			QueueItem item;
			Object searchEngine;
			String searchUrl;
			String keywords;

			searchEngine = searchEngineCombo.getSelectedItem();
			// The selected combo key is mapped back to its URL template.
			searchUrl = (String) mainFrame.searchEngines.get(searchEngine);

			keywords = keywordsField.getText();

			// Handling the empty keywords
			if (keywords.trim().length() <= 0) {
				JOptionPane.showMessageDialog(mainFrame, "Please insert the appropriate keywords.",
						"Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
				return;
			}

			// A search URL may hold a suffix after a space; the keywords go in between.
			String[] searchEngineUrl = searchUrl.split(" ");
			searchUrl = null;

			try {
				// Form encoding turns spaces into '+' and escapes reserved characters, so the
				// keywords fit into a URL query.
				String encodedKeyword = URLEncoder.encode(keywords, "UTF-8");
				// With a template "A B" and keywords "big cat", the result is A + "big+cat" + B.
				// With no space, or more than one, only the part before the first space is used
				// and the keywords go at the end.
				if (searchEngineUrl.length == 2) {
					searchUrl =
							searchEngineUrl[0]
									.concat(encodedKeyword).concat(searchEngineUrl[1]);
				} else {
					searchUrl = searchEngineUrl[0].concat(encodedKeyword);
				}

				// A template that yields an unparseable string leads to the "search URL is not
				// correct" dialog, and nothing is pushed.
				url = new URI(searchUrl);
				item = new QueueItem(url, 0);
				mainFrame.ui.controller.session.queue.push(item);
				keywordsField.setText("");
				resetToProcessPage();
			} catch (UnsupportedEncodingException e1) {
				JOptionPane.showMessageDialog(mainFrame,
						"The default encoding is not supported by this platform.", "Error",
						JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
			} catch (URISyntaxException e2) {
				JOptionPane.showMessageDialog(mainFrame, "The search URL is not correct.",
						"Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
			}
		} else if (command.equals("browse")) {
			importUrlsFromFile();
		} else if (command.equals("processedRefresh")) {
			refreshProcessedPage();
		} else if (command.equals("toProcessRefresh")) {
			refreshToProcessPage();
		}
	}

	/**
	 * Invoked when the mouse button has been clicked (pressed and released) on a component.
	 */
	public void mouseClicked(MouseEvent e) {
		// Only the two lists carry this mouse listener, and they are told apart by the names
		// toprocess and processed given in the setup methods.
		String compName = e.getComponent().getName();

		// Only double clicks act; the selection check covers a double click while nothing is
		// selected, and the item's URL is handed to BrowserLaunch.openURL.
		if (e.getClickCount() == 2) {
			if (compName.equals("toprocess")) {
				if (this.toProcessList.getSelectedIndex() != -1) {
					QueueItem item = (QueueItem) this.toProcessList.getSelectedValue();
					BrowserLaunch.openURL(item.url.toString());
				}
			} else if (compName.equals("processed")) {
				if (this.processedList.getSelectedIndex() != -1) {
					QueueItem item = (QueueItem) this.processedList.getSelectedValue();
					BrowserLaunch.openURL(item.url.toString());
				}
			}
		}
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse exits a component.
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Both page spinners share this listener and are told apart by name; programmatic setValue
	 * calls in the refresh methods also land here and trigger a redraw.
	 */
	public void stateChanged(ChangeEvent e) {
		JSpinner spinner;

		spinner = (JSpinner) e.getSource();

		if (spinner.getName().equals("processedPage")) {
			refreshProcessedPage();
		} else if (spinner.getName().equals("toProcessPage")) {
			refreshToProcessPage();
		}
	}
}
