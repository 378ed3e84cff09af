/*
 * Undecorated start-up window with the splash image above a progress bar that paints its text; it
 * is packed to its contents and centred on the screen. The bar is package-visible so start-up code
 * can drive it, and construction errors are only printed.
 */
package com.evvolin;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

final class SplashWindow 
  extends JWindow {
  JProgressBar progressBar = new JProgressBar();
  private JLabel iconLabel;

  public SplashWindow() {
    super();
    
    try {
      JPanel pane = new JPanel();
      
      pane.setLayout(new BorderLayout());
      this.getContentPane().add(pane);
      
      iconLabel = new JLabel();
      iconLabel.setIcon(AppResources.splashIcon);
      
      progressBar.setOrientation(JProgressBar.HORIZONTAL);
      progressBar.setString("");
      progressBar.setBorderPainted(false);
      progressBar.setStringPainted(true);
      
      pane.add(iconLabel, BorderLayout.CENTER);
      pane.add(progressBar, BorderLayout.SOUTH);
      
      this.pack();
      this.setLocationRelativeTo(null);
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  
}
