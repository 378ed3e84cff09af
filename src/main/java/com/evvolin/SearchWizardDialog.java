/*
 * Modal four-step wizard whose pages are cards in a CardLayout, tracked by the step counter. Each
 * Next reads the current page's input into the dialog's level, limitLastLevel and threads fields
 * and shows the next card. The first step only advances when the setup page's buildSearchUrl
 * succeeds. On the last step the collected values are copied into the controller's controls and
 * the URL is pushed onto the session queue at depth 0. The search is started if the start box is
 * ticked, then the dialog hides. Previous walks the counter back one card at a time.
 */
package com.evvolin;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *
 * Search Wizard. It's a dialog that guides the user step by step through
 * setting up a search.
 *
 */

public final class SearchWizardDialog extends JDialog implements ActionListener {
    /**
     * Wizard steps are organized as Panel's laid out in a CardLayout.
     */
    private JPanel contentPanel = null;
    private SearchSetupPanel firstPage = null;
    private LevelsPanel secondPage = null;
    private ConnectionsPanel thirdPage = null;
    private StartPanel lastPage = null;

    private CardLayout cardLayout = new CardLayout();
    private JPanel cardPanel = null;

    private JButton nextButton;
    private JButton previousButton;
    private JButton cancelButton;

    private JPanel buttonPanel;
    private JPanel headerPanel;

    /**
     * Public map supplied by the caller; this class only stores it, and the pages that receive
     * this dialog can read it.
     */
    public LinkedHashMap searchEngines;

    // Settings set by the user that will be applied to the main window.
    int level;
    /**
     * Not assigned in this class; it is read on the final step to build the queued URI.
     */
    String url;
    int threads;
    boolean limitLastLevel;

    /**
     * Runs from 1 to 4, matching the cards "first", "second", "third" and "last"; Previous is
     * disabled only on step 1.
     */
    private int step = 1;

    SearchPanel controller;

    public SearchWizardDialog(SearchPanel controller, LinkedHashMap searchEngines) {
        this.controller = controller;
        this.searchEngines = searchEngines;

        // Being modal, a caller's setVisible(true) blocks until the wizard hides itself.
        setModal(true);
        setResizable(true);

        // Any exception here, such as a ClassCastException when the owner is not a Frame, is
        // ignored, so setting the icon is optional.
        try {
            Frame mainFrame=(Frame)this.getOwner();
            if (mainFrame!=null) {
                mainFrame.setIconImage(AppResources.mainIcon.getImage());
            }
        } catch (Exception e) {}

        this.setSize(450, 400);
        // Building the content panel creates the cards first, then the header and buttons; one
        // initComponents call fills both headerPanel and buttonPanel, so getButtonPanel then finds
        // its panel already built.
        this.setContentPane(getContentPanel());
        this.setTitle("Search Wizard");

        // Center the dialog on the screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.getSize();
        if (size.height > screenSize.height) {
            size.height = screenSize.height;
        }
        if (size.width > screenSize.width) {
            size.width = screenSize.width;
        }
        this.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    }

    private void initComponents(){
        JLabel topicIconLabel;
        FlowLayout buttonLayout=new FlowLayout();

        buttonLayout.setAlignment(FlowLayout.RIGHT);

        previousButton=new JButton();
        previousButton.setText(" Previous ");
        previousButton.setIcon(AppResources.previousIcon);
        previousButton.setActionCommand("previous");
        previousButton.addActionListener(this);
        previousButton.setEnabled(false);

        nextButton=new JButton();
        nextButton.setText(" Next ");
        nextButton.setIcon(AppResources.nextIcon);
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextButton.setActionCommand("next");
        nextButton.addActionListener(this);

        cancelButton=new JButton();
        cancelButton.setText("Cancel");
        cancelButton.setIcon(AppResources.cancelIcon);
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);

        buttonPanel=new JPanel();
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(previousButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(cancelButton);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        headerPanel = new GradientPanel(new Color(255, 255, 255),
                new Color(146,182,205), 1);
        headerPanel.setLayout(new BorderLayout());
        headerPanel.setBorder(BorderFactory.createLineBorder(new Color(183, 181, 181)));

        topicIconLabel = new JLabel();
        topicIconLabel.setIcon(AppResources.searchWizardTopIcon);

        headerPanel.add(topicIconLabel, BorderLayout.EAST);
    }

    private JPanel getContentPanel(){
        if (contentPanel == null){
            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());
            contentPanel.add(getCardPanel(), BorderLayout.CENTER);
            contentPanel.add(getHeaderPanel(), BorderLayout.NORTH);
            contentPanel.add(getButtonPanel(), BorderLayout.SOUTH);
        }

        return contentPanel;
    }

    private JPanel getCardPanel(){
        if (cardPanel == null){
            cardPanel = new JPanel();
            cardPanel.setLayout(cardLayout);

            // Creates wizard steps.
            firstPage = new SearchSetupPanel(this);
            secondPage = new LevelsPanel(this);
            thirdPage = new ConnectionsPanel(this);
            lastPage = new StartPanel(this);

            cardPanel.add(firstPage, "first");
            cardPanel.add(secondPage, "second");
            cardPanel.add(thirdPage, "third");
            cardPanel.add(lastPage, "last");
        }

        return cardPanel;
    }

    private JPanel getHeaderPanel(){
        if (headerPanel == null){
            initComponents();
        }

        return headerPanel;
    }

    private JPanel getButtonPanel(){
        if (buttonPanel == null) {
            initComponents();
        }

        return buttonPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals("cancel")) {
            this.setVisible(false);
            return;
        }

        if (command.equals("next")) {
            if (step == 1) {
                // When buildSearchUrl returns false the step, card and Previous button stay as
                // they are.
                if (firstPage.buildSearchUrl()) {
                    previousButton.setEnabled(true);
                    cardLayout.show(cardPanel, "second");
                    step++;
                }
            } else if (step == 2) {
                // The levels combo is offset by one: index 0 gives level -1 and index 3 gives 2;
                // step 4 adds the one back when selecting the main window's box.
                secondPage.owner.level = secondPage.levelsBox.getSelectedIndex() - 1;
                secondPage.owner.limitLastLevel = secondPage.onlyFirstPageBox.isSelected();
                cardLayout.show(cardPanel, "third");
                step++;
            } else if(step == 3){
                // Connection combo index 0 means one thread; step 4 subtracts one again to select
                // the matching threads entry.
                thirdPage.owner.threads = thirdPage.connectionCombo.getSelectedIndex() + 1;
                cardLayout.show(cardPanel, "last");
                step++;
            } else if (step == 4) {
                controller.controls.threadsBox.setSelectedIndex(threads - 1);
                controller.controls.limitLastLevelBox.setSelected(limitLastLevel);
                controller.controls.levelsBox.setSelectedIndex(level + 1);

                try {
                    // A URISyntaxException is ignored, so a malformed URL queues nothing while the
                    // optional start and the hide below still run.
                    controller.session.queue.push(new QueueItem(new URI(url), 0));
                } catch (URISyntaxException ex) {}

                if (lastPage.startCheckBox.isSelected()) {
                    controller.controls.startSearch(true);
                }

                // Hides rather than disposes, so the dialog and its collected values remain usable
                // by whoever holds it.
                this.setVisible(false);
            }

            return;
        }

        if (command.equals("previous")) {
            // Previous on step 1 does nothing; each other step moves back exactly one card.
            if (step != 1) {
                if (step == 2) {
                    step--;
                    previousButton.setEnabled(false);
                    cardLayout.show(cardPanel, "first");
                } else if (step == 3) {
                    step--;
                    cardLayout.show(cardPanel, "second");
                } else if (step == 4) {
                    step--;
                    cardLayout.show(cardPanel, "third");
                }
            }

            return;
        }
    }
}
