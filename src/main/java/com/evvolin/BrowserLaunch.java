package com.evvolin;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Opens web addresses in the system browser.
 */
public final class BrowserLaunch {
  public static void openURL(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(new URI(url));
      } else if (Main.isMac) {
        Runtime.getRuntime().exec(new String[] {"open", url});
      } else if (System.getProperty("os.name").startsWith("Windows")) {
        Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
      } else {
        Runtime.getRuntime().exec(new String[] {"xdg-open", url});
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null,
          "<html>The web browser could not be opened.<br>Please visit: " + Static.HTMLEntityEncode(url) + "</html>",
          "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
    }
  }
}
