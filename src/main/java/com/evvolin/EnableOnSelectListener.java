package com.evvolin;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
    * This ChangeListener enables the last level limit box while the source
    * button is selected and disables it otherwise.
    */

final class EnableOnSelectListener implements ChangeListener {
    private MainControlPanel panel;

    EnableOnSelectListener(MainControlPanel target) {
        panel=target;
    }

    /**
     * Reads the selection from the source's model, so the source must be an AbstractButton; any
     * other source fails the cast.
     */
    @Override
    public final void stateChanged(ChangeEvent e) {
        AbstractButton abstractButton = (AbstractButton)e.getSource();
        ButtonModel buttonModel = abstractButton.getModel();
        boolean enableLimitTextField = buttonModel.isSelected();
        panel.lastLevelLimitBox.setEnabled(enableLimitTextField);
    }
}
