package com.evvolin;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;

/**
 * Panel for exporting the addresses as text, CSV or vCard file.
 */
public final class ExportPanel extends JPanel implements ActionListener {

	/**
	 * Panel where the user picks text, CSV or vCard and a target file. The writing itself is
	 * handed to an ExportThread.
	 */
	private JRadioButton textRadio = new JRadioButton();
	private ButtonGroup formatGroup = new ButtonGroup();
	private JRadioButton csvRadio = new JRadioButton();
	private JRadioButton vcardRadio = new JRadioButton();
	JButton cancelButton = new JButton();
	private JButton exportButton = new JButton();
	JProgressBar progressBar = new JProgressBar();
	private JLabel descriptionLabel = new JLabel();
	private JLabel delimiterLabel = new JLabel();
	JComboBox delimiterBox = new JComboBox();

	ExportDialog owner;

	private ExportThread exportWorker;

	public ExportPanel(ExportDialog owner) {
		this.owner = owner;

		this.setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel();
		// 8 columns and 13 rows. Every cc.xy and cc.xywh below uses 1-based cells of this spec, so
		// inserting a row or column shifts all of them. The spacer lists passed to
		// LayoutUtil.addSpacers name every column and row of this spec and must change with it.
		FormLayout mainLayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.2),FILL:12DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,LEFT:DEFAULT:GROW(0.8),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(0.5),CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(0.5),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		mainPanel.setLayout(mainLayout);

		// Title
		AntialiasedLabel titleLabel = new AntialiasedLabel();
		titleLabel.setFont(new Font("Tahoma", Font.BOLD, 20));
		titleLabel.setForeground(new Color(51, 51, 51));
		titleLabel.setText("Export");
		mainPanel.add(titleLabel, cc.xywh(2, 2, 2, 1));

		mainPanel.add(createButtonsPanel(), cc.xywh(2, 12, 6, 1));

		descriptionLabel.setText("");
		descriptionLabel.setVerticalAlignment(JLabel.TOP);
		mainPanel.add(descriptionLabel, cc.xywh(5, 6, 3, 3));

		delimiterLabel.setName("delimiter_text");
		delimiterLabel.setText("Delimiter:");
		mainPanel.add(delimiterLabel, cc.xy(5, 10));

		delimiterBox.setName("delimiter");
		mainPanel.add(delimiterBox, cc.xy(7, 10));

		// All three radios share the "radio" command, so any selection change goes to
		// updateDescription.
		textRadio.setActionCommand("radio");
		textRadio.setName("text");
		// Text starts selected, so the updateDescription call at the end of the constructor always
		// matches one branch.
		textRadio.setSelected(true);
		textRadio.setText("Text");
		textRadio.addActionListener(this);
		formatGroup.add(textRadio);
		mainPanel.add(textRadio, cc.xy(3, 6));

		csvRadio.setActionCommand("radio");
		csvRadio.setText("CSV");
		csvRadio.addActionListener(this);
		formatGroup.add(csvRadio);
		mainPanel.add(csvRadio, cc.xy(3, 8));

		vcardRadio.setActionCommand("radio");
		vcardRadio.setText("vCard");
		vcardRadio.addActionListener(this);
		formatGroup.add(vcardRadio);
		mainPanel.add(vcardRadio, cc.xy(3, 10));

		JLabel txtLabel = new JLabel();
		txtLabel.setText("");
		txtLabel.setIcon(AppResources.txtIcon);
		mainPanel.add(txtLabel, cc.xy(2, 6));

		JLabel csvLabel = new JLabel();
		csvLabel.setText("");
		csvLabel.setIcon(AppResources.csvIcon);
		mainPanel.add(csvLabel, cc.xy(2, 8));

		JLabel vcardLabel = new JLabel();
		vcardLabel.setText("");
		vcardLabel.setIcon(AppResources.vcardIcon);
		mainPanel.add(vcardLabel, cc.xy(2, 10));

		delimiterBox.addItem("<new line>");
		delimiterBox.addItem("<tab>");
		delimiterBox.addItem("|");
		delimiterBox.addItem(";");
		delimiterBox.addItem(",");
		delimiterBox.addItem("\\");
		delimiterBox.addItem("/");

		DefaultComponentFactory factory = new DefaultComponentFactory();
		mainPanel.add(factory.createSeparator("File Format"), cc.xywh(2, 4, 2, 1));
		mainPanel.add(factory.createSeparator("Description/Options"), cc.xywh(5, 4, 3, 1));

		LayoutUtil.addSpacers(mainPanel, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 });

		this.add(mainPanel, BorderLayout.CENTER);

		// Brings the description and delimiter visibility in line with the initially selected
		// radio.
		updateDescription();
	}


	/**
	 * Only the text format uses a delimiter, so its label and combo box are hidden for CSV and
	 * vCard.
	 */
	private void updateDescription() {
		if (textRadio.isSelected()) {
			delimiterBox.setVisible(true);
			delimiterLabel.setVisible(true);
			descriptionLabel.setText("<html>Creates a generic text file, separating the email addresses using a delimiter of your choice.</html>");
		} else if (csvRadio.isSelected()) {
			delimiterBox.setVisible(false);
			delimiterLabel.setVisible(false);
			descriptionLabel.setText("<html>Comma-separated values. The CSV file format is supported by almost all spreadsheets and database management systems.</html>");
		} else if (vcardRadio.isSelected()) {
			delimiterBox.setVisible(false);
			delimiterLabel.setVisible(false);
			descriptionLabel.setText("<html>The vCard standard is widely supported by e-mail clients.</html>");
		}
	}


	private JPanel createButtonsPanel() {
		JPanel buttonPanel = new JPanel();
		FormLayout buttonLayout = new FormLayout("FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		buttonPanel.setLayout(buttonLayout);

		cancelButton.setActionCommand("cancel");
		cancelButton.setIcon(AppResources.cancelIcon);
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton, cc.xy(5, 1));

		exportButton.setActionCommand("export");
		exportButton.setIcon(AppResources.okIcon);
		exportButton.setText("Export");
		exportButton.addActionListener(this);
		buttonPanel.add(exportButton, cc.xy(3, 1));

		progressBar.setStringPainted(true);
		progressBar.setVisible(false);
		buttonPanel.add(progressBar, cc.xy(1, 1));

		LayoutUtil.addSpacers(buttonPanel, new int[] { 2, 4 }, new int[0]);

		return buttonPanel;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		// Cancel only hides the owner dialog. It does not touch exportWorker.
		if (action.equals("cancel")) {
			owner.setVisible(false);
		} else if (action.equals("export")) {
			// 1 = text, 2 = CSV, 3 = vCard
			int fileFormat = 1;
			// Each format offers only its own filter, because the "All files" filter is disabled
			// below.
			ExtensionFileFilter preferredFileFilter = new ExtensionFileFilter(".txt", "Text Files");

			if (this.csvRadio.isSelected()) {
				fileFormat = 2;
				preferredFileFilter = new ExtensionFileFilter(".csv", "CSV Files");
			} else if (this.vcardRadio.isSelected()) {
				fileFormat = 3;
				preferredFileFilter = new ExtensionFileFilter(".vcf", "vCard");
			}

			// File Chooser
			JFileChooser overwriteFileChooser = new JFileChooser();
			// Null when no directory is remembered or it has been removed. JFileChooser then opens
			// the user's default directory.
			overwriteFileChooser.setCurrentDirectory(AppResources.getFilePref("ExportPath"));
			overwriteFileChooser.setMultiSelectionEnabled(false);
			overwriteFileChooser.setAcceptAllFileFilterUsed(false);
			// showSaveDialog below switches the dialog type to save when it is shown.
			overwriteFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			overwriteFileChooser.setFileFilter(preferredFileFilter);

			int result = overwriteFileChooser.showSaveDialog(this);

			if (result == JFileChooser.APPROVE_OPTION) {
				File f = overwriteFileChooser.getSelectedFile();

				// The directory is remembered before the overwrite question, so it is kept even if
				// the user declines.
				AppResources.setPref("ExportPath", f.getParent());

				if (f.exists()) {
					int reply = JOptionPane.showConfirmDialog(
							owner.ui,
							"A file with that name already exists. Overwrite?",
							"Overwrite?",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, AppResources.questionIcon);

							// Declining returns before any worker is created, and the dialog stays
							// open for another choice.
							if (reply != JOptionPane.YES_OPTION) {
								return;
							}
				}

				// Start export worker thread
				exportWorker = new ExportThread(this, fileFormat, f);
				exportWorker.start();
			} else {
				return;
			}
		} else if (action.equals("radio")) {
			updateDescription();
		}
	}
}
