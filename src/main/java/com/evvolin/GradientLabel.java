/*
 * Label that fills its area with a vertical gradient from light grey at the top to white at the
 * bottom, inside an etched border, before painting its own text and icon.
 */
package com.evvolin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class GradientLabel extends JLabel {
    private Color startColor = null;
    private Color endColor = null;

    public GradientLabel() {
        this(new Color(204, 204, 204), new Color(255, 255, 255));
    }

    private GradientLabel(Color startColor, Color endColor) {
        super();

        this.startColor = startColor;
        this.endColor = endColor;
        this.setBorder(BorderFactory.createEtchedBorder());
    }

    @Override
    protected final void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        int width = getWidth();
        int height = getHeight();

        // The gradient spans exactly 0 to height, the same range as the fill, so the cyclic flag
        // never repeats it inside the label.
        g2d.setPaint(new GradientPaint(0, 0, startColor, 0, height, endColor, true));
        g2d.fillRect(0, 0, width, height);
        // Called after the fill so the text and icon are drawn over the gradient.
        super.paintComponent(g);
    }
}
