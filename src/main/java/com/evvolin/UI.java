/*
 * Main application frame: it hosts the SearchPanel and builds a menu bar whose items all send
 * their action command to actionPerformed, which routes each command to the panel, a dialog or a
 * method here. When Main.isMac is set, Preferences, About and Quit are left out of the menus and
 * bound through OsxAdapter to the methods of those names instead. The frame enforces a minimum
 * size with MinSizeResizeListener, hands closing to a QuitOnCloseListener, and shows a trial title
 * and notice when trialVersion is set before updateTitle.
 */
package com.evvolin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class UI 
extends JFrame 
implements ActionListener {
  
  private JPanel contentPane;
  private BorderLayout borderLayout = new BorderLayout();
  
  private Dimension windowSize = new Dimension(780, 550);
  /**
   * Floor passed to MinSizeResizeListener, which pushes the frame back up to 680x480 whenever it
   * is resized smaller.
   */
  public final Dimension minimumSize = new Dimension(680, 480);
  /**
   * Set by start-up code before updateTitle; true switches on the trial title, the notice and the
   * Register item.
   */
  boolean trialVersion = false;
  
  private JMenuBar menuBar = new JMenuBar();
  
  private JMenu fileMenu = new JMenu("File");
  private JMenu searchMenu = new JMenu("Search");
  private JMenu toolsMenu = new JMenu("Tools");
  private JMenu helpMenu = new JMenu("Help");
  
  /**
   * Created during field initialisation, before the constructor body runs, and given this frame.
   */
  SearchPanel controller = new SearchPanel(this);

  private DebugWindow debugDialog;

  Main main;
  
  public UI(Main main) {
    // Any exception while building is only printed and leaves a partly built frame.
    try {
      this.main = main;      
      // Closing does nothing by itself; the QuitOnCloseListener added below handles the close.
      this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      contentPane = (JPanel) this.getContentPane();
      contentPane.setLayout(borderLayout);
      this.setSize(windowSize);
      this.setTitle("Email Grabber 2");
      contentPane.add(controller, BorderLayout.CENTER);
      
      //create menu
      menuBar.add(fileMenu);
      menuBar.add(searchMenu);
      menuBar.add(toolsMenu);
      menuBar.add(helpMenu);
      //File Menu:
      fileMenu.add(createMenuItem(UI.scaleIcon(AppResources.newIcon),
          "New", "new", KeyEvent.VK_N));
      fileMenu.add(createMenuItem(UI.scaleIcon(AppResources.openIcon),
          "Open", "open", KeyEvent.VK_O));
      fileMenu.add(createMenuItem(UI.scaleIcon(AppResources.saveIcon),
          "Save", "save", KeyEvent.VK_S));
      fileMenu.add(createMenuItem(UI.scaleIcon(AppResources.saveIcon),
          "Save As", "saveas", -1));
      fileMenu.add(createMenuItem(UI.scaleIcon(AppResources.exportIcon),
          "Export", "export", KeyEvent.VK_E));
      // Without Main.isMac, Preferences and Quit go in the File menu; otherwise
      // registerOsxHandlers binds them.
      if(!Main.isMac) {
        fileMenu.add(createMenuItem(AppResources.preferencesIcon,
            "Preferences", "preferences", KeyEvent.VK_P));
        fileMenu.addSeparator();
        fileMenu.add(createMenuItem(AppResources.cancelIcon,
            "Quit", "quit", KeyEvent.VK_Q));
      }
      //Search Menu
      searchMenu.add(createMenuItem(AppResources.queueManagerIcon,
          "Queue Manager", "queue_manager", KeyEvent.VK_U));
      searchMenu.add(createMenuItem(AppResources.substitutionIcon, "Text Substitution",
          "substitution", KeyEvent.VK_T));
      searchMenu.add(createMenuItem(AppResources.filtersIcon,
          "Filters", "filters", KeyEvent.VK_F));
      //Tools Menu
      toolsMenu.add(createMenuItem(
          UI.scaleIcon(AppResources.wizardIcon), "Search Wizard",
          "wizard", KeyEvent.VK_W));
      toolsMenu.add(createMenuItem(AppResources.testIcon,
          "Debug Search", "debug", KeyEvent.VK_D));
      toolsMenu.add(createMenuItem(UI.scaleIcon(AppResources.mergeIcon),
          "Merge Files", "merge", KeyEvent.VK_M));
      //Help menu
      helpMenu.add(createMenuItem(null, "Documentation", "documentation",
          -1));
      if(!Main.isMac) {
        helpMenu.addSeparator();
        helpMenu.add(createMenuItem(null, "About", "about",
            KeyEvent.VK_A));
      }
      
      menuBar.setBorder(null);
      
      registerOsxHandlers();
      
      this.setJMenuBar(menuBar);
      this.setIconImage(AppResources.mainIcon.getImage());
      // With dynamic layout off, the frame is not laid out continuously while it is dragged to a
      // new size.
      Toolkit.getDefaultToolkit().setDynamicLayout(false);
      getContentPane().addComponentListener(new MinSizeResizeListener(this, minimumSize));
      addWindowListener(new QuitOnCloseListener(this));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /*
   * OS X specific initialization
   */
  private void registerOsxHandlers(){
    if(!Main.isMac)
      return;
    
    try {
      // Handlers are found by name with getDeclaredMethod, so renaming preferences, about or quit
      // makes this throw; the error is printed, and that handler and any later ones are not
      // registered.
      OsxAdapter.setPreferencesHandler(this,
          this.getClass().getDeclaredMethod("preferences",
              (Class[])null)
      );
      OsxAdapter.setAboutHandler(this,
          this.getClass().getDeclaredMethod("about",
              (Class[])null)
      );
      OsxAdapter.setQuitHandler(this,
          this.getClass().getDeclaredMethod("quit",
              (Class[])null)
      );
   } catch (Exception e) {
     System.err.println("Error while loading the OSXAdapter:");
     e.printStackTrace();
    }
    
  }
  
  /**
   * Called from the Preferences menu item and, through OsxAdapter, from the system menu; it opens
   * a new dialog each time.
   */
  public void preferences() {
    PreferencesDialog prefs = new PreferencesDialog(this);
    prefs.setVisible(true);
  }
  
  /**
   * Scales any icon to 16x16 for the menus; some items use their icons unscaled.
   */
  private static ImageIcon scaleIcon(ImageIcon icon) {
    return new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
  }
  
  private JMenuItem createMenuItem(ImageIcon icon, String text, String command, int shortcut) {
    JMenuItem menu_item = new JMenuItem();
    
    menu_item.setIcon(icon);
    
    menu_item.setText(text);
    
    // A negative shortcut, such as the -1 used for Save As, gives no accelerator; any other
    // shortcut combines the key with the platform's menu shortcut modifier.
    if(shortcut >= 0) {
      menu_item.setAccelerator(KeyStroke.getKeyStroke(
          shortcut, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }
    
    menu_item.setActionCommand(command);
    menu_item.addActionListener(this);
    
    return menu_item;
  }
  
  public final void updateTitle() {
    if(this.trialVersion) {
      this.setTitle("Email Grabber 2 - Trial version");
      // Each call in trial mode adds another Register item and shows the notice again, so call
      // this once.
      helpMenu.add(createMenuItem(null, "Register", "register", -1));
      JOptionPane.showMessageDialog(this, 
          "<html>You are running the trial version of Email Grabber 2.<br>" +
          "It is limited to processing 1000 URL's <br>" +
          "and the local part of the email addresses collected will be removed.<br><br>" +
          
          "To purchase the full version please visit our website:<br>" +
          "www.product-site.example</html>", 
          
          "Trial version", JOptionPane.INFORMATION_MESSAGE, AppResources.infoIcon);
    } else {
      this.setTitle("Email Grabber 2");
    }
  }
  
  public void about() {
    AboutDialog ad = new AboutDialog(this);
    ad.setVisible(true);
  }
  
  public boolean quit() {
    // Asks for confirmation only when the session queue's ql_done list is non-empty; declining
    // returns false, and otherwise the VM exits and the return is never reached.
    if(controller.session.queue.ql_done.size() > 0) {
      int response = JOptionPane.showConfirmDialog(
          this, 
          "<html>A search is currently in progress.<br>" +
          "All unsaved work will be lost.<br>" +
          "Do you wish to exit?</html>", 
          "Are you sure?", JOptionPane.YES_NO_OPTION, 
          JOptionPane.QUESTION_MESSAGE, 
          AppResources.questionIcon);
      if(response != JOptionPane.YES_OPTION)
        return false;
    }
    System.exit(0);
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Commands match the strings given to createMenuItem; an unknown command does nothing.
    String command = e.getActionCommand();
    if(command.equals("new")) {
      controller.startNewSession(true);
    } else if(command.equals("open")) {
      controller.openSession(null);
    } else if(command.equals("save")) {
      controller.saveSession(false);
    } else if(command.equals("saveas")) {
      controller.saveSession(true);
    } else if(command.equals("export")) {
      controller.openExportDialog();
    } else if(command.equals("quit")) {
      this.quit();
    } else if(command.equals("queue_manager")) {
      controller.controls.showQueueManager();
    } else if(command.equals("filters")) {
      controller.controls.showFilters();
    } else if(command.equals("substitution")) {
      controller.controls.showSubstitution();
    } else if(command.equals("merge")) {
      controller.openMergeDialog();
    } else if(command.equals("debug")) {
      // A visible debug window is reused and brought to the front; a hidden or absent one is
      // replaced by a new one.
      if (debugDialog == null || !debugDialog.isVisible()) {
        debugDialog = new DebugWindow(this);
      }
      debugDialog.setVisible(true); 
      debugDialog.requestFocus();
    } else if(command.equals("wizard")) {
      controller.openWizard();
    } else if(command.equals("about")) {
      this.about();
    } else if(command.equals("register")) {
      RegisterDialog rd = new RegisterDialog(this);
      rd.setVisible(true);
    } else if(command.equals("preferences")) {
      this.preferences();
    } else if(command.equals("documentation")) {
      BrowserLaunch.openURL("http://www.product-site.example/go/help?utm_source=software&utm_medium=software&utm_campaign=software");
    }
  }
  
}
