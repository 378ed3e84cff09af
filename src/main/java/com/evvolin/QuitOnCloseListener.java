package com.evvolin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class QuitOnCloseListener extends WindowAdapter {
  private UI ui;

  QuitOnCloseListener(UI ui) {
    this.ui = ui;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    ui.quit();
  }
}
