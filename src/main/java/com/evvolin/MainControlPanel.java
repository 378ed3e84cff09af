/*
 * Crawl control box that switches between two cards. Card "first" holds the settings and the Start
 * button, and card "second" holds live counters plus a Pause/Resume button. startSearch copies the
 * chosen thread count, level and last-level limit into controller.session, builds one status row
 * per thread in the controller's results scroll pane, starts that many CrawlerThreads and then
 * flips to "second". Every button routes through actionPerformed by its action command, and
 * pause/resume set the state field of every started thread. The queue manager, filters and
 * substitution windows are created on demand.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class MainControlPanel extends JPanel implements ActionListener {
  JComboBox levelsBox = new JComboBox(new String[] {"Unlimited levels", "0 - Starting web site only", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
  /**
   * Placeholder only: buildPanels replaces it with a combo of thread counts before anything is
   * added to a panel.
   */
  JComboBox threadsBox = new JComboBox();
  private JButton levelsHelpButton = new JButton();
  private JButton threadsHelpButton = new JButton();
  JButton startButton = new JButton();
  private JButton queueManagerTopButton = new JButton();
  SearchPanel controller;
  JLabel urlsLeftLabel = new JLabel();
  JLabel urlsDoneLabel = new JLabel();
  JLabel totalUrlsLabel = new JLabel();
  JLabel emailsLabel = new JLabel();
  JLabel ratioLabel = new JLabel();
  private JButton queueManagerButton = new JButton();
  private JButton textSubstitutionTopButton = new JButton();
  private JButton filtersTopButton = new JButton();
  private JButton textSubstitutionButton = new JButton();
  private JButton filtersButton = new JButton();
  JButton pauseButton = new JButton();
  /**
   * Drives lastLevelLimitBox through an EnableOnSelectListener, and startSearch reads it to decide
   * whether a per-domain page limit goes into the session.
   */
  JCheckBox limitLastLevelBox = new JCheckBox();
  /**
   * Kept as a field because startSearch needs it to show the "second" card on this panel.
   */
  CardLayout cardLayout = new CardLayout();
  /**
   * Filled at the end of buildPanels with 998 entries, where index k means k+1 pages per domain.
   */
  JComboBox lastLevelLimitBox = new JComboBox();
  private JButton lastLevelHelpButton = new JButton();
  private Color background = new Color(250, 250, 255);
  /**
   * Created lazily by showQueueManager and then reused, so the window keeps its state between
   * openings.
   */
  QueueManagerFrame queueManager;
  private TextSubstitutionDialog substitutionDialog;
  private FiltersDialog filtersDialog;

  public MainControlPanel(SearchPanel controller) {
    this.controller = controller;
    setOpaque(true);
    setBackground(background);
    setBorder(BorderFactory.createLineBorder(new Color(173, 196, 212), 2));
    buildPanels();
  }
  /**
   * Builds both cards in order, with settings first and statistics second, then fills the
   * last-level limit choices. The card names "first" and "second" are the keys that
   * cardLayout.show uses.
   */
  private void buildPanels() {
    setLayout(cardLayout);
         
    //Panel 1: search settings
    String[] threadCounts = new String[AppResources.defaultThreads];
    // Offers the values 1 through AppResources.defaultThreads. For example, a default of 4 gives
    // "1".."4", and startSearch parses the chosen text back into an int.
    for (int i = 0; i < AppResources.defaultThreads; i++) {
      threadCounts[i] = String.valueOf(i + 1);
     }    
    threadsBox = new JComboBox(threadCounts);
    JPanel panel1= new JPanel();
    panel1.setBackground(background);
    // Four columns and 17 rows. Buttons sit on even rows 2, 4, 6 and 16, the level controls on
    // rows 8–11 and the thread controls on rows 13–14. Only the last row grows, so spare height
    // collects below the Start button.
    panel1.setLayout(
      new FormLayout(
        "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:8DLU:NONE",
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(0.1)"));
    CellConstraints cc = new CellConstraints();

    startButton.setName("start");
    startButton.setText("Start");
    startButton.setIcon(AppResources.startIcon);
    startButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    startButton.setIconTextGap(10);
    startButton.setFont(new Font("Tahoma", Font.BOLD, 14));
    startButton.setForeground(new Color(51, 51, 51));
    startButton.setActionCommand("start");
    startButton.addActionListener(this);
    // Spans columns 2–3 so that the Start button lines up under the label and help-icon pair.
    panel1.add(startButton, cc.xywh(2, 16, 2, 1));

    JLabel label = new JLabel();
    label.setText("Levels allowed:");
    panel1.add(label, cc.xy(2, 8));

    levelsHelpButton.setActionCommand("levels_help");
    levelsHelpButton.setBorderPainted(false);
    levelsHelpButton.setContentAreaFilled(false);
    levelsHelpButton.setName("levels_help");
    levelsHelpButton.setOpaque(false);
    levelsHelpButton.addActionListener(this);
    levelsHelpButton.setIcon(AppResources.helpIcon);
    levelsHelpButton.setToolTipText(AppResources.levelsTooltip);
    panel1.add(levelsHelpButton, cc.xy(3, 8));

    levelsBox.setName("levels");
    panel1.add(levelsBox, cc.xywh(2, 9, 2, 1));

    // The listener gets this panel, not the checkbox, so it can reach the other controls it
    // toggles.
    EnableOnSelectListener enableListener = new EnableOnSelectListener(this);
    limitLastLevelBox.setText("Limit last level");
    limitLastLevelBox.setBackground(background);
    limitLastLevelBox.addChangeListener(enableListener);
    panel1.add(limitLastLevelBox, cc.xy(2, 10));

    threadsBox.setName("threads");
    panel1.add(threadsBox, cc.xywh(2, 14, 2, 1));
    
    // Shares the "queuemanager" command with queueManagerButton on the second card, so both open
    // the same window through actionPerformed.
    queueManagerTopButton.setActionCommand("queuemanager");
    queueManagerTopButton.addActionListener(this);
    queueManagerTopButton.setName("queue_manager");
    queueManagerTopButton.setText("Queue Manager");
    queueManagerTopButton.setIcon(AppResources.queueManagerIcon);
    queueManagerTopButton.setHorizontalAlignment(SwingConstants.LEFT);
    queueManagerTopButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    panel1.add(queueManagerTopButton, cc.xywh(2, 2, 2, 1));
    
    filtersTopButton.setActionCommand("filters");
    filtersTopButton.setName("filters");
    filtersTopButton.setText("Filters");
    filtersTopButton.setIcon(AppResources.filtersIcon);
    filtersTopButton.setHorizontalAlignment(SwingConstants.LEFT);
    filtersTopButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    filtersTopButton.addActionListener(this);
    panel1.add(filtersTopButton, cc.xywh(2, 4, 2, 1));

    JLabel label1 = new JLabel();
    label1.setText("Simultaneous searches:");
    panel1.add(label1, cc.xy(2, 13));

    threadsHelpButton.setActionCommand("threads_help");
    threadsHelpButton.setBorderPainted(false);
    threadsHelpButton.setContentAreaFilled(false);
    threadsHelpButton.setName("threads_help");
    threadsHelpButton.setOpaque(false);
    threadsHelpButton.addActionListener(this);
    threadsHelpButton.setIcon(AppResources.helpIcon);
    threadsHelpButton.setToolTipText(AppResources.simultaneousTooltip);
    panel1.add(threadsHelpButton, cc.xy(3, 13));
    
    textSubstitutionTopButton.setActionCommand("textsubstitution");
    textSubstitutionTopButton.setText("Text Substitution");
    textSubstitutionTopButton.setIcon(AppResources.substitutionIcon);
    textSubstitutionTopButton.setHorizontalAlignment(SwingConstants.LEFT);
    textSubstitutionTopButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    textSubstitutionTopButton.addActionListener(this);
    panel1.add(textSubstitutionTopButton, cc.xywh(2, 6, 2, 1));

    lastLevelHelpButton.setActionCommand("last_level_help");
    lastLevelHelpButton.setBorderPainted(false);
    lastLevelHelpButton.setContentAreaFilled(false);
    lastLevelHelpButton.setName("last_level_limit_help");
    lastLevelHelpButton.setIcon(AppResources.helpIcon);
    lastLevelHelpButton.setToolTipText(AppResources.lastLevelTooltip);
    panel1.add(lastLevelHelpButton, cc.xy(3, 10));

    lastLevelLimitBox.setName("last_level_limit");
    // Starts disabled to match the unchecked "Limit last level" box.
    lastLevelLimitBox.setEnabled(false);
    panel1.add(lastLevelLimitBox, cc.xywh(2, 11, 2, 1));

    // Row and column lists must cover every index of the grid spec above, which has 4 columns and
    // 17 rows.
    LayoutUtil.addSpacers(panel1, new int[] {1,2,3,4}, new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17});
    add(panel1, "first");

    //PANEL 2: running search statistics
    JPanel panel2 = new JPanel();
    // Column 4 is the growing value column where the counters sit, to the right of their captions
    // in column 2. The 2DLU and 4DLU rows are spacing between groups.
    FormLayout formlayout = new FormLayout(
        "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(1.0),"+
        "FILL:DEFAULT:NONE",
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:16DLU:NONE,CENTER:DEFAULT:NONE,"+
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(0.5)");
    CellConstraints cc2 = new CellConstraints();
    panel2.setLayout(formlayout);
    panel2.setBackground(background);

    JLabel label2 = new JLabel();
    label2.setFont(new Font("Tahoma", Font.BOLD, 11));
    label2.setText("URL's");
    // Section headers span columns 2–4 so they can be wider than the caption column.
    panel2.add(label2, cc2.xywh(2, 2, 3, 1));

    JLabel label3 = new JLabel();
    label3.setText("To process:");
    panel2.add(label3, cc2.xy(2, 4));

    // The counter labels start at "0" and are named so they can be told apart. The code here never
    // updates them.
    urlsDoneLabel.setName("urlsdone");
    urlsDoneLabel.setText("0");
    panel2.add(urlsDoneLabel, cc2.xy(4, 6));

    urlsLeftLabel.setName("urlsleft");
    urlsLeftLabel.setText("0");
    panel2.add(urlsLeftLabel, cc2.xy(4, 4));

    JLabel label4 = new JLabel();
    label4.setText("Processed:");
    panel2.add(label4, cc2.xy(2, 6));

    JLabel label5 = new JLabel();
    label5.setText("Total:");
    panel2.add(label5, cc2.xy(2, 8));

    totalUrlsLabel.setName("totalurls");
    totalUrlsLabel.setText("0");
    panel2.add(totalUrlsLabel, cc2.xy(4, 8));    
    
    queueManagerButton.setActionCommand("queuemanager");
    queueManagerButton.addActionListener(this);
    queueManagerButton.setName("queuemanager");
    queueManagerButton.setText("Queue Manager");
    queueManagerButton.setIcon(AppResources.queueManagerIcon);
    queueManagerButton.setHorizontalAlignment(SwingConstants.LEFT);
    queueManagerButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    panel2.add(queueManagerButton, cc2.xywh(2, 18, 3, 1));

    JLabel label6 = new JLabel();
    label6.setFont(new Font("Tahoma", Font.BOLD, 11));
    label6.setText("Emails");
    panel2.add(label6, cc2.xy(2, 10));

    JLabel label7 = new JLabel();
    label7.setText("Extracted:");
    panel2.add(label7, cc2.xy(2, 12));

    emailsLabel.setName("emails");
    emailsLabel.setText("0");
    panel2.add(emailsLabel, cc2.xy(4, 12));

    JLabel label8 = new JLabel();
    label8.setText("Email/URL ratio:");
    panel2.add(label8, cc2.xy(2, 14));

    ratioLabel.setName("ratio");
    ratioLabel.setText("0");
    panel2.add(ratioLabel, cc2.xy(4, 14));
    
    filtersButton.setActionCommand("filters");
    filtersButton.setName("filters");
    filtersButton.setText("Filters");
    filtersButton.setIcon(AppResources.filtersIcon);
    filtersButton.setHorizontalAlignment(SwingConstants.LEFT);
    filtersButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    filtersButton.addActionListener(this);
    panel2.add(filtersButton, cc2.xywh(2, 20, 3, 1));
    
    textSubstitutionButton.setActionCommand("textsubstitution");
    textSubstitutionButton.setName("text_substitution");
    textSubstitutionButton.setText("Text Substitution");
    textSubstitutionButton.setIcon(AppResources.substitutionIcon);
    textSubstitutionButton.setHorizontalAlignment(SwingConstants.LEFT);
    textSubstitutionButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    textSubstitutionButton.addActionListener(this);
    panel2.add(textSubstitutionButton, cc2.xywh(2, 22, 3, 1));
    
    // Shown only on the second card, so it can be pressed only after startSearch has created
    // controller.threads. actionPerformed swaps its command between "pause" and "resume".
    pauseButton.setActionCommand("pause");
    pauseButton.setName("pause");
    pauseButton.setText("Pause");
    pauseButton.setIcon(AppResources.pauseIcon);
    pauseButton.addActionListener(this);
    panel2.add(pauseButton, cc2.xywh(2, 24, 3, 1));


    // Covers all 5 columns and 26 rows of panel2's grid spec.
    LayoutUtil.addSpacers(panel2,  new int[] {1,2,3,4,5}, new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26});
    add(panel2, "second");
    
    // Produces "1 page per domain", then "2 pages per domain" up to "998 pages per domain". The
    // plural suffix is set only after the first item is added, and i < 999 stops after 998.
    String plural="";
    int i = 1;
    while (i < 999) {
    	lastLevelLimitBox.addItem(i+" page"+plural+" per domain");
    	plural="s";
    	i++;
    }
  }
  /**
   * Creates the frame only on first use. Each later call reshows the same frame and refreshes both
   * of its lists, so the contents reflect the current queue.
   */
  public final void showQueueManager() {
    if (queueManager == null)
      queueManager = new QueueManagerFrame(controller.mainFrame, controller.searchEngines);
    queueManager.setVisible(true);
    queueManager.mainView.refreshToProcessPage();
    queueManager.mainView.refreshProcessedPage();
    queueManager.requestFocus();
  }
  /**
   * Checks the queue first and returns before any session value is changed if the queue is empty.
   * It then writes the settings, rebuilds the per-thread status view and starts the crawler
   * threads. The showErrors argument is not read here.
   */
  public final void startSearch(boolean showErrors) {
    if (controller.session.queue.q.size() == 0) {
      JOptionPane.showMessageDialog(this.controller,
          "<html>Your queue is empty.<br><br>Use the Queue Manager to add an URL or to perform a keyword search.<br><br>"+
          "You can also use the search wizard to set the main search parameters. </html>",
          "Empty Queue", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
      return;
    }
    // Always parses cleanly, because threadsBox holds only the decimal strings built in
    // buildPanels.
    int threadsCount = Integer.parseInt((String)this.threadsBox.getSelectedItem());
    controller.session.threads = threadsCount;
    if (limitLastLevelBox.isSelected()) {
      lastLevelLimitBox.setEnabled(true);
      // Maps the selected index k to a limit of k+1 pages; for example, index 2 ("3 pages per
      // domain") stores 3. When the box is unchecked, last_level_limit keeps its previous value.
      controller.session.last_level_limit = (lastLevelLimitBox.getSelectedIndex() + 1);
    }else
      lastLevelLimitBox.setEnabled(false);
    // Maps "Unlimited levels" (index 0) to -1, "0 - Starting web site only" (index 1) to 0, and
    // "3" (index 4) to 3.
    controller.session.level = (this.levelsBox.getSelectedIndex() - 1);
    
    // one status row per crawler thread
    JPanel[] rows = new JPanel[controller.session.threads];
    int i;
    // The three label arrays are replaced on every start and sized by session.threads, so row i in
    // each array belongs to crawler thread i.
    controller.levelLabels = new GradientLabel[controller.session.threads];
    controller.urlLabels = new GradientLabel[controller.session.threads];
    controller.iconLabels = new JLabel[controller.session.threads];
    controller.threadsPanel = new JPanel();
    final ColumnFlowLayout flowlayout = new ColumnFlowLayout(true, false);
    controller.threadsPanel.setLayout(flowlayout);  
    flowlayout.fillWidth = true;
    // Resets to 0 and then adds 26 per row (25 height plus 1 gap); for example, 4 threads give a
    // preferred height of 104.
    controller.threadsHeight = 0;
    final int resultHeight = 25;
    final int resultGap = 1;
    for (i=0; i<rows.length; i++) {
    	rows[i] = new JPanel();
    	rows[i].setLayout(new BorderLayout());
    	controller.levelLabels[i] = new GradientLabel();  
    	controller.levelLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
    	controller.levelLabels[i].setPreferredSize(new Dimension(20, 10));
    	controller.levelLabels[i].setText("");
    	controller.urlLabels[i] = new GradientLabel();  
    	controller.urlLabels[i].setText("  idle");
    	// iconLabels is declared as JLabel[], which can hold a GradientLabel because GradientLabel
    	// is assigned into that array.
    	controller.iconLabels[i] = new GradientLabel();
    	controller.iconLabels[i].setIcon(AppResources.greyIcon);
    	rows[i].add(controller.levelLabels[i], BorderLayout.WEST);
        rows[i].add(controller.urlLabels[i], BorderLayout.CENTER);
        rows[i].add(controller.iconLabels[i], BorderLayout.EAST);      
    	controller.threadsPanel.add(rows[i]);
    	controller.threadsHeight+=resultHeight+resultGap;
    }
    // Takes the current width of the scroll pane so the rows fill it, and uses the summed height
    // so the viewport can scroll when the rows overflow.
    controller.threadsPanel.setPreferredSize(new Dimension(controller.resultsScroll.getWidth(), controller.threadsHeight));
    controller.resultsScroll.getViewport().add(controller.threadsPanel);

    // Cleared before any thread starts, so a new run never begins in a paused state left over from
    // an earlier run.
    controller.session.paused = false;
    controller.threads = new CrawlerThread[threadsCount];
    for (i = 0; i < threadsCount; i++) {
      // Each thread receives its index i, the same index as its row in levelLabels, urlLabels and
      // iconLabels.
      controller.threads[i] = new CrawlerThread(controller,i);
      (controller.threads[i]).start();
    }
    cardLayout.show(this, "second");
  }
  /**
   * Reuses the dialog only while it is still showing. A dialog that was closed is replaced with a
   * new one rather than reshown.
   */
  public final void showSubstitution() {
    if ((this.substitutionDialog == null) || (!this.substitutionDialog.isVisible()))
      this.substitutionDialog = new TextSubstitutionDialog(controller.mainFrame);
    this.substitutionDialog.setVisible(true);
    this.substitutionDialog.requestFocus();
  }
  /**
   * Follows the same reuse rule as showSubstitution: a new FiltersDialog is made whenever the
   * previous one is missing or hidden.
   */
  public final void showFilters() {
    if ((this.filtersDialog == null) || (!this.filtersDialog.isVisible()))
      this.filtersDialog = new FiltersDialog(controller.mainFrame);
    this.filtersDialog.setVisible(true);
    this.filtersDialog.requestFocus();
  }
  @Override
  public final void actionPerformed(ActionEvent action) {
    String commandString = action.getActionCommand();
    if (commandString.equals("pause")) {
      controller.session.paused = true;
      // Loops to session.threads, which equals the length of controller.threads because
      // startSearch sets both from the same parsed count. State 2 is written on pause and state 1
      // on resume.
      for (int i = 0; i < controller.session.threads; i++) {
        (controller.threads[i]).state=2;
      }
      pauseButton.setText("Resume");
      pauseButton.setIcon(AppResources.startIcon);
      // Switching the command makes the same button act as Resume on its next press.
      pauseButton.setActionCommand("resume");
    } else if (commandString.equals("queuemanager")) {
      showQueueManager();
    } else if (commandString.equals("resume")) {
      controller.session.paused = false;
      for (int i = 0; i < controller.session.threads; i++){
    	  (controller.threads[i]).state=1;
        }  
      pauseButton.setText("Pause");
      pauseButton.setIcon(AppResources.pauseIcon);
      pauseButton.setActionCommand("pause");
    } else if (commandString.equals("start")) {
      startSearch(true); 
    } else if (commandString.equals("filters")) {
      showFilters();
    } else if (commandString.equals("textsubstitution")) {
      showSubstitution();
    }
   }
}
