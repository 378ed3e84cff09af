/*
 * Lets the user edit a list of email filters held in a shared Filters object: choose whether
 * matching addresses are the only ones collected or are excluded, type an expression, pick how it
 * is matched, and add, remove, load or save entries. The panel builds its form in getPanel1() and
 * getFilterListPanel(), and actionPerformed() turns each action command into a change to
 * filters.email_mode or filters.email_filters. The list widget is built directly on
 * filters.email_filters, so adds and removals act on the shared filters object.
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
import javax.swing.ScrollPaneConstants;

public final class FilterPanel extends JPanel
implements ActionListener {

    private JLabel     filterLabel;
    private JTextField filterField             = new StyledTextField();
    private JRadioButton onlyRadio        = new JRadioButton();
    private ButtonGroup  emailModeGroup   = new ButtonGroup();
    private JRadioButton notRadio         = new JRadioButton();
    private JButton      addButton        = new JButton();
    private JList        filterList;
    private JButton      removeButton     = new JButton();
    private JButton      loadButton       = new JButton();
    private JButton      saveButton       = new JButton();
    private ButtonGroup  modeGroup        = new ButtonGroup();
    private JRadioButton regexRadio       = new JRadioButton();
    private JRadioButton normalRadio      = new JRadioButton();
    private JRadioButton wildcardRadio    = new JRadioButton();
    private JButton      wildcardsHelpButton;
    private JButton      normalHelpButton;
    private JButton      regexHelpButton;
    /**
     * Parent window for error dialogs.
     */
    private FiltersDialog owner;
    /**
     * Shared filter settings; every edit made here is applied straight to this object.
     */
    private Filters filters;

    public FilterPanel(FiltersDialog owner, Filters filters) {
        this.owner = owner;
        this.filters = filters;
        // The list is built on the shared filter collection itself, so it shows the same entries
        // the add, remove, load and save actions change.
        filterList = new JList(this.filters.email_filters);

        this.setLayout(new BorderLayout());
        this.add(this.getPanel1(), BorderLayout.CENTER);

        // Runs after getPanel1(), which selects the "only" option by default; doing it here lets
        // the stored mode override that default.
        onlyRadio.setSelected(this.filters.email_mode);
        notRadio.setSelected(!this.filters.email_mode);
    }
    
    private JPanel getPanel1() {
        JPanel panel1 = new JPanel();
        // Eighteen columns and eleven rows; column 15 takes all spare width and column 11 a
        // smaller share, while row 10, which holds the filter list, takes all spare height.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:10DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:10DLU:GROW(0.3),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel1.setLayout(layout);
        filterLabel = new JLabel();
        filterLabel.setText("Filter:");
        panel1.add(filterLabel,cc.xy(2,6));
        filterField.setName("filter");
        // Sharing the "add" command with the Add button means pressing Enter in the field adds the
        // filter as well.
        filterField.setActionCommand("add");
        filterField.addActionListener(this);
        panel1.add(filterField,cc.xywh(4,6,12,1));
        // Both email mode options send the same command; the handler reads which one is selected
        // instead of relying on the command.
        onlyRadio.setActionCommand("changed_email");
        onlyRadio.setName("only");
        onlyRadio.setSelected(true);
        onlyRadio.setText("Only collect email addresses that match any of the following expressions");
        onlyRadio.addActionListener(this);
        emailModeGroup.add(onlyRadio);
        panel1.add(onlyRadio,cc.xywh(2,2,16,1));
        notRadio.setActionCommand("changed_email");
        notRadio.setName("not");
        notRadio.setText("Do not collect email addresses that match any of the following expressions");
        notRadio.addActionListener(this);
        emailModeGroup.add(notRadio);
        panel1.add(notRadio,cc.xywh(2,4,16,1));
        addButton.setActionCommand("add");
        addButton.setName("add");
        addButton.setIcon(AppResources.addIcon);
        addButton.addActionListener(this);
        addButton.setText("Add");
        panel1.add(addButton,cc.xy(17,6));
        regexRadio.setName("regex");
        regexRadio.setText("Regular Expression");
        panel1.add(regexRadio,cc.xy(12,8));
        regexHelpButton = new JButton();
        // The help buttons draw no border or background so only their icon shows, and they carry
        // their help text as a tooltip.
        regexHelpButton.setActionCommand("?");
        regexHelpButton.setBorderPainted(false);
        regexHelpButton.setContentAreaFilled(false);
        regexHelpButton.setName("mode_regex_help");
        regexHelpButton.setOpaque(false);
        regexHelpButton.setIcon(AppResources.helpIcon);
        regexHelpButton.setToolTipText(AppResources.regexTooltip);
        panel1.add(regexHelpButton,cc.xy(14,8));
        wildcardsHelpButton = new JButton();
        wildcardsHelpButton.setActionCommand("?");
        wildcardsHelpButton.setBorderPainted(false);
        wildcardsHelpButton.setContentAreaFilled(false);
        wildcardsHelpButton.setName("mode_wildcards_help");
        wildcardsHelpButton.setText("");
        wildcardsHelpButton.setIcon(AppResources.helpIcon);
        wildcardsHelpButton.setToolTipText(AppResources.wildcardTooltip);
        panel1.add(wildcardsHelpButton,cc.xy(10,8));
        normalHelpButton = new JButton();
        normalHelpButton.setActionCommand("?");
        normalHelpButton.setBorderPainted(false);
        normalHelpButton.setContentAreaFilled(false);
        normalHelpButton.setName("mode_normal_help");
        normalHelpButton.setText("");
        normalHelpButton.setIcon(AppResources.helpIcon);
        normalHelpButton.setToolTipText(AppResources.normalFilterTooltip);
        panel1.add(normalHelpButton,cc.xy(6,8));
        // Normal, Wildcards and Regular Expression become match types 0, 1 and 2 in
        // actionPerformed().
        normalRadio.setActionCommand("Normal");
        normalRadio.setName("mode_normal");
        normalRadio.setSelected(true);
        normalRadio.setText("Normal");
        emailModeGroup.add(normalRadio);
        panel1.add(normalRadio,cc.xy(4,8));
        wildcardRadio.setActionCommand("Wildcards");
        wildcardRadio.setName("mode_wildcard");
        wildcardRadio.setText("Wildcards");
        emailModeGroup.add(wildcardRadio);
        panel1.add(wildcardRadio,cc.xy(8,8));
        // The list panel spans columns 2 to 17 of row 10 and fills it vertically, so it grows with
        // the window.
        panel1.add(getFilterListPanel(),new CellConstraints(2,10,16,1,CellConstraints.DEFAULT,CellConstraints.FILL));
        LayoutUtil.addSpacers(panel1,new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18},new int[] {1,2,3,4,5,6,7,8,9,10,11});

        // Places the three match-type options in their own group so that exactly one of them stays
        // selected, with Normal as the default.
        modeGroup.add(normalRadio);
        modeGroup.add(wildcardRadio);
        modeGroup.add(regexRadio);
        normalRadio.setSelected(true);

        return panel1;
    }
    
    /**
     * Builds the list in a scroll pane covering all six rows of the first column, with the remove,
     * load and save buttons stacked in the third column.
     */
    private JPanel getFilterListPanel() {
        JPanel panel = new JPanel();
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:14DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);

        filterList.setName("filters");
        JScrollPane sp = new JScrollPane();
        sp.setViewportView(filterList);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.add(sp,cc.xywh(1,1,1,6));
        removeButton.setName("remove");
        removeButton.setActionCommand("remove");
        removeButton.setIcon(AppResources.deleteIcon);
        removeButton.addActionListener(this);
        panel.add(removeButton,cc.xy(3,1));
        loadButton.setName("load_from_file");
        loadButton.setActionCommand("load_file");
        loadButton.setIcon(AppResources.openSmallIcon);
        loadButton.addActionListener(this);
        panel.add(loadButton,cc.xy(3,3));
        saveButton.setName("save_to_file");
        saveButton.setActionCommand("save_file");
        saveButton.setIcon(AppResources.saveSmallIcon);
        saveButton.addActionListener(this);
        panel.add(saveButton,cc.xy(3,5));
        LayoutUtil.addSpacers(panel,new int[] {2},new int[] {2,3,4,5,6});
        return panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // True means only addresses matching a filter are collected, false means matching
        // addresses are skipped.
        if (command.equals("changed_email")) {
            if (onlyRadio.isSelected()) {
                filters.email_mode = true;
            } else {
                filters.email_mode = false;
            }
        } else if (command.equals("add")) {
            String data = filterField.getText();
            // A blank or all-space entry is refused with an error dialog, but an accepted entry is
            // stored untrimmed, so " a*b " keeps its spaces.
            if (!data.trim().equals("")) {
                // Regular expression wins if selected, then wildcards; otherwise the filter is
                // stored as a normal match with type 0.
                int mode = 0;
                if (regexRadio.isSelected())
                    mode = 2;
                else if (wildcardRadio.isSelected())
                    mode = 1;
                Filter filter = new Filter(data, mode);
                filters.email_filters.add(filter);
                // The field is cleared only after a successful add, so rejected text is not lost.
                filterField.setText("");
            } else {
                JOptionPane.showMessageDialog(owner,
                        "Please insert a filter.",
                        "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
            }
        } else if (command.equals("remove")) {
            // Removes every selected entry, so several filters can be deleted at once; with
            // nothing selected nothing changes.
            Object[] values = filterList.getSelectedValues();
            for (Object v : values)
                filters.email_filters.remove(v);
        } else if (command.equals("save_file")) {
            // Loading and saving are delegated to FilterFileIO with this panel as the dialog
            // parent and the shared collection as source or target.
            FilterFileIO.saveFilters(this, filters.email_filters);
        } else if (command.equals("load_file")) {
            FilterFileIO.loadFilters(this, filters.email_filters);
        }
    }
}
