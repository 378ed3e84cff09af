/*
 * Opens the shared edit menu at the mouse for the right-clicked text component, with the edit
 * items on only when that component is editable and enabled.
 */
package com.evvolin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Shows the edit menu for the text component that was right-clicked.
 */
final class TextPopupListener extends MouseAdapter {
  private TextPopupMenu menu;

  TextPopupListener(TextPopupMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    showMenu(e);
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    showMenu(e);
  }

  /**
   * Both press and release call this, since platforms differ on which of the two is the popup
   * trigger.
   */
  private void showMenu(MouseEvent e) {
    if (!e.isPopupTrigger())
      return;
    JTextComponent component = (JTextComponent) e.getComponent();
    TextPopupMenu.currentComponent = component;
    if (component.isEditable() && component.isEnabled())
      TextPopupMenu.enableEditItems(menu);
    else
      TextPopupMenu.disableEditItems(menu);
    component.requestFocusInWindow();
    menu.show(component, e.getX(), e.getY());
  }
}
