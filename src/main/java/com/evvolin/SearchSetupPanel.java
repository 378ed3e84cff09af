/*
 * Swing wizard page where the user picks a starting URL or a keyword search with a chosen engine,
 * then turns that choice into one start address. The two radio buttons share one action command,
 * and actionPerformed uses it to show only the inputs for the selected mode. buildSearchUrl reads
 * whichever mode is selected, builds the address and writes it to wizard.url. Errors are reported
 * as modal dialogs parented on wizard.controller. The page opens in URL mode, with the keyword
 * field and engine box hidden.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class SearchSetupPanel extends JPanel implements ActionListener {

    private ButtonGroup methodGroup = new ButtonGroup();
    /**
     * Both buttons join methodGroup, so selecting one clears the other; actionPerformed and
     * buildSearchUrl rely on at most one being selected.
     */
    private JRadioButton keywordsRadio = new JRadioButton(), urlRadio = new JRadioButton();
    private JTextField urlField, keywordsField;
    /**
     * This initial empty box is replaced in the constructor by one filled from the engine keys.
     */
    private JComboBox searchEngineBox = new JComboBox();
    private SearchWizardDialog wizard;

    @SuppressWarnings("unchecked")
    public SearchSetupPanel(SearchWizardDialog wizard) {
        this.urlField = new StyledTextField();
        this.keywordsField = new StyledTextField();
        this.wizard = wizard;
        // Engine choices are the keys of wizard.searchEngines. The chosen key is later looked up in
        // wizard.controller.searchEngines.
        this.searchEngineBox = new JComboBox(this.wizard.searchEngines.keySet().toArray());

        this.setLayout(new BorderLayout());
        final JPanel p = new JPanel();
        // Builds 19 rows, matching the 1..19 passed to addSpacers. Components sit on rows 2, 4, 6,
        // 9, 11 and 13. Only the last row grows, which keeps them at the top.
        final FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
                new StringBuilder("CENTER:20DLU:NONE,CENTER:")
                .append("DEFAULT")
                .append(":NONE,CENTER:")
                .append("DEFAULT")
                .append(":NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:4DLU:NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:4DLU:NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:4DLU:NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:2DLU:NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:4DLU:NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:4DLU:NONE,CENTER:").append("DEFAULT").append(":NONE,CENTER:").append("DEFAULT").append(":GROW(1.0)").toString());
        final CellConstraints cc = new CellConstraints();

        p.setLayout(layout);

        final JLabel label = new JLabel();
        label.setText("Select the starting method for your search:");

        p.add(label, cc.xy(2, 2));
        this.keywordsRadio.setName("keywords");
        this.keywordsRadio.setText("Search keywords");
        this.keywordsRadio.setActionCommand("radio");

        this.keywordsRadio.addActionListener(this);

        this.methodGroup.add(this.keywordsRadio);
        p.add(this.keywordsRadio, cc.xy(2, 9));
        this.urlRadio.setActionCommand("radio");
        this.urlRadio.setName("starting_url");
        // URL mode starts selected, which matches the keyword field and engine box starting hidden
        // below.
        this.urlRadio.setSelected(true);
        this.urlRadio.setText("Starting URL");
        this.urlRadio.addActionListener(this);

        this.methodGroup.add(this.urlRadio);
        p.add(this.urlRadio, cc.xy(2, 4));
        this.urlField.setName("url");
        this.urlField.setSelectionEnd(7);
        this.urlField.setSelectionStart(7);
        this.urlField.setText("http://");

        p.add(this.urlField, cc.xy(2, 6));
        this.keywordsField.setName("text_keywords");
        this.keywordsField.setVisible(false);

        p.add(this.keywordsField, cc.xy(2, 11));
        this.searchEngineBox.setName("search_engine");
        this.searchEngineBox.setVisible(false);

        p.add(this.searchEngineBox, cc.xy(2, 13));
        // The column and row lists passed here cover every column and row declared in the layout
        // above.
        LayoutUtil.addSpacers(
                p, new int[]{1, 2, 3}, new int[]{
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19
        });

        this.add(p, BorderLayout.CENTER);
    }

    /**
     * Stores the start address in wizard.url and returns true only on success. On empty input or
     * an unparsable URL it shows an error dialog and returns false.
     */
    public final boolean buildSearchUrl() {
        String result = null;

        if (this.keywordsRadio.isSelected()) {
            // Only a literally empty field is rejected; text made only of spaces passes and gets
            // encoded.
            if (!this.keywordsField.getText().equals("")) {
                // The engine template is split at a space; the encoded keywords go between the two parts.
                String engine = (String) this.wizard.controller.searchEngines.get(this.searchEngineBox.getSelectedItem());
                // Template "P Q" gives P + keywords + Q. A template with no space gives the
                // template + keywords. With more than one space, only the text before the first
                // space is kept.
                String[] parts = engine.split(" ");

                try {
                    // URLEncoder turns "red car" into "red+car". The UTF-8 charset is always
                    // present in Java, so the empty catch below is not reached in practice; if it
                    // were, the method would return false without a dialog.
                    String encoded = URLEncoder.encode(this.keywordsField.getText(), "UTF-8");

                    if (parts.length == 2) {
                        result = parts[0] + encoded + parts[1];
                    } else {
                        result = parts[0] + encoded;
                    }

                    this.wizard.url = result;
                    return true;
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                JOptionPane.showMessageDialog(this.wizard.controller, "Please insert at least one keyword.", "No keywords", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
            }
        } else if (this.urlRadio.isSelected()) {
            if (!this.urlField.getText().equals("")) {

                try {
                    URI url = new URI(this.urlField.getText());
                    this.wizard.url = url.toString();
                    return true;

                } catch (URISyntaxException e) {
                    JOptionPane.showMessageDialog(this.wizard.controller, "The URL inserted is invalid. Please insert the full URL. e.g.: http://www.sample.example/", "Invalid URL", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
                }
            } else {
                JOptionPane.showMessageDialog(this.wizard.controller, "Please insert an URL.", "No URL", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
            }
        }
        // Reached after any error dialog, or if neither radio button is selected.
        return false;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        String command = e.getActionCommand();

        // Both radio buttons send "radio", so the handler reads their selection state instead of
        // checking which button fired.
        if (command.equals("radio")) {
            // The engine box always follows the keyword field, and the URL field shows only when
            // these two are hidden.
            if (this.keywordsRadio.isSelected()) {
                this.searchEngineBox.setVisible(true);
                this.keywordsField.setVisible(true);
                this.urlField.setVisible(false);
            } else if (this.urlRadio.isSelected()) {
                this.searchEngineBox.setVisible(false);
                this.keywordsField.setVisible(false);
                this.urlField.setVisible(true);
            }
        }
    }
}
