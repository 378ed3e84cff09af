/*
 * Places 10×10 rigid-area spacers in the first row and first column of a JGoodies FormLayout
 * container, one for each listed column and row index.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Dimension;

import javax.swing.Box;

public final class LayoutUtil {
	public static void addSpacers(java.awt.Container contentPanel, int[] xPositions, int[] yPositions){
	    boolean cornerAdded = false;
	    Dimension dim = new Dimension(10, 10);
	    CellConstraints cc = new CellConstraints();
	    // The corner cell (1,1) is added once when both lists start with 1, and the loops then
	    // skip index 1; for example, x {1,2} and y {1,3} give (1,1), (2,1) and (1,3).
	    if((xPositions.length > 0) && (yPositions.length > 0) && (xPositions[0] == 1) && (yPositions[0] == 1)){
	        contentPanel.add(Box.createRigidArea(dim), cc.xy(1,1));
	        cornerAdded = true; }
	    for(int i=0; i<xPositions.length; i++) {
	        if (! (xPositions[i] == 1 && cornerAdded)) {
	            contentPanel.add(Box.createRigidArea(dim), cc.xy(xPositions[i],1));
	        }
	    }
	    for(int i=0; i<yPositions.length; i++) {
	        if (! (yPositions[i] == 1 && cornerAdded)) {
	            contentPanel.add(Box.createRigidArea(dim), cc.xy(1,yPositions[i]));
	        }
	    }
	}
}
