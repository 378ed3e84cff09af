package com.evvolin;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public final class SettingsDialog
extends JDialog {
  OptionsPanel contentPanel;
  SessionLoader loader;
  SearchPanel controller;
  
  public SettingsDialog(SearchPanel controller) {
    this.controller = controller;
    
    this.setModal(true);
    this.setResizable(false);
    this.setSize(300, 150);
    
    if(this.contentPanel == null) {
      this.contentPanel = new OptionsPanel();
    }
    this.setContentPane(this.contentPanel);
    
    // Same centring as elsewhere, e.g. 300x150 on a 1024x768 screen goes to (362, 309).
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension s = this.getSize();
    if (s.height > d.height)
      s.height = d.height;
    if (s.width > d.width)
      s.width = d.width;
    this.setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
    
    // The owner is used only for its icon. A null owner or a failed cast returns early, after all
    // other setup is done.
    try {
      //set the main icon on the parent frame
      Frame parent = (Frame) this.getOwner();
      if(parent == null)
        return;
      
      parent.setIconImage(AppResources.mainIcon.getImage());
    } catch (Exception ex) {
      return;
    }
    
  }
  
  // The dialog is modal and shown on the event thread, which runs the hide queued here only once
  // the dialog shows: hidden earlier, it would keep its caller waiting for ever.
  final void hideWhenShown() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        SettingsDialog.this.setVisible(false);
      }
    });
  }
  
}
