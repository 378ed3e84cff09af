package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class AboutDialog extends JDialog implements ActionListener
{
	// NEW PRIVATE CONTROLS
	private JLabel splashLabel = new JLabel();
	private JButton okButton = new JButton();
	private JLabel versionLabel = new JLabel();
	private JButton websiteButton = new JButton();
	
	/**
	 * The constructor reads mainWindow.main.version, so the argument must not be null.
	 */
	private UI mainWindow = null;
	
	// NEW CONSTRUCTOR
	public AboutDialog(UI mainWindowArg)
	{
		// Setup dialog
		this.setSize(new Dimension(438, 300));
		// The size is set before setLocationRelativeTo(null), so the centring uses the final size.
		// Because the dialog is modal, setVisible(true) blocks the caller until OK hides it.
		this.setModal(true);
		this.setResizable(false);
		this.setLocationRelativeTo(null);

		// Set the icon about
		try
		{
			// Cast to Frame
			Frame ownerFrame = (Frame)this.getOwner();
			
			// Set the icon
			if (ownerFrame != null)
				ownerFrame.setIconImage(AppResources.mainIcon.getImage());
		}
		
		catch (Exception ex)
		{
		}
		
		// Take mainWindow argument
		this.mainWindow = mainWindowArg;
		
		// Setup Layout Manager
		this.setLayout(new BorderLayout());

		// Setup Panel
		JPanel mainPanel = new JPanel();
		
		// Setup layout manager
		FormLayout layout = new FormLayout(
			"FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
			"CENTER:DEFAULT:GROW(1),CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"
		);
		// Column 2 grows and pushes the link and OK button to the right. Column 5 is a 4DLU gap
		// between them, and row 1 grows around the splash.
		CellConstraints cc = new CellConstraints();
		mainPanel.setLayout(layout);
		
		// Setup Splash label
		this.splashLabel.setName("splash");
		this.splashLabel.setIcon(AppResources.splashIcon);
		// The splash spans all seven columns of the top row.
		mainPanel.add(this.splashLabel, cc.xywh(1, 1, 7, 1));
		
		// Setup OK button
		this.okButton.setActionCommand("ok");
		// OK only hides the dialog without disposing it, so the same instance can be shown again.
		this.okButton.setText("OK");
		this.okButton.setIcon(AppResources.okIcon);
		this.okButton.addActionListener(this);
		mainPanel.add(this.okButton, cc.xy(6, 3));
		
		// Setup version label
		this.versionLabel.setText("v. " + this.mainWindow.main.version);
		this.versionLabel.setForeground(new Color(50, 50, 50));
		mainPanel.add(this.versionLabel, cc.xy(2, 3));
		
		// Setup website button
		this.websiteButton.setActionCommand("web_site");
		// With no border or fill and underlined HTML text, the button looks like a link.
		this.websiteButton.setBorderPainted(false);
		this.websiteButton.setContentAreaFilled(false);
		this.websiteButton.setText("<html><u>www.product-site.example</u></html>");
		this.websiteButton.addActionListener(this);
		mainPanel.add(this.websiteButton, cc.xy(4, 3));
		
		// Apply grid to panel
		LayoutUtil.addSpacers(mainPanel,
			// Columns
			new int[]{2, 3, 4, 5, 6, 7},
			// Rows
		    new int[]{2, 3, 4}
		);
		
		// Add panel to window
		this.add(mainPanel, BorderLayout.CENTER);
	}
	
	// IMPLEMENTED METHOD - CONTROL ACTION LISTENER
	public final void actionPerformed(ActionEvent event)
	{
		// Get action command
		String actionCommand = event.getActionCommand();
		
		// Web site button
		if (actionCommand.equals("web_site"))
		{
			// Open web site
			BrowserLaunch.openURL("http://www.product-site.example/");
		}
		
		// OK button
		else if (actionCommand.equals("ok"))
		{
			// Close window
			this.setVisible(false);
		}
	}
}
