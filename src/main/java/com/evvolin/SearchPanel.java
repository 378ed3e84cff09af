/*
 * Builds the main search screen: a toolbar of session actions on top and, below it, the control
 * panel, a results view and a side list of collected emails, all reading one Session object that
 * the methods replace, save or reload. The constructor first sets up one HttpClient with a
 * multi-threaded connection manager, loaded cookies and timeout/retry settings, then lays out the
 * components and fills the email list from the empty session. Toolbar buttons reach
 * startNewSession, openWizard, openSession, saveSession and the export and merge dialogs through
 * actionPerformed. addEmail pushes each new address onto the Swing event thread, and
 * checkSearchFinished decides from the crawler threads' states when the search has run dry.
 */
package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

public final class SearchPanel
extends JPanel
implements ActionListener
{
  // UI components
  private BorderLayout borderLayout = new BorderLayout();
  private JPanel toolbarPanel = new TiledHeaderPanel();
  private FlowLayout toolbarLayout = new FlowLayout();
  private JLabel sessionLabel = new AntialiasedLabel();
  private JButton wizardButton = new JButton();
  private JButton newButton = new JButton();
  private JButton openButton = new JButton();
  private JButton saveButton = new JButton();
  private JButton exportButton = new JButton();
  private JButton mergeButton = new JButton();
  private JLabel countLabel = new JLabel();
  private JPanel centerPanel;
  private ColumnFlowLayout resultsLayout = new ColumnFlowLayout (true, true);
  JScrollPane resultsScroll = new JScrollPane();
  private JPanel sidePanel = new JPanel();
  /**
   * Built in a field initializer, so it receives this panel before the constructor body has run
   * and while mainFrame is still null.
   */
  MainControlPanel controls = new MainControlPanel (this);
  private JScrollPane emailListScroll = new JScrollPane();
  /**
   * Holds the keys of session.emails; refreshResults clears and refills it whenever the session
   * changes.
   */
  DefaultListModel emailListModel = new DefaultListModel();  
  JPanel threadsPanel;
  private JPanel controlsPanel;
  private WhatsNewPanel resultsView = new WhatsNewPanel();
  /**
   * Replaced as a whole by startNewSession and openSession, so code should read this field each
   * time rather than keep an old reference.
   */
  Session session = new Session();
  TextSubstitution textSubstitution = TextSubstitution.getInstance();
  /**
   * startNewSession and checkSearchFinished index this array from 0 to session.threads - 1, so its
   * length must cover session.threads.
   */
  CrawlerThread[] threads;
  /**
   * Loaded once when the panel is built and handed to every wizard dialog opened later.
   */
  LinkedHashMap searchEngines = SearchEngineLoader.loadSearchEngines();
  HttpClient httpClient;
  int threadsHeight = 0;
  /**
   * Declared after emailListModel so that the model already exists when field initialization
   * reaches this list.
   */
  private JList emailList = new JList (emailListModel);
  UI mainFrame;
  private SearchWizardDialog wizardDialog;
  private ExportDialog exportDialog;
  private MergeFilesFrame mergeDialog;
  GradientLabel[] levelLabels, urlLabels;
  JLabel[] iconLabels;

  public
  SearchPanel (UI owner)
  {
    // Any failure during construction is only printed, which leaves the panel as far as it got.
    try
    {
      this.mainFrame = owner;

      // The multi-threaded connection manager lets several worker threads share this single
      // client.
      this.httpClient = new HttpClient (new MultiThreadedHttpConnectionManager());
      HttpState state = new HttpState();
      Cookie[] cookies = CookieLoader.loadCookies();

      // When no cookies load, the client keeps the state it was created with.
      if (cookies != null)
      {
        state.addCookies (cookies);
        this.httpClient.setState (state);
      }

      this.configureHttpClient();

      // main panel
      controlsPanel = new JPanel();
      // No top inset, because the vertical gap of the outer BorderLayout already separates this
      // panel from the toolbar.
      controlsPanel.setBorder (BorderFactory.createEmptyBorder (0, 10, 10, 10));
      BorderLayout mainPanelLayout = new BorderLayout();
      mainPanelLayout.setHgap (10);
      mainPanelLayout.setVgap (10);
      controlsPanel.setLayout (mainPanelLayout);
      controlsPanel.add (controls, BorderLayout.WEST);
      controlsPanel.add (sidePanel, BorderLayout.EAST);
      controlsPanel.add (resultsScroll, BorderLayout.CENTER);
      centerPanel = controlsPanel;

      this.setLayout (this.borderLayout);

      // toolbar main panel
      this.toolbarLayout.setAlignment (FlowLayout.RIGHT);
      JPanel toolbar = new JPanel (this.toolbarLayout);
      toolbar.setOpaque (false);

      // padding panels
      BorderLayout padLayout = new BorderLayout();
      // The top and bottom pads are 15 pixels tall and give the right-aligned toolbar vertical
      // breathing room inside the bordered header.
      Dimension goodSpace = new Dimension (10, 15);
      JPanel topPad = new JPanel();
      topPad.setPreferredSize (goodSpace);
      topPad.setOpaque (false);
      JPanel bottomPad = new JPanel();
      bottomPad.setPreferredSize (goodSpace);
      bottomPad.setOpaque (false);

      this.toolbarPanel.setLayout (padLayout);
      this.toolbarPanel.add (topPad, BorderLayout.NORTH);
      this.toolbarPanel.add (bottomPad, BorderLayout.SOUTH);
      this.toolbarPanel.add (toolbar, BorderLayout.CENTER);
      this.toolbarPanel.setBorder (BorderFactory.createLineBorder (new Color (183, 181, 181)));

      // count label
      this.countLabel.setText ("");
      this.countLabel.setPreferredSize (new Dimension (20, 20));

      // Each toolbar button shows only an icon; its action command has to match a string tested in
      // actionPerformed.
      this.newButton.setText ("");
      this.newButton.setIcon (AppResources.newIcon);
      this.newButton.setVerticalTextPosition (SwingConstants.BOTTOM);
      this.newButton.setHorizontalTextPosition (SwingConstants.CENTER);
      this.newButton.setActionCommand ("new");
      this.newButton.setToolTipText ("Start new session");
      this.newButton.addActionListener (this);
      
      this.wizardButton.setText ("");
      this.wizardButton.setIcon (AppResources.wizardIcon);
      this.wizardButton.setVerticalTextPosition (SwingConstants.BOTTOM);
      this.wizardButton.setHorizontalTextPosition (SwingConstants.CENTER);
      this.wizardButton.setActionCommand ("wizard");
      this.wizardButton.setToolTipText ("Start new session using the search wizard");
      this.wizardButton.addActionListener (this);
      
      this.openButton.setText ("");
      this.openButton.setIcon (AppResources.openIcon);
      this.openButton.setVerticalTextPosition (SwingConstants.BOTTOM);
      this.openButton.setHorizontalTextPosition (SwingConstants.CENTER);
      this.openButton.setActionCommand ("open");
      this.openButton.setToolTipText ("Open a session file");
      this.openButton.addActionListener (this);
      
      this.saveButton.setText ("");
      this.saveButton.setIcon (AppResources.saveIcon);
      this.saveButton.setVerticalTextPosition (SwingConstants.BOTTOM);
      this.saveButton.setHorizontalTextPosition (SwingConstants.CENTER);
      this.saveButton.setActionCommand ("save");
      this.saveButton.setToolTipText ("Save your search session");
      this.saveButton.addActionListener (this);
      
      this.exportButton.setText ("");
      this.exportButton.setIcon (AppResources.exportIcon);
      this.exportButton.setVerticalTextPosition (SwingConstants.BOTTOM);
      this.exportButton.setHorizontalTextPosition (SwingConstants.CENTER);
      this.exportButton.setActionCommand ("export");
      this.exportButton.setToolTipText ("Export the email addresses collected.");
      this.exportButton.addActionListener (this);
      
      this.mergeButton.setText ("");
      this.mergeButton.setIcon (AppResources.mergeIcon);
      this.mergeButton.setVerticalTextPosition (SwingConstants.BOTTOM);
      this.mergeButton.setHorizontalTextPosition (SwingConstants.CENTER);
      this.mergeButton.setActionCommand ("merge");
      this.mergeButton.setToolTipText ("Merge emails from multiple files removing duplicates.");
      this.mergeButton.addActionListener (this);
      
      // Sets a 10-pixel gap between the toolbar at NORTH and the center panel.
      this.borderLayout.setVgap (10);

      toolbar.add (this.sessionLabel);
      toolbar.add (this.wizardButton);
      toolbar.add (this.newButton);
      toolbar.add (this.openButton);
      toolbar.add (this.saveButton);
      toolbar.add (this.exportButton);
      toolbar.add (this.mergeButton);
      toolbar.add (this.countLabel);

      this.add (this.centerPanel, BorderLayout.CENTER);
      this.add (this.toolbarPanel, BorderLayout.NORTH);

      // Fills the email list from the fresh session and then places the results view into its
      // scroll pane.
      this.refreshResults();
      this.attachResultsView();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * The list is rebuilt in the iteration order of session.emails, and the side panel is cleared
   * first so that repeated calls do not add another label and scroll pane each time.
   */
  private void
  refreshResults()
  {
    int i;
    emailListModel.removeAllElements();

    Object[] emails = session.emails.keySet().toArray();

    for (i = 0; i < emails.length; i++)
    {
      emailListModel.addElement (emails[i]);
    }

    sidePanel.removeAll();
    sidePanel.setLayout (resultsLayout);
    JLabel emailLabel = new JLabel ("Emails Extracted:");
    sidePanel.add (emailLabel);
    // The width of 200 sets how wide the email column appears at the EAST edge; the height is left
    // to the layout.
    sidePanel.setPreferredSize (new Dimension (200, 10));
    sidePanel.setMinimumSize (new Dimension (150, 50));
    sidePanel.setMaximumSize (new Dimension (250, 50));
    sidePanel.add (emailListScroll);
    emailListScroll.getViewport().add (emailList);
  }

  private void
  attachResultsView()
  {
    this.resultsScroll.getViewport().add (resultsView);
  }

  /**
   * With showDialog true and at least one entry in ql_done, the user must confirm; any answer
   * other than yes leaves the current search untouched.
   */
  public final void
  startNewSession (boolean showDialog)
  {
    if (showDialog &&
        (session.queue.ql_done.size() > 0))
    {

      if (JOptionPane.showConfirmDialog (this,
        "<html>A search is currently in progress.<br>" +
        "By starting a new search, all the data collected by the current search " +
        "will be discarded.<br><br>Do you wish to continue?</html>",
        "Are you sure?", JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE, AppResources.questionIcon) != JOptionPane.OK_OPTION)
      {
        return;
      }
    }

    try
    {
      // Each running thread is stopped by clearing its running flag, removing it from the array
      // and interrupting it, so it can leave a blocking wait.
      if (threads != null)
      {
        for (int i = 0; i < session.threads; i++)
        {
          if ((threads[i] != null) &&
              threads[i].running)
          {
            threads[i].running = false;
            Thread temp = threads[i];
            threads[i] = null;
            temp.interrupt();
            temp = null;
          }
        }
      }
    }
    catch (Exception ex)
    {}

    // The queue manager belongs to the old session, so it is hidden and dropped before the new
    // session replaces it.
    if (controls.queueManager != null)
    {
      controls.queueManager.setVisible (false);
      controls.queueManager = null;
    }

    // A fresh Session and a reset StringIdRegistry come first, so that the list refresh and
    // control resets below show empty state.
    this.session = new Session();
    StringIdRegistry.getInstance().reset();
    this.attachResultsView();
    this.refreshResults();
    controls.startButton.setText ("Start");
    // Switches the control panel's card layout back to the card named "first" and restores the
    // Start and Pause labels.
    controls.cardLayout.show (controls, "first");
    controls.pauseButton.setText ("Pause");
    controls.pauseButton.setIcon (AppResources.pauseIcon);
    controls.pauseButton.setActionCommand ("pause");
  }

  public final void
  openWizard()
  {
    // A new wizard dialog is made on every call and receives the search engine map loaded at
    // construction.
    wizardDialog = new SearchWizardDialog (this, this.searchEngines);
    wizardDialog.setVisible (true);
    wizardDialog.requestFocus();
  }

  public final void
  openExportDialog()
  {
    exportDialog = new ExportDialog (mainFrame);
    exportDialog.setVisible (true);
  }

  public final void
  openMergeDialog()
  {
    mergeDialog = new MergeFilesFrame (mainFrame);
    mergeDialog.setVisible (true);
  }

  public final void
  saveSession (boolean showDialog)
  {
    File fNew;
    SessionSaveThread sessionSaveThread;
    SettingsDialog dialog;

    Runtime.getRuntime().gc();

    // Only while the queue is still empty are settings copied from the controls. For example,
    // levelsBox index 0 gives level -1 and lastLevelLimitBox index 0 gives a limit of 1;
    // openSession applies the inverse offsets.
    if (this.session.queue.hash.size() == 0)
    {
      // The threads combo holds numeric strings, so "5" becomes 5 threads.
      this.session.threads = Integer.parseInt ((String)controls.threadsBox.getSelectedItem());

      if (controls.limitLastLevelBox.isSelected())
      {
        this.session.last_level_limit = controls.lastLevelLimitBox.getSelectedIndex() + 1;
      }

      this.session.level = controls.levelsBox.getSelectedIndex() - 1;
    }

    // The chooser appears on the first save or whenever showDialog asks for it; later saves go
    // straight to session.file.
    if (this.session.file == null || showDialog)
    {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory (AppResources.getFilePref ("OpenSavePath"));
      chooser.setMultiSelectionEnabled (false);
      chooser.setAcceptAllFileFilterUsed (false);
      chooser.setDialogType (JFileChooser.OPEN_DIALOG);
      chooser.setFileFilter (new ExtensionFileFilter (".eg2", "Session files"));

      if (chooser.showSaveDialog (this) != JFileChooser.APPROVE_OPTION)
      {
        return;
      }

      File file = chooser.getSelectedFile();

      AppResources.setPref ("OpenSavePath", file.getParent());

      // Checks both the typed name and the name with ".eg2" appended, since the extension may be
      // added below.
      if (file.exists() || new File (file.getPath() + ".eg2").exists())
      {

        if (JOptionPane.showConfirmDialog (this.mainFrame,
          "A file with that name already exists. Overwrite?",
          "Overwrite?", JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE, AppResources.questionIcon) != JOptionPane.YES_OPTION)
        {
          return;
        }
      }

      String name = file.getName();

      // A name such as "results" becomes "results.eg2" in the same folder; a name already ending
      // in ".eg2" or ".EG2" is kept.
      if (!name.endsWith (".eg2") && !name.endsWith (".EG2"))
      {
        String parent = file.getParent();
        fNew = new File (parent + File.separator + name + ".eg2");
      }
      else
      {
        fNew = file;
      }

      this.session.file = fNew;
    }

    dialog = new SettingsDialog (this);
    dialog.setTitle ("Saving...");
    // The session is written on a separate SessionSaveThread while the dialog is shown, and the
    // dialog is disposed once setVisible returns.
    sessionSaveThread = new SessionSaveThread (dialog, this.session);
    sessionSaveThread.start();
    dialog.setVisible (true);
    dialog.dispose();
  }

  public final void
  openSession (File fOpen)
  {
    SettingsDialog dialog;

    // With no file given, the user picks one and its folder is saved as the next start folder.
    if (fOpen == null)
    {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory (AppResources.getFilePref ("OpenSavePath"));
      chooser.setMultiSelectionEnabled (false);
      chooser.setAcceptAllFileFilterUsed (false);
      chooser.setDialogType (JFileChooser.OPEN_DIALOG);
      chooser.setFileFilter (new ExtensionFileFilter (".eg2", "Session files"));

      if (chooser.showOpenDialog (this) != JFileChooser.APPROVE_OPTION)
      {
        return;
      }

      fOpen = chooser.getSelectedFile();
      AppResources.setPref ("OpenSavePath", fOpen.getParent());
    }

    // An empty Session stands in while the loader runs.
    Session current = session;
    session = new Session();

    dialog = new SettingsDialog (this);
    dialog.setTitle ("Opening...");
    dialog.loader = new SessionLoader (dialog, fOpen);
    dialog.loader.start();
    dialog.setVisible (true);
    // the current search stays until the new one replaces it, and is stopped with its own threads
    session = current;

    // A null loaded session means the load produced nothing, and the current search is kept
    // unchanged.
    if (dialog.loader.session == null)
    {
      return;
    }

    // Stops the old threads and resets the UI without asking, then installs the loaded session and
    // points it at the file it came from.
    this.startNewSession (false);
    this.session = dialog.loader.session;
    this.session.file = fOpen;

    this.refreshResults();

    // Inverse of the mapping in saveSession: 4 threads selects index 3, and level 2 selects
    // levelsBox index 3.
    this.controls.threadsBox.setSelectedIndex (session.threads - 1);
    this.controls.limitLastLevelBox.setSelected (this.session.last_level_limit > 0);

    if (this.controls.limitLastLevelBox.isSelected())
    {
      this.controls.lastLevelLimitBox.setEnabled (true);
    }
    else
    {
      this.controls.lastLevelLimitBox.setEnabled (false);
    }

    // With no limit stored (0) the index is -1, which clears the combo's selection.
    this.controls.lastLevelLimitBox.setSelectedIndex (this.session.last_level_limit - 1);
    this.controls.levelsBox.setSelectedIndex (this.session.level + 1);

    // A loaded queue that still holds entries means the search can continue, so the button offers
    // Resume.
    if (session.queue.hash.size() > 0)
    {
      this.controls.startButton.setText ("Resume");
    }
    else
    {
      this.controls.startButton.setText ("Start");
    }

    this.controls.startButton.setIcon (AppResources.startIcon);
    this.session.paused = false;

    JOptionPane.showMessageDialog (this, "<html>Your previous search has been loaded.</html>",
      "Search Loaded", JOptionPane.INFORMATION_MESSAGE, AppResources.infoIcon);
    dialog.dispose();
  }

  public final void
  checkSearchFinished()
  {
    boolean finished = true;

    // Empty slots are skipped, so the search counts as finished once every existing thread reports
    // state 3, or when no thread exists at all.
    for (int i = 0; i < session.threads; i++)
    {
      if (threads[i] != null)
      {
        if (threads[i].state != 3)
        {
          finished = false;
        }
      }
    }

    if (finished)
    {
      // Marks the session paused and turns the pause button into a resume button, so the user can
      // add URLs through the Queue Manager and carry on.
      session.paused = true;
      controls.pauseButton.setText ("Resume");
      controls.pauseButton.setIcon (AppResources.startIcon);
      controls.pauseButton.setActionCommand ("resume");

      JOptionPane.showMessageDialog (this,
        "<html>Your search has finished.<br>" +
        "There are no more URL's to process.<br>" +
        "You can export the email addresses collected or <br>" +
        "use the Queue Manager to add new URL's and" +
        " resume your search.</html>", "Finished",
        JOptionPane.INFORMATION_MESSAGE, AppResources.infoIcon);
    }
  }

  public final void
  addEmail (String email)
  {
    try
    {
      // invokeAndWait blocks the caller until AddElementTask has run on the event thread, so this
      // must be called from outside the event dispatch thread, which invokeAndWait refuses.
      SwingUtilities.invokeAndWait (new AddElementTask (this, email));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Synchronized so that concurrent calls do not interleave their parameter writes on the shared
   * client.
   */
  public final synchronized void
  configureHttpClient()
  {
    // The setting is in seconds and the parameter in milliseconds, so a timeout of 30 becomes
    // 30000.
    this.httpClient.getParams().setParameter ("http.socket.timeout", AppSettings.getInstance().getTimeout() * 1000);
    // The false argument tells the handler not to retry requests that were already sent in full.
    this.httpClient.getParams().setParameter ("http.method.retry-handler",
      new DefaultHttpMethodRetryHandler (AppSettings.getInstance().getRetries(), false));
  }


  @Override
  public final void actionPerformed (ActionEvent evt)
  {
    // Commands that match none of the branches are ignored.
    String ac = evt.getActionCommand();

    if (ac.equals ("new"))
    {
      startNewSession (true);
    }
    else if (ac.equals ("wizard"))
    {
      openWizard();
    }
    else if (ac.equals ("open"))
    {
      openSession (null);
    }
    else if (ac.equals ("save"))
    {
      // Passing false shows the file chooser only when the session has no file yet.
      saveSession (false);
    }
    else if (ac.equals ("export"))
    {
      openExportDialog();
    }
    else if (ac.equals ("merge"))
    {
      openMergeDialog();
    }
  }

}
