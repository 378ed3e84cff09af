/*
 * Builds a static welcome panel with a white background that lists new features as headed
 * sections, with an icon beside each section's text. A single FormLayout grid of five columns and
 * twenty-one rows places every label by cell: icons go in column 2, and headings and body text go
 * in column 4, the only column that grows. Headings sit on rows 2, 4, 8 and 12, body text on rows
 * 6, 10 and 14, and the fixed 4dlu and 18dlu rows between them act as vertical gaps.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class WhatsNewPanel extends JPanel
{
	// NEW CONSTRUCTOR
	public WhatsNewPanel()
	{
		// Setup Layout Manager
		this.setLayout(new BorderLayout());

		// Setup Panel
		JPanel mainPanel = new JPanel();
		
		// Use white background color
		mainPanel.setBackground(new Color(255, 255, 255));
		
		// Setup layout manager
		FormLayout layout = new FormLayout(
			"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:MIN(12DLU;DEFAULT):GROW(1),FILL:DEFAULT:NONE",
			"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:18DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:18DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"
		);
		// The column spec has five entries and the row spec twenty-one. FormLayout rejects cell
		// indices beyond these, so a new section needs new rows added to the spec first, and to
		// the row list passed to LayoutUtil.addSpacers.
		CellConstraints cc = new CellConstraints();
		mainPanel.setLayout(layout);
		
		// Setup welcomeLabel label
		AntialiasedLabel welcomeLabel = new AntialiasedLabel();
		welcomeLabel.setIcon(AppResources.welcomeIcon);
		// Row 2 is shared with the heading in column 4, so the welcome icon lines up with it.
		mainPanel.add(welcomeLabel, cc.xy(2, 2));
		
		// Setup whatsNewLabel label
		JLabel whatsNewLabel = new AntialiasedLabel();
		// If the named font family is not installed, Java falls back to a default family, so only
		// the bold style and the 18-point size are certain.
		whatsNewLabel.setFont(new Font("Lucida Grande", Font.BOLD, 18));
		whatsNewLabel.setForeground(new Color(51, 51, 51));
		whatsNewLabel.setText("What's new?");
		mainPanel.add(whatsNewLabel, cc.xy(4, 2));
		
		// Setup fasterLabel label
		JLabel fasterLabel = new AntialiasedLabel();
		fasterLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		fasterLabel.setForeground(new Color(51, 51, 51));
		fasterLabel.setText("Faster");
		mainPanel.add(fasterLabel, cc.xy(4, 4));
		
		// Setup fasterInfoLabel label
		AntialiasedLabel fasterInfoLabel = new AntialiasedLabel();
		// The html wrapper makes the JLabel honour the br tags and break lines; plain text would
		// render as one unbroken line.
		fasterInfoLabel.setText("<html>Email Grabber 2 automatically splits its load so it can scan multiple URL's at the same time. <br>By selecting a maximum number of simultaneous connections you will be able to make the most of your Internet Connection.</html>");
		// TOP overrides the row's CENTER default, so the first line of text starts level with the
		// icon placed in column 2 of the same row.
		mainPanel.add(fasterInfoLabel, new CellConstraints(4, 6, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
		
		// Setup levelsLabel label
		JLabel levelsLabel = new AntialiasedLabel();
		levelsLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		levelsLabel.setForeground(new Color(51, 51, 51));
		levelsLabel.setText("Levels");
		mainPanel.add(levelsLabel, cc.xy(4, 8));
		
		// Setup levelsInfolabel label
		AntialiasedLabel levelsInfolabel = new AntialiasedLabel();
		// Escaped quotes keep the quotation marks around distance inside the Java string.
		levelsInfolabel.setText("<html>Email Grabber 2 allows you to filter your search by restricting the number levels it may search.<br><br>And what are these levels?<br><br>Each URL will have a level assigned depending on their \"distance\" to the starting domain name.<br><br>By filtering the number of levels allowed, you will have a powerful tool to keep Email Grabber focused on your objective.</html>");
		// Row 9 above this text is a fixed 4dlu gap, and row 11 below it is an 18dlu gap before
		// the next heading.
		mainPanel.add(levelsInfolabel, new CellConstraints(4, 10, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
		
		// Setup moreLabel label
		JLabel moreLabel = new AntialiasedLabel();
		moreLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		moreLabel.setForeground(new Color(51, 51, 51));
		moreLabel.setText("And more...");
		mainPanel.add(moreLabel, cc.xy(4, 12));
		
		// Setup welcomeFasterLabel icon label
		AntialiasedLabel welcomeFasterLabel = new AntialiasedLabel();
		welcomeFasterLabel.setIcon(AppResources.welcomeFasterIcon);
		// This icon shares row 6 and TOP alignment with the Faster text, so both begin at the same
		// height.
		mainPanel.add(welcomeFasterLabel, new CellConstraints(2, 6, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
		
		// Setup welcomeLevelsLabel icon label
		AntialiasedLabel welcomeLevelsLabel = new AntialiasedLabel();
		welcomeLevelsLabel.setIcon(AppResources.welcomeLevelsIcon);
		mainPanel.add(welcomeLevelsLabel, new CellConstraints(2, 10, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

		// Setup moreInfoLabel label
		AntialiasedLabel moreInfoLabel = new AntialiasedLabel();
		moreInfoLabel.setText("<html><i>Improved export functionality:</i><br>Export to Microsoft Excel (CSV), vCard or free text format.<br><br><i>Text substitution</i><br>Create advanced rules to change the text of the web site before it is scanned.<br><br><i>Search Wizard</i><br>Need to keep it simple? Just use the Search Wizard and you can start right away.</html>");
		mainPanel.add(moreInfoLabel, new CellConstraints(4, 14, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

		// Setup welcomeMoreLabel icon label
		AntialiasedLabel welcomeMoreLabel = new AntialiasedLabel();
		welcomeMoreLabel.setIcon(AppResources.welcomeMoreIcon);
		// Row 14 is the last row that holds content; rows 15 to 21 stay empty.
		mainPanel.add(welcomeMoreLabel, new CellConstraints(2, 14, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
		
		// Apply grid to panel
		LayoutUtil.addSpacers(mainPanel,
			// Columns
			new int[]{1, 2, 3, 4, 5},
			// Rows
		    new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21}
		);
		
		// Add panel to window
		this.add(mainPanel, BorderLayout.CENTER);
	}
}
