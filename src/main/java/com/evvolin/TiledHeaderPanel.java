package com.evvolin;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Header strip: the corner image sits at the left, and the repeat image is tiled rightwards from
 * the corner's edge, stretched to the panel height.
 */
public final class TiledHeaderPanel extends JPanel
{
	// NEW PRIVATE VARIABLES
	private Image cornerImage;
	private Image repeatImage;
	private int repeatWidth;
	private int cornerWidth;
	private int cornerHeight;
	
	// NEW CONSTRUCTOR
	public TiledHeaderPanel()
	{
		// Create images
		this.cornerImage = new ImageIcon(AppResources.readResourceBytes("icons/top_left.gif")).getImage();
		this.repeatImage = new ImageIcon(AppResources.readResourceBytes("icons/top_repeat.png")).getImage();
		
		// Assign values
		this.repeatWidth = this.repeatImage.getWidth(this);
		this.repeatImage.getHeight(this);
		// Sizes are read once, so image changes after construction are not picked up.
		this.cornerWidth = this.cornerImage.getWidth(this);
		this.cornerHeight = this.cornerImage.getHeight(this);
	}
	
	// NEW METHOD - PAINT COMPONENT
	protected final void paintComponent(Graphics graphicsContext)
	{
		// Call super method
		super.paintComponent(graphicsContext);
		
		// Get height of panel
		int height = this.getHeight();
		
		// Get width of panel
		int width = this.getWidth();
		
		// Check for 2D graphics context
		if (graphicsContext instanceof Graphics2D)
		{
			// Cast to 2D graphics context
			Graphics2D graphicsContext2D = (Graphics2D)graphicsContext;
			
			// Starting position
			int startPos = this.cornerWidth;  // Start the image block after the corner image
			
			// Iterate to panel capacity
			while (startPos <= width)
			{
				// Paint repeat image
				graphicsContext2D.drawImage(this.repeatImage, startPos, -1, this.repeatWidth, height, this);
				
				// Increase starting position
				startPos += this.repeatWidth;
			}
			
			// Paint corner image on top
			graphicsContext2D.drawImage(this.cornerImage, 0, 1, this.cornerWidth, this.cornerHeight, this);
		}
	}
}
