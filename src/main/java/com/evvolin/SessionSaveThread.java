/*
 * Writes a session to its file on a background thread while the owner dialog's panel shows a
 * status text and a running progress bar. The object stream is layered over GZIP, a buffer and the
 * file; on any failure an error message is shown, and either way the owner dialog is hidden at the
 * end.
 */
package com.evvolin;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

/**
 * Saves a session to its file as a separate thread; the counterpart of SessionLoader.
 */
public final class SessionSaveThread extends Thread {
    private SettingsDialog owner;
    private Session session;

    public SessionSaveThread(SettingsDialog owner, Session session) {
        super();

        this.owner = owner;
        this.session = session;
    }

    @Override
    public final void run() {
        try {
            owner.contentPanel.statusLabel.setText("Saving session...");
            owner.contentPanel.progressBar.setIndeterminate(true);

            // Session files are written as GZIP compressed object streams.
            ObjectOutputStream output = new ObjectOutputStream(new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(session.file))));
            // Holding the session's lock makes its synchronized methods, used by the crawler
            // threads, wait until the write is done, so the session can't change mid-write.
            synchronized (session) {
                output.writeObject(session);
            }
            output.close();
        }

        catch (Exception ex) {
            JOptionPane.showMessageDialog(owner.controller, "<html>An error occured while saving the session. <br><br>Please check if you have the necessary permissions to access the file.</html>", "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
            ex.printStackTrace();
        }

        owner.hideWhenShown();
    }
}
