/*
 * A text field that has TextPopupMenu attached when it is constructed.
 */
package com.evvolin;

import javax.swing.JTextField;

public final class StyledTextField extends JTextField {
    public StyledTextField() {
        TextPopupMenu.attachTo(this);
    }
}
