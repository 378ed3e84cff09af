/*
 * Wizard page that shows a message that the basic parameters are set, and a checkbox for starting
 * the search right away. The checkbox is package-visible and has no listener here, so its checked
 * state is read through the field.
 */
package com.evvolin;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class StartPanel extends JPanel {
    
    /**
     * Package-private and with no listener attached in this class; its state is exposed only
     * through this field.
     */
    JCheckBox startCheckBox;
    
    public StartPanel(SearchWizardDialog wiz) {
         this.startCheckBox = new JCheckBox();
         
         this.setLayout(new BorderLayout());
         JPanel p = new JPanel();
         // Five rows: the label is on row 2 and the checkbox on row 4, with a 4-DLU gap on row 3.
         // Only the middle column grows.
         FormLayout layout = new FormLayout(
                 "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE", 
                 "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
         CellConstraints cc = new CellConstraints();
         p.setLayout(layout);
         
         startCheckBox.setActionCommand("Start the search");
         startCheckBox.setName("start");
         startCheckBox.setText("Start the search now");
         p.add(startCheckBox, cc.xy(2, 4));
         
         JLabel label = new JLabel();
         label.setText("<html>Your basic search parameters are set.<br>You can start your search now or set additional parameters.</html>");
         
         p.add(label, cc.xy(2, 2));
         LayoutUtil.addSpacers(p, new int[] {1, 2, 3}, new int[]{1, 2, 3, 4, 5});
         
         this.add(p, BorderLayout.CENTER);       
    }
}
