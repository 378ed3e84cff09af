/*
 * A Swing label that turns on shape antialiasing in the Graphics2D it is given, then lets ordinary
 * JLabel painting draw with that hint set.
 */
package com.evvolin;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public final class AntialiasedLabel extends JLabel {
    @Override
    public final void paint(Graphics graphics) {
        Graphics2D g2 = (Graphics2D)graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(g2);
    }
}
