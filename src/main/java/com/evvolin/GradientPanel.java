package com.evvolin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Fills the whole panel with a gradient on every paint, painting over the background drawn by
 * super.
 */
public final class GradientPanel extends JPanel
{
	// NEW PRIVATE VARIABLES
	private Color startColor;
	private Color endColor;
	private int direction;
	
	// NEW CONSTRUCTORS
	public GradientPanel()
	{
		// Pass defaults
		this(new Color(116, 204, 254), new Color(197, 238, 254), 0);
	}
	
	/**
	 * Orientation 0 fades from top to bottom, and any other value fades left to right. The
	 * no-argument form uses a light blue top-to-bottom fade.
	 */
	public GradientPanel(Color gradientStart, Color gradientEnd, int gradientOrientation)
	{
		// Make fields
		this.direction = gradientOrientation;
		this.startColor = gradientStart;
		this.endColor = gradientEnd;
	}
	
	// NEW METHOD - PAINT COMPONENT
	protected final void paintComponent(Graphics graphicsContext)
	{
		// Call super method
		super.paintComponent(graphicsContext);
		
		// Check for 2D graphics
		if (graphicsContext instanceof Graphics2D)
		{
			// Get height of panel
			int height = this.getHeight();
			
			// Get width of panel
			int width = this.getWidth();
			
			// Create gradient paint
			GradientPaint paint = ((this.direction == 0) ? new GradientPaint(0, 0, this.startColor, 0, height, this.endColor) : new GradientPaint(0, 0, this.startColor, width, 0, this.endColor));
			
			// Cast to Graphics2D to use setPaint method
			Graphics2D graphicsContext2D = (Graphics2D)graphicsContext;
			
			// Set the paint
			graphicsContext2D.setPaint(paint);
			
			// Fill the rectangle
			graphicsContext2D.fillRect(0, 0, width, height);
		}
	}
}
