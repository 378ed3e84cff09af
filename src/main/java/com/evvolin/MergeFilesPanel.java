package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Merges the email addresses of several files into one file, removing duplicates.
 */
public final class MergeFilesPanel extends JPanel implements ActionListener {
	DefaultListModel fileListModel = new DefaultListModel();
	private JList fileList = new JList(fileListModel);
	private JRadioButton textRadio = new JRadioButton("Text", true);
	private JRadioButton csvRadio = new JRadioButton("CSV");
	private JRadioButton vcardRadio = new JRadioButton("vCard");
	JComboBox delimiterBox = new JComboBox(new String[] { "<new line>", "<tab>", "|", ";", ",", "\\", "/" });
	JButton cancelButton = new JButton("Cancel", AppResources.cancelIcon);
	JProgressBar progressBar = new JProgressBar();
	MergeFilesFrame mainWindow;

	public MergeFilesPanel(MergeFilesFrame mainWindow) {
		this.mainWindow = mainWindow;
		this.setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,TOP:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
						+ "FILL:DEFAULT:GROW(1.0),CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:DEFAULT:NONE"));
		CellConstraints cc = new CellConstraints();

		AntialiasedLabel title = new AntialiasedLabel();
		title.setFont(new Font("Tahoma", Font.BOLD, 20));
		title.setForeground(new Color(51, 51, 51));
		title.setText("Merge Files");
		panel.add(title, cc.xywh(2, 2, 3, 1));

		panel.add(new JScrollPane(fileList), cc.xywh(2, 4, 1, 3));
		panel.add(createButton("Add", AppResources.addIcon, "add"), cc.xy(4, 4));
		panel.add(createButton("Remove", AppResources.deleteIcon, "remove"), cc.xy(4, 5));

		ButtonGroup formatGroup = new ButtonGroup();
		JPanel formatPanel = new JPanel();
		for (JRadioButton radio : new JRadioButton[] { textRadio, csvRadio, vcardRadio }) {
			radio.setActionCommand("radio");
			radio.addActionListener(this);
			formatGroup.add(radio);
			formatPanel.add(radio);
		}
		formatPanel.add(delimiterBox);
		panel.add(formatPanel, cc.xywh(2, 8, 3, 1));

		progressBar.setStringPainted(true);
		progressBar.setVisible(false);
		panel.add(progressBar, cc.xy(2, 10));
		JPanel buttons = new JPanel();
		buttons.add(createButton("Merge", AppResources.okIcon, "merge"));
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		buttons.add(cancelButton);
		panel.add(buttons, cc.xywh(4, 10, 1, 1));

		LayoutUtil.addSpacers(panel, new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });
		this.add(panel, BorderLayout.CENTER);
	}

	private JButton createButton(String text, javax.swing.Icon icon, String command) {
		JButton button = new JButton(text, icon);
		button.setHorizontalAlignment(JButton.LEFT);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("add")) {
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(AppResources.getFilePref("MergePath"));
			chooser.setMultiSelectionEnabled(true);
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			for (File file : chooser.getSelectedFiles()) {
				AppResources.setPref("MergePath", file.getParent());
				if (!fileListModel.contains(file))
					fileListModel.addElement(file);
			}
		} else if (command.equals("remove")) {
			for (Object file : fileList.getSelectedValues())
				fileListModel.removeElement(file);
		} else if (command.equals("radio")) {
			delimiterBox.setVisible(textRadio.isSelected());
		} else if (command.equals("cancel")) {
			mainWindow.setVisible(false);
		} else if (command.equals("merge")) {
			if (fileListModel.isEmpty()) {
				JOptionPane.showMessageDialog(mainWindow, "Please add the files to merge.", "Error",
						JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
				return;
			}
			// 1 text, 2 CSV, 3 vCard, as EmailExportThread expects
			int mode = csvRadio.isSelected() ? 2 : vcardRadio.isSelected() ? 3 : 1;
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(AppResources.getFilePref("ExportPath"));
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			File file = chooser.getSelectedFile();
			AppResources.setPref("ExportPath", file.getParent());
			new EmailExportThread(this, mode, file).start();
		}
	}
}
