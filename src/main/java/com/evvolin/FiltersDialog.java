/*
 * Frame for editing URL and email filters on a clone of the session's Filters, so edits stay local
 * until OK is pressed. The constructor sizes and centres the frame, builds the OK/Cancel bar and
 * the tabbed panel, then shows itself. Both filter tabs are given the same working copy. On OK, a
 * copy equal to the session's filters just closes the frame. A changed copy replaces the session's
 * filters, and when the queue holds items the user is asked whether to reapply them through a
 * ProgressDialog. Cancel discards the copy.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class FiltersDialog extends JFrame implements ActionListener {
    private JPanel contentPanel;
    private JButton okButton = new javax.swing.JButton();
    private JButton cancelButton = new javax.swing.JButton();

    // Keep a reference to the owner Frame
    private UI owner;

    // Working copy of the Session's Filters object; it is set back to the
    // Session only when the user applies the changes.
    private Filters filters = new Filters();

    public FiltersDialog(UI owner) {
        this.owner = owner;
        // Replaces the instance made by the field initializer with a clone of the session's
        // filters, so the tab panels edit that clone and not the live object.
        filters= this.owner.controller.session.filters.clone();

        setSize(600, 500);
        contentPanel=new JPanel();
        setContentPane(contentPanel);
        setTitle("Filters");

        // Center the frame on the screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        if (size.height > screenSize.height) {
            size.height = screenSize.height;
        }
        if (size.width > screenSize.width) {
            size.width = screenSize.width;
        }
        // Centres the frame: on a 1366x768 screen a 600x500 frame goes to (383, 134); a frame
        // larger than the screen is clamped first and lands at 0 on that axis.
        setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
        setIconImage(AppResources.mainIcon.getImage());

        BorderLayout borderLayout1 = new BorderLayout();
        FlowLayout fl_buttonsPanel = new FlowLayout();
        JPanel buttonsPanel = new javax.swing.JPanel();

        contentPanel.setLayout(borderLayout1);
        fl_buttonsPanel.setVgap(10);
        fl_buttonsPanel.setHgap(10);
        buttonsPanel.setLayout(fl_buttonsPanel);
        okButton.setText("OK");
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        okButton.setIcon(AppResources.okIcon);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        cancelButton.setIcon(AppResources.cancelIcon);

        buttonsPanel.add(okButton, null);
        buttonsPanel.add(cancelButton, null);
        contentPanel.add(buttonsPanel, java.awt.BorderLayout.SOUTH);
        contentPanel.add(getTabsPanel(), BorderLayout.CENTER);
        this.setVisible(true);
    }

    /**
     * Field initializers run before the constructor body, so tabs already exists when the
     * constructor calls getTabsPanel even though it is declared further down.
     */
    private JTabbedPane tabs = new JTabbedPane();
    private FilterPanel emailFiltersPanel;
    private UrlFilterPanel urlFiltersPanel;

    private JPanel getTabsPanel(){
        JPanel jPanel=new JPanel();
        // Three columns by five rows; only the middle column and the fourth row grow, so the tabs
        // placed at (2, 4) take all extra space and the title sits above them at (2, 2).
        FormLayout layout = new FormLayout(
                        "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE", // columns
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE"); // rows
        CellConstraints cc = new CellConstraints();
        jPanel.setLayout(layout);

        /* Create the content panels for each tab. */

        urlFiltersPanel = new UrlFilterPanel(this, filters);
        // Both panels receive the same filters instance, so edits on either tab land in one
        // working copy.
        emailFiltersPanel = new FilterPanel(this, filters);
        tabs.addTab("URL Filters", urlFiltersPanel);
        tabs.addTab("Email Filters", emailFiltersPanel);
        jPanel.add(tabs, new CellConstraints(2, 4, 1, 1, CellConstraints.DEFAULT, CellConstraints.FILL));

        AntialiasedLabel label = new AntialiasedLabel();
        label.setBackground(new Color(51, 51, 51));
        label.setFont(new Font("Tahoma", Font.BOLD, 20));
        label.setForeground(new Color(51, 51, 51));
        label.setText("Filters");
        jPanel.add(label, cc.xy(2, 2));
        LayoutUtil.addSpacers(jPanel,
                        new int[]{1, 2, 3},
                        new int[]{1, 2, 3, 4, 5});

        return jPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        if(e.getActionCommand().equals("cancel")){
            this.setVisible(false);
            this.dispose();
            return;
        }

        if(e.getActionCommand().equals("ok")){
            // Compares with equals, so a copy edited back to its starting values is treated as
            // unchanged.
            if(owner.controller.session.filters.equals(filters)){
                // Nothing has changed, just go ahead and close the dialog.
                this.setVisible(false);
                this.dispose();
                return;
            }

            // Since the Filters object changed, set it back to the Session.
            owner.controller.session.filters = filters;

            // The question is asked only when the queue is non-empty; otherwise the new filters
            // are just stored.
            if(owner.controller.session.queue.q.getSize() > 0){
                int confirm = JOptionPane.showConfirmDialog(this,
                                "<html>Apply the new filters to the URL's and email addresses already collected?</html>",
                                "Apply filters?",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE, AppResources.questionIcon);

                if(confirm == JOptionPane.YES_OPTION){
                    // User chose to apply the filters to existing URL's.
                    ProgressDialog progressPanel = new ProgressDialog(owner);
                    progressPanel.setVisible(true);
                }
            }

            // Closes the frame whether the user answered yes or no.
            this.setVisible(false);
            this.dispose();
        }
    }
}
