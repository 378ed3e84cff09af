/*
 * One shared popup menu offers Cut, Copy, Paste, Delete and Select All for text components.
 * attachTo creates the single static instance on first use and adds its one mouse listener to each
 * component passed in. A single EditActionListener handles all five items, and the system
 * clipboard is taken once when the menu is built. The static enable and disable helpers switch the
 * four items other than Copy together.
 */
package com.evvolin;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Popup menu with edit actions for text components.
 *
 */
public final class TextPopupMenu extends JPopupMenu {
    JMenuItem cutItem = new JMenuItem("Cut", AppResources.cutIcon);
    JMenuItem copyItem = new JMenuItem("Copy", AppResources.copyIcon);
    JMenuItem pasteItem = new JMenuItem("Paste", AppResources.pasteIcon);
    JMenuItem deleteItem = new JMenuItem("Delete", AppResources.deleteIcon);
    JMenuItem selectAllItem = new JMenuItem("Select All", AppResources.selectAllIcon);
    /**
     * Created on the first attachTo call and shared by every component attached afterwards.
     */
    static TextPopupMenu instance;
    /**
     * Static and shared with the listener classes that receive this menu; it starts null.
     */
    static JTextComponent currentComponent = null;
    private TextPopupListener mouseListener=new TextPopupListener(this);
    /**
     * Taken once from the default toolkit when the single instance is built.
     */
    Clipboard clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();

    private TextPopupMenu() {
        super();
        this.add(cutItem);
        this.add(copyItem);
        this.add(pasteItem);
        this.add(deleteItem);
        this.add(selectAllItem);

        EditActionListener editListener=new EditActionListener(this);

        cutItem.addActionListener(editListener);
        copyItem.addActionListener(editListener);
        pasteItem.addActionListener(editListener);
        deleteItem.addActionListener(editListener);
        selectAllItem.addActionListener(editListener);
    }

    /**
     * Each call adds the shared listener again, so a component attached twice receives every mouse
     * event twice.
     */
    public static void attachTo(JTextComponent component){
        if (instance==null){
            instance=new TextPopupMenu();
        }

        component.addMouseListener(instance.mouseListener);
    }

    // Disables all items except Copy.
    static void disableEditItems(TextPopupMenu menu){
        // Copy is left untouched, so text can still be copied while the other edit items are off.
        menu.cutItem.setEnabled(false);
        menu.pasteItem.setEnabled(false);
        menu.deleteItem.setEnabled(false);
        menu.selectAllItem.setEnabled(false);
    }

    // Enables all items except Copy, which is never disabled.
    static void enableEditItems(TextPopupMenu menu){
        menu.cutItem.setEnabled(true);
        menu.pasteItem.setEnabled(true);
        menu.deleteItem.setEnabled(true);
        menu.selectAllItem.setEnabled(true);
    }
}
