/*
 * Builds one search-wizard page that asks how many levels a search may go, offering a level choice
 * and a checkbox to search only the first page of the last level. The constructor places both
 * controls and two explanatory labels on a three-column FormLayout grid, wraps that grid in the
 * centre of a BorderLayout, and keeps the owning dialog in a field.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class LevelsPanel extends JPanel {
  /**
   * Index 0 means unlimited and index k≥1 stands for level k−1. The item order matches
   * MainControlPanel.levelsBox, so the same index mapping applies to both.
   */
  JComboBox levelsBox = new JComboBox(new String[]{"Unlimited levels", "0 - Starting website only", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
  JCheckBox onlyFirstPageBox = new JCheckBox();
  SearchWizardDialog owner;

  public LevelsPanel(SearchWizardDialog owner) {
    this.owner = owner;
    setLayout(new BorderLayout());

    JPanel panel1 = new JPanel();
    // Only column 2 grows, so the labels and controls stretch with the width. Rows 2, 4, 6 and 8
    // hold content, while rows 1 and 5 are fixed 20DLU and 4DLU gaps.
    FormLayout formlayout = new FormLayout(
        "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.7),FILL:DEFAULT:NONE",
        "CENTER:20DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
    CellConstraints cc = new CellConstraints();
    panel1.setLayout(formlayout);

    JLabel label1 = new JLabel();
    label1.setText("<html>Each web site searched (independent domain name) constitutes a level.</html>");
    panel1.add(label1, cc.xy(2, 2));

    JLabel label2 = new JLabel();
    label2.setText("How many levels should Email Grabber be restricted to?");
    panel1.add(label2, cc.xy(2, 4));

    levelsBox.setName("levels");
    panel1.add(this.levelsBox, cc.xy(2, 6));

    onlyFirstPageBox.setActionCommand("Only search the first page of the last level");
    onlyFirstPageBox.setName("only");
    onlyFirstPageBox.setText("Only search the first page of the last level");
    panel1.add(this.onlyFirstPageBox, cc.xy(2, 8));
    // Passes every column (1–3) and every row (1–10) of the grid declared above, so these arrays
    // must change whenever that spec does.
    LayoutUtil.addSpacers(panel1, new int[]{1,2,3}, new int[]{1,2,3,4,5,6,7,8,9,10});
    add(panel1, "Center");
  }
}
