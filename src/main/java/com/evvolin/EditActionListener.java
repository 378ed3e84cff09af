package com.evvolin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

/**
 * Carries out the item chosen in the edit menu on the component it was shown for.
 */
final class EditActionListener implements ActionListener {
  private TextPopupMenu menu;

  EditActionListener(TextPopupMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    JTextComponent component = TextPopupMenu.currentComponent;
    if (component == null)
      return;
    Object item = e.getSource();
    if (item == menu.cutItem)
      component.cut();
    else if (item == menu.copyItem)
      component.copy();
    else if (item == menu.pasteItem)
      component.paste();
    else if (item == menu.deleteItem)
      component.replaceSelection("");
    else if (item == menu.selectAllItem)
      component.selectAll();
  }
}
