package com.evvolin;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program: sets up the look and feel on the event thread, then checks the licence
 * and opens the main window.
 */
public final class Main {
  static final boolean isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");
  static final String lineSeparator = System.getProperty("line.separator");
  static final String userHome = System.getProperty("user.home");
  static final String fileSeparator = System.getProperty("file.separator");

  // DES key of the licence file
  static final byte[] cipherKey = {0x13, 0x5a, (byte) 0x9c, 0x07, (byte) 0xe1, 0x3d, 0x68, (byte) 0xb4};

  UI frame;
  String version = "2.0";
  File startupFile;
  int trialLimit = 1000;

  public Main(File file) {
    this.startupFile = file;
    new LicenseCheckThread(this).start();
  }

  static void initialize() throws ClassNotFoundException {
    // loading the factory installs it as Rhino's global one, so page scripts get a time limit
    Class.forName(TimeLimitedContextFactory.class.getName());
  }

  static void registerFrame(UI frame) {
    frame.setLocationRelativeTo(null);
    JOptionPane.setRootFrame(frame);
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new LaunchTask(args));
  }
}
