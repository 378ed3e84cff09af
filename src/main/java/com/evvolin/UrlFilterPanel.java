/*
 * Edits the URL part of a shared Filters object in place: a pair of radio buttons sets url_mode
 * (collect only matching URLs, or skip them), a text field plus a Normal/Wildcards/Regular
 * Expression choice adds Filter entries, and a list lets the user remove entries or load and save
 * them through FilterFileIO. The constructor builds a JGoodies FormLayout grid, places the
 * controls by 1-based column and row, and finally sets the radios from the stored url_mode.
 * actionPerformed writes every change straight into filters rather than into a copy, so the caller
 * sees the results without any apply step.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class UrlFilterPanel
extends JPanel
implements ActionListener
{
  private FiltersDialog owner;
  private Filters filters;
  private JTextField urlTextField = new StyledTextField();
  private JRadioButton onlyUrlRadio = new JRadioButton();
  private ButtonGroup modeGroup = new ButtonGroup();
  private JRadioButton notUrlRadio = new JRadioButton();
  private JButton addButton = new JButton();
  private JList filterList = new JList();
  private JButton removeButton = new JButton();
  private JButton loadButton = new JButton();
  private JButton saveButton = new JButton();
  private ButtonGroup typeGroup = new ButtonGroup();
  private JRadioButton regexRadio = new JRadioButton();
  private JRadioButton normalRadio = new JRadioButton();
  private JRadioButton wildcardRadio = new JRadioButton();
  private JButton wildcardHelpButton = new JButton();
  private JButton normalHelpButton = new JButton();
  private JButton regexHelpButton = new JButton();

  public
  UrlFilterPanel (FiltersDialog owner, Filters filters)
  {
    super();
    this.owner = owner;
    this.filters = filters;
    // Replaces the empty list made by the field initializer with one built over
    // filters.url_filters.
    this.filterList = new JList (this.filters.url_filters);
    this.setLayout (new BorderLayout());

    JPanel panel0 = new JPanel();
    // The grid has 18 columns and 11 rows; the growing column 15 absorbs extra width and the
    // growing row 10 holds the filter list.
    FormLayout layout2 = new FormLayout
      (
        "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:10DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:10DLU:GROW(0.3),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", // columns
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE" // rows
      );
    CellConstraints cc = new CellConstraints();
    panel0.setLayout (layout2);

    JLabel label5 = new JLabel();
    label5.setText ("Filter:");
    panel0.add (label5, cc.xy (2, 6));
    urlTextField.setName ("filter_url");
    // Pressing Enter in the field fires "add_url", the same command as the Add button.
    this.urlTextField.setActionCommand ("add_url");
    this.urlTextField.addActionListener (this);
    // Spans columns 4 to 15 of row 6, leaving column 17 for the Add button.
    panel0.add (urlTextField, cc.xywh (4, 6, 12, 1));

    onlyUrlRadio.setActionCommand ("changed_url");
    onlyUrlRadio.setName ("only_url");
    onlyUrlRadio.setSelected (true);
    onlyUrlRadio.setText ("Only collect URL's that match any of the following expressions");
    this.onlyUrlRadio.addActionListener (this);
    this.modeGroup.add (onlyUrlRadio);
    panel0.add (onlyUrlRadio, cc.xywh (2, 2, 16, 1));

    notUrlRadio.setActionCommand ("changed_url");
    notUrlRadio.setName ("not_url");
    notUrlRadio.setText ("Do not collect URL's that match any of the following expressions");
    this.notUrlRadio.addActionListener (this);
    this.modeGroup.add (notUrlRadio);
    panel0.add (notUrlRadio, cc.xywh (2, 4, 16, 1));

    addButton.setActionCommand ("add_url");
    addButton.setName ("add_url");
    addButton.setIcon (AppResources.addIcon);
    addButton.addActionListener (this);
    addButton.setText ("Add");
    panel0.add (addButton, cc.xy (17, 6));

    // No listener is attached to the type radios; their selection is read only when a filter is
    // added.
    regexRadio.setName ("regex_url");
    regexRadio.setText ("Regular Expression");
    panel0.add (regexRadio, cc.xy (12, 8));

    // The help buttons have no listener; their help text is given only through tooltips.
    regexHelpButton.setActionCommand ("?");
    regexHelpButton.setBorderPainted (false);
    regexHelpButton.setContentAreaFilled (false);
    regexHelpButton.setName ("mode_regex_help");
    regexHelpButton.setOpaque (false);
    regexHelpButton.setIcon (AppResources.helpIcon);
    regexHelpButton.setToolTipText (AppResources.regexTooltip);
    panel0.add (regexHelpButton, cc.xy (14, 8));

    wildcardHelpButton.setActionCommand ("?");
    wildcardHelpButton.setBorderPainted (false);
    wildcardHelpButton.setContentAreaFilled (false);
    wildcardHelpButton.setName ("mode_wildcards_help");
    wildcardHelpButton.setText ("");
    wildcardHelpButton.setIcon (AppResources.helpIcon);
    wildcardHelpButton.setToolTipText (AppResources.wildcardTooltip);
    panel0.add (wildcardHelpButton, cc.xy (10, 8));

    normalHelpButton.setActionCommand ("?");
    normalHelpButton.setBorderPainted (false);
    normalHelpButton.setContentAreaFilled (false);
    normalHelpButton.setName ("mode_normal_help");
    normalHelpButton.setText ("");
    normalHelpButton.setIcon (AppResources.helpIcon);
    normalHelpButton.setToolTipText (AppResources.normalFilterTooltip);
    panel0.add (normalHelpButton, cc.xy (6, 8));

    normalRadio.setActionCommand ("Normal");
    normalRadio.setName ("mode_normal");
    normalRadio.setSelected (true);
    normalRadio.setText ("Normal");
    this.modeGroup.add (normalRadio);
    panel0.add (normalRadio, cc.xy (4, 8));

    wildcardRadio.setActionCommand ("Wildcards");
    wildcardRadio.setName ("mode_wildcard");
    wildcardRadio.setText ("Wildcards");
    this.modeGroup.add (wildcardRadio);
    panel0.add (wildcardRadio, cc.xy (8, 8));

    // typeGroup makes Normal, Wildcards and Regular Expression mutually exclusive, and Normal is
    // the default.
    this.typeGroup.add (normalRadio);
    this.typeGroup.add (wildcardRadio);
    this.typeGroup.add (regexRadio);
    normalRadio.setSelected (true);

    JPanel panel1 = new JPanel();
    FormLayout layout3 = new FormLayout
      (
        "FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", // columns
        "CENTER:DEFAULT:NONE,CENTER:14DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)" // rows
      );
    CellConstraints cc2 = new CellConstraints();
    panel1.setLayout (layout3);

    this.filterList.setName ("filters_url");
    JScrollPane scrollPane1 = new JScrollPane();
    scrollPane1.setViewportView (filterList);
    scrollPane1.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane1.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panel1.add (scrollPane1, cc2.xywh (1, 1, 1, 6));

    removeButton.setName ("remove_url");
    removeButton.setActionCommand ("remove_url");
    removeButton.setIcon (AppResources.deleteIcon);
    removeButton.addActionListener (this);
    panel1.add (removeButton, cc2.xy (3, 1));

    this.loadButton.setName ("load_from_file");
    this.loadButton.setActionCommand ("load_file");
    this.loadButton.setIcon (AppResources.openSmallIcon);
    this.loadButton.addActionListener (this);
    panel1.add (loadButton, cc2.xy (3, 3));

    this.saveButton.setName ("save_to_file");
    this.saveButton.setActionCommand ("save_file");
    this.saveButton.setIcon (AppResources.saveSmallIcon);
    this.saveButton.addActionListener (this);
    panel1.add (saveButton, cc2.xy (3, 5));

    LayoutUtil.addSpacers (panel1, new int[]{2}, new int[]{2, 3, 4, 5, 6});

    // The list panel sits at column 2, row 10, spans 16 columns and fills vertically, so it takes
    // the height that the growing row gains.
    panel0.add (panel1, new CellConstraints (2, 10, 16, 1,
      CellConstraints.DEFAULT, CellConstraints.FILL));

    LayoutUtil.addSpacers (panel0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
        15, 16, 17, 18}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

    this.add (panel0, BorderLayout.CENTER);
    // The stored mode decides which radio starts selected: true selects the "only collect" option.
    this.onlyUrlRadio.setSelected (this.filters.url_mode);
    this.notUrlRadio.setSelected (!this.filters.url_mode);
  }

  @Override
  public final void
  actionPerformed (ActionEvent evt)
  {
    String ac = evt.getActionCommand();

    if (ac.equals ("changed_url"))
    {

      // Both mode radios send "changed_url", so url_mode simply follows whether the "only collect"
      // radio is selected.
      if (this.onlyUrlRadio.isSelected())
      {
        this.filters.url_mode = true;
      }
      else
      {
        this.filters.url_mode = false;
      }
    }
    else if (ac.equals ("remove_url"))
    {
      // Removes every selected entry; with nothing selected the array is empty and nothing
      // changes.
      Object[] list = this.filterList.getSelectedValues();

      for (Object item : list)
      {
        this.filters.url_filters.remove (item);
      }
    }
    else if (ac.equals ("add_url"))
    {
      String filter = this.urlTextField.getText();

      // Input that is empty or only whitespace is rejected with an error; otherwise the text is
      // stored untrimmed, so "  foo " keeps its spaces.
      if (filter.trim().equals (""))
      {
        JOptionPane.showMessageDialog (this.owner, "Please insert a filter.",
          "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
      }
      else
      {
        // 0 = normal, 1 = wildcards, 2 = regular expression
        int mode = 0;

        // Regular Expression is checked before Wildcards, and with neither selected the mode stays
        // 0 (normal).
        if (this.regexRadio.isSelected())
        {
          mode = 2;
        }
        else if (this.wildcardRadio.isSelected())
        {
          mode = 1;
        }

        Filter f = new Filter (filter, mode);
        this.filters.url_filters.add (f);
        // The field is cleared only after a filter has been added, so rejected input is lost only
        // if it was blank.
        this.urlTextField.setText ("");
      }
    }
    else if (ac.equals ("save_file"))
    {
      // Both file actions receive this panel as the parent and work directly on the url_filters
      // collection.
      FilterFileIO.saveFilters (this, filters.url_filters);
    }
    else if (ac.equals ("load_file"))
    {
      FilterFileIO.loadFilters (this, filters.url_filters);
    }
  }

}
