/*
 * Background thread that reads a Session from a GZIP-compressed Java object stream, showing an
 * indeterminate progress bar and status text in the owner's panel. Any failure shows an error
 * dialog and leaves session null. With a non-null file, the thread always ends by calling
 * owner.hideWhenShown, after session has been set or cleared.
 */
package com.evvolin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;

/**
 * Support class to load a saved session file as a separate thread.
 */

public final class SessionLoader extends Thread {
    /**
     * Result of the load, read by the owner; null before run, on failure, or after a failed cast
     * to Session.
     */
    Session session;
    private File file;
    private SettingsDialog owner;

    public SessionLoader(SettingsDialog owner, File file) {
        super();

        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void run() {
        // With no file the thread exits at once, without touching the progress display or calling
        // hideWhenShown.
        if (file == null) {
            return;
        }

        ObjectInputStream input = null;

        try {
            owner.contentPanel.statusLabel.setText("Opening session...");
            owner.contentPanel.progressBar.setIndeterminate(true);

            // Session files are read as GZIP compressed object streams.
            input = new ObjectInputStream(new GZIPInputStream(new BufferedInputStream(new FileInputStream(file))));
            session = (Session) input.readObject();
            input.close();
        }

        catch (Exception ex) {
            // Every failure, from a missing file to a bad stream or wrong class, ends in this one
            // message.
            JOptionPane.showMessageDialog(owner.controller, "Unknown file format or corrupt file.", "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
            session = null;
            ex.printStackTrace();
        }

        owner.hideWhenShown();
    }
}
