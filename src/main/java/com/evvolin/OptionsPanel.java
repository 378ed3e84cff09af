package com.evvolin;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Content of the progress dialog shown while a session is opened or saved: a status text and a
 * progress bar.
 */
public final class OptionsPanel extends JPanel {
  JLabel statusLabel = new JLabel(" ");
  JProgressBar progressBar = new JProgressBar();

  public OptionsPanel() {
    super(new BorderLayout(10, 10));
    setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    add(statusLabel, BorderLayout.CENTER);
    add(progressBar, BorderLayout.SOUTH);
  }
}
