/*
 * Shows a modal form for the crawl settings in AppSettings: a queue-limit combo box, spinners for
 * timeout, retries, overload protection and maximum file size, and a JavaScript checkbox. Field
 * initializers build the spinner models and the checkbox from the current AppSettings values
 * before the constructor calls createPanel, which lays everything out on a JGoodies FormLayout
 * grid. On OK, actionPerformed writes each value to the Preferences node, resets the matching
 * cached field, asks the main UI's controller to reconfigure its HTTP client and hides the dialog.
 * Cancel only hides the dialog.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public final class PreferencesDialog extends JDialog implements ActionListener {
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private UI mainUi;
	
	/**
	 * All field initializers have run before this body, so the spinners and the checkbox already
	 * exist and hold the current settings when createPanel places them.
	 */
	public PreferencesDialog(UI parentFrame) {
		this.mainUi = parentFrame;

		this.setLayout(new BorderLayout());
		this.add(this.createPanel(), BorderLayout.CENTER);
		
		this.setSize(new Dimension(430, 330));
		this.setResizable(true);
		this.setModal(true);
		// Passing null centers the dialog on the screen.
		this.setLocationRelativeTo(null);
		
		// The empty catch ignores a non-Frame owner and any failure while setting the icon.
		try {
			Frame parent = (Frame)this.getOwner();
			
			if (parent == null)
				return;
			
			parent.setIconImage(AppResources.mainIcon.getImage());
		} catch (Exception e) {
		}
	}
	
	/**
	 * The grid has 7 columns and 18 rows. Labels go in column 2, editors in column 4 and help
	 * icons in column 6, on even rows 4 to 14. The buttons sit in row 17. Column 4 takes all extra
	 * width, and rows 3 and 16 share the extra height equally, so the form stays vertically
	 * centered.
	 */
	private JPanel createPanel() {
		JPanel panel1 = new JPanel();
		FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:8DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "FILL:DEFAULT:NONE,CENTER:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(0.5),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel1.setLayout(formlayout1);
		
		JLabel label3 = new JLabel();
		label3.setText("Number of retries:");
		panel1.add(label3, cc.xy(2, 6));
		
		retriesHelpLabel.setName("retries_help");
		retriesHelpLabel.setText("");
		retriesHelpLabel.setToolTipText(AppResources.retriesTooltip);
		retriesHelpLabel.setIcon(AppResources.helpIcon);
		panel1.add(retriesHelpLabel, cc.xy(6, 6));
		
		timeoutHelpLabel.setName("timeout_help");
		timeoutHelpLabel.setText("");
		timeoutHelpLabel.setToolTipText(AppResources.timeoutTooltip);
		timeoutHelpLabel.setIcon(AppResources.helpIcon);
		panel1.add(timeoutHelpLabel, cc.xy(6, 8));
		
		retriesSpinner.setName("retries");
		panel1.add(retriesSpinner, cc.xy(4, 6));
		
		JLabel label2 = new JLabel();
		label2.setText("URL queue limit:");
		panel1.add(label2, cc.xy(2, 4));
		
		queueLimitCombo.setName("queue_limit");
		
		// Offers six limits: 50000, 100000, 150000, 200000, 250000 and 300000, and Unlimited.
		for (int i=50000; i<=300000; i += 50000)
			queueLimitModel.addElement(String.valueOf(i));
		queueLimitModel.addElement("Unlimited");
		
		// A combo box selects an entry by equality, so the limit is turned into text first; -1
		// goes back to the Unlimited entry. A stored number that is not among the entries cannot
		// match any of them.
		String ql =  String.valueOf(AppSettings.getInstance().getQueueLimit());
		if (ql.equals("-1"))
			queueLimitCombo.setSelectedItem("Unlimited");
		else
			queueLimitCombo.setSelectedItem(ql);
		
		panel1.add(queueLimitCombo, cc.xy(4, 4));
		
		JLabel label5 = new JLabel();
		label5.setText("Timeout:");
		panel1.add(label5, cc.xy(2, 8));
		
		queueLimitHelpLabel.setName("queue_limit_help");
		queueLimitHelpLabel.setText("");
		queueLimitHelpLabel.setIcon(AppResources.helpIcon);
		queueLimitHelpLabel.setToolTipText(AppResources.queueLimitTooltip);
		panel1.add(queueLimitHelpLabel, cc.xy(6, 4));
		
		AntialiasedLabel label7 = new AntialiasedLabel();
		label7.setFont(new Font("Lucida Grande", Font.BOLD, 20));
		label7.setForeground(new Color(51, 51, 51));
		label7.setText("Preferences");
		panel1.add(label7, cc.xywh(2, 2, 5, 1));
		
		JPanel panel2 = this.createButtonsPanel();
		panel1.add(panel2, cc.xy(4, 17));
		
		timeoutSpinner.setName("timeout");
		panel1.add(timeoutSpinner, cc.xy(4, 8));
		
		JLabel label8 = new JLabel();
		label8.setText("Server overload protection:");
		panel1.add(label8, cc.xy(2, 10));
		
		floodProtectionSpinner.setName("overload");
		panel1.add(floodProtectionSpinner, cc.xy(4, 10));
		
		floodProtectionHelpLabel.setName("overload_help");
		floodProtectionHelpLabel.setText("");
		floodProtectionHelpLabel.setIcon(AppResources.helpIcon);
		floodProtectionHelpLabel.setToolTipText(AppResources.overloadTooltip);
		panel1.add(floodProtectionHelpLabel, cc.xy(6, 10));
		
		filesizeSpinner.setName("filesize");
		panel1.add(filesizeSpinner, cc.xy(4, 12));
		
		filesizeHelpLabel.setName("filesize_help");
		filesizeHelpLabel.setText("");
		filesizeHelpLabel.setToolTipText(AppResources.maxFilesizeTooltip);
		filesizeHelpLabel.setIcon(AppResources.helpIcon);
		panel1.add(filesizeHelpLabel, cc.xy(6, 12));
		
		JLabel label9 = new JLabel();
		label9.setText("Maximum filesize (KB):");
		panel1.add(label9, cc.xy(2, 12));
		
		javascriptCheckBox.setName("javascript");
		panel1.add(javascriptCheckBox, cc.xy(4, 14));
		
		javascriptHelpLabel.setName("filesize_help");
		javascriptHelpLabel.setText("");
		javascriptHelpLabel.setToolTipText(AppResources.javascriptTooltip);
		javascriptHelpLabel.setIcon(AppResources.helpIcon);
		panel1.add(javascriptHelpLabel, cc.xy(6, 14));
		
		JLabel label10 = new JLabel();
		label10.setText("Basic javascript processing:");
		panel1.add(label10, cc.xy(2, 14));

		// Puts a 10-pixel spacer in every column of row 1 and every row of column 1. This gives
		// each column and row a minimum size of 10, so the empty odd rows act as gaps between the
		// fields.
		LayoutUtil.addSpacers(panel1, new int[] {1, 2, 3, 4, 5, 6, 7}, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18});
		
		return panel1;
	}
	
	/**
	 * SpinnerNumberModel throws IllegalArgumentException when the start value lies outside its
	 * bounds. A stored timeout below 5, retries above 10, overload protection above 30, or a file
	 * size outside 50–5000 therefore makes the dialog fail to construct.
	 */
	private SpinnerNumberModel timeoutModel = new SpinnerNumberModel(AppSettings.getInstance().getTimeout(), 5, null, 1);
	private SpinnerNumberModel retriesModel = new SpinnerNumberModel(AppSettings.getInstance().getRetries(), 0, 10, 1);
	private SpinnerNumberModel floodProtectionModel = new SpinnerNumberModel(AppSettings.getInstance().getFloodProtection(), 0, 30, 1);
	private SpinnerNumberModel filesizeModel = new SpinnerNumberModel(AppSettings.getInstance().getMaximumFilesize(), 50, 5000, 10);
	
	private JLabel retriesHelpLabel = new JLabel();
	private JLabel timeoutHelpLabel = new JLabel();
	/**
	 * Initializers run from top to bottom, so retriesModel must be declared above this line.
	 */
	private JSpinner retriesSpinner = new JSpinner(retriesModel);
	
	/**
	 * Left empty here; createPanel fills it with the limit strings and the Unlimited entry.
	 */
	private DefaultComboBoxModel queueLimitModel = new DefaultComboBoxModel();
	private JComboBox queueLimitCombo = new JComboBox(queueLimitModel);
	
	private JLabel queueLimitHelpLabel = new JLabel();

	/**
	 * Three columns, with the middle one used as a spacer between OK and Cancel. Both buttons send
	 * their action commands to this dialog's actionPerformed.
	 */
	private JPanel createButtonsPanel() {
		JPanel panel1 = new JPanel();
		FormLayout formlayout1 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel1.setLayout(formlayout1);
		
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		okButton.setIcon(AppResources.okIcon);
		okButton.setName("ok");
		okButton.setText("OK");
		panel1.add(okButton, cc.xy(1, 1));
		
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		cancelButton.setIcon(AppResources.cancelIcon);
		cancelButton.setName("cancel");
		cancelButton.setText("Cancel");
		panel1.add(cancelButton, cc.xy(3, 1));
		
		// Because the column list does not start with 1, no corner is added; the only spacer goes
		// at (2,1) and separates the two buttons.
		LayoutUtil.addSpacers(panel1, new int[] {2}, new int[] {});
		
		return panel1;
	}
	
	/**
	 * Like retriesSpinner, these fields depend on the models above them having been initialized
	 * first.
	 */
	private JSpinner timeoutSpinner = new JSpinner(timeoutModel);
	private JSpinner floodProtectionSpinner = new JSpinner(floodProtectionModel);
	private JLabel floodProtectionHelpLabel = new JLabel();
	private JSpinner filesizeSpinner = new JSpinner(filesizeModel);
	private JLabel filesizeHelpLabel = new JLabel();
	/**
	 * The checkbox starts in the state of the stored JavaScript preference.
	 */
	private JCheckBox javascriptCheckBox = new JCheckBox("", AppSettings.getInstance().getProcessJavascript());
	private JLabel javascriptHelpLabel = new JLabel();

	/**
	 * Handles the buttons by their action command: "ok" saves the settings and "cancel" only hides
	 * the dialog.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		if (command.equals("ok")) {
			// Save settings and reset the cached values
			AppSettings settings;
			String value;
			
			settings = AppSettings.getInstance();
			// The combo box entries are strings, so toString returns the displayed text.
			value = this.queueLimitCombo.getSelectedItem().toString();
			
			// The Unlimited entry is stored as "-1", which getQueueLimit parses back to -1.
			if (value == "Unlimited")
				settings.prefs.put("queue_limit", "-1");
			else
				settings.prefs.put("queue_limit", value);
			// Resetting the field to -10 makes the next getQueueLimit call reread the preference;
			// choosing 150000 stores "150000", and the getter then returns 150000.
			settings.queueLimit = -10;
			
			// The spinner values are Integers, so their text parses cleanly in the matching
			// getter.
			value = this.timeoutSpinner.getValue().toString();
			settings.prefs.put("timeout", value);
			settings.timeout = -10;
			
			value = this.retriesSpinner.getValue().toString();
			settings.prefs.put("retries", value);
			settings.retries = -10;
			
			value = this.floodProtectionSpinner.getValue().toString();
			settings.prefs.put("flood_protection", value);
			settings.floodProtection = -10;
			
			value = this.filesizeSpinner.getValue().toString();
			settings.prefs.put("maximum_filesize", value);
			settings.maximumFilesize = -10;
			
			boolean javascriptSelected = this.javascriptCheckBox.isSelected();
			settings.prefs.put("process_javascript", Boolean.valueOf(javascriptSelected).toString());
			// The boolean is cached directly rather than reset, and it holds the same value that
			// the getter would reread.
			settings.processJavascript = javascriptSelected;
			
			// This runs only after every value has been stored, so anything it reads through
			// AppSettings sees the new settings.
			this.mainUi.controller.configureHttpClient();
			// The dialog is hidden but not disposed, so the same instance and its fields can be
			// shown again.
			this.setVisible(false);
		} else
		if (command.equals("cancel")) {
			this.setVisible(false);
		}
	}
}
