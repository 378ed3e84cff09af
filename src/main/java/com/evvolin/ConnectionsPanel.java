/*
 * Builds a wizard page where the user picks how many simultaneous connections to use, from 1 up to
 * AppResources.defaultThreads. Explanatory labels and a combo box share the middle column of a
 * FormLayout. The combo box is kept in a package-visible field.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ConnectionsPanel extends JPanel {

	/**
	 * Items are the strings "1" to "N", so the selected index plus one is the chosen count.
	 */
	JComboBox connectionCombo;
	SearchWizardDialog owner;

	public ConnectionsPanel(SearchWizardDialog owner) {
		this.owner = owner;

		// For example, a defaultThreads of 4 gives {"1","2","3","4"}; a value of 0 leaves the
		// combo box empty.
		String[] vect = new String[AppResources.defaultThreads];
		for (int i = 0; i < AppResources.defaultThreads; i++)
			vect[i] = String.valueOf(i + 1);

		connectionCombo = new JComboBox(vect);

		setLayout(new BorderLayout());

		JPanel contentPane = new JPanel();
		// Only column 2 holds content and takes the extra width. Rows after the 20-DLU top margin
		// alternate content with 4-DLU gaps, and the last row grows so the content stays at the
		// top.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.2),FILL:DEFAULT:NONE", // columns
				"CENTER:20DLU:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)"); // rows
		CellConstraints cc = new CellConstraints();

		contentPane.setLayout(layout);

		JLabel infoText = new JLabel();
		infoText
				.setText("<html>Email Grabber can use multiple simultaneous connections to improve search speed.</html>");
		// Each component's row, not the order it is added, sets its place: text in rows 2 to 10,
		// combo box in row 12.
		contentPane.add(infoText, cc.xy(2, 2));

		JLabel howmanyText = new JLabel();
		howmanyText
				.setText("How many simultaneous connections should Email Grabber use?");
		contentPane.add(howmanyText, cc.xy(2, 10));

		JLabel numberofText = new JLabel();
		numberofText
				.setText("<html>The number of simultaneous connections should be selected according to your computer and Internet connection's characteristics.</html>");
		contentPane.add(numberofText, cc.xy(2, 4));

		connectionCombo.setName("connections");
		contentPane.add(connectionCombo, cc.xy(2, 12));

		JLabel lIfYouHave = new JLabel();
		lIfYouHave
				.setText("<html>If you have a fast Internet connection and a fast processor "
						+ "you can set this setting high.\nOtherwise keep this setting low.</html>");
		contentPane.add(lIfYouHave, cc.xy(2, 6));

		JLabel youShouldNotUseA = new JLabel();
		youShouldNotUseA
				.setText("<html>You should not use a lot of simultaneous connections if you are searching a single web site "
						+ "since that will put a lot of strain on the server and you may get blocked.</html>");
		contentPane.add(youShouldNotUseA, cc.xy(2, 8));

		// Passes every column (1–3) and row (1–14) index of the layout above.
		LayoutUtil.addSpacers(contentPane, new int[] { 1, 2, 3 }, new int[] { 1, 2, 3, 4,
				5, 6, 7, 8, 9, 10, 11, 12, 13, 14 });

		add(contentPane, BorderLayout.CENTER);
	}
}
