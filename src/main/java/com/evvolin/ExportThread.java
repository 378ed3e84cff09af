/*
 * Writes the session's collected email map to a file on a background thread, in the format chosen
 * by mode. run reads the map size, sets up the dialog's progress bar, disables its cancel button,
 * then calls one writer and finally hides the owner. Each writer first appends its extension if
 * the name lacks it. It then copies the keys into an array sized from rowCount and writes one
 * record per key, moving the progress bar as it goes. An IOException in a writer is reported with
 * an error dialog rather than propagated.
 */
package com.evvolin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/*
 * Support class that works in a seperate thread for the actual exporting of the
 * email addresses to file.
 */
public final  class ExportThread extends Thread {
    /**
     * Selects the writer in run: 1 is delimited text, 2 is CSV, 3 is vCard; any other value writes
     * nothing but still hides the owner.
     */
    private int mode;
    private File file;
    /**
     * Platform line separator, used between records, inside each vCard and as the text "<new
     * line>" delimiter.
     */
    private String lineSeparator;
    /**
     * Assigned in run before any writer is called; it sizes both the key array and the progress
     * bar's maximum.
     */
    private int rowCount;
    private ExportPanel dialog;

    public ExportThread(ExportPanel dialog, int mode, File file) {
        super();

        this.dialog = dialog;
        this.mode = mode;
        this.file = file;
        this.lineSeparator = System.getProperty("line.separator");
    }

    private synchronized void writeCsv() {
        // The "Email" + "URL" CSV format will be exported.

        String filename = file.getName();

        // Only exact lower- or upper-case endings count, so "list" becomes "list.csv" in the same
        // directory and "list.Csv" becomes "list.Csv.csv".
        if (!filename.endsWith(".csv") && !filename.endsWith(".CSV")) {
            String filePath = file.getParent();
            file = new File(filePath + File.separator + filename + ".csv");
        }

        try {
            FileWriter fileWriter = new FileWriter(file);
            PrintWriter pw = new PrintWriter(fileWriter);
            // Sized to the map's size read in run, so toArray can fill this array in place.
            String[] keys = new String[rowCount];
            String key;
            String value;

            // Copy the keys into an array, since the key set is a live view
            // of the map.
            dialog.owner.ui.controller.session.emails.keySet().toArray(keys);

            // Header row.
            pw.write("\"Email\",\"URL\"" + lineSeparator);

            for (int i=0; i < keys.length; i++) {
                // Update progress bar.
                dialog.progressBar.setValue(i);

                key = keys[i];
                value = (String)dialog.owner.ui.controller.session.emails.get(key);
                pw.write("\"" + key + "\",\"" + value + "\"" + lineSeparator);
            }

            pw.close();
            // PrintWriter does not throw on write errors; checkError reports them, and rethrowing
            // here sends them to the same error dialog as a failed open.
            if (pw.checkError())
                throw new IOException("write failed: " + file);
            fileWriter.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(dialog.owner.ui, "<html>An error occured while writing to the file. <br><br>Please check if you have the necessary permissions to access the file.</html>", "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
        }
    }

    private synchronized void writeVcf() {
        String filename = file.getName();

        if (!filename.endsWith(".vcf") && !filename.endsWith(".VCF")) {
            String filePath = file.getParent();
            file = new File(filePath + File.separator + filename + ".vcf");
        }

        try {
            FileWriter fileWriter = new FileWriter(file);
            PrintWriter pw = new PrintWriter(fileWriter);
            String[] keys = new String[rowCount];

            // Copy the keys into an array, since the key set is a live view
            // of the map.
            dialog.owner.ui.controller.session.emails.keySet().toArray(keys);

            for (int i=0; i < keys.length; i++) {
                // Update progress bar.
                dialog.progressBar.setValue(i);

                // Each card uses the address as the name, the full name and the preferred work
                // email; the line separator after END:VCARD is added at the write.
                String vCard = "BEGIN:VCARD" + lineSeparator;
                vCard += "VERSION:3.0" + lineSeparator;
                vCard += "N:" + keys[i] + ";;;;" + lineSeparator;
                vCard += "FN:" + keys[i] + lineSeparator;
                vCard += "EMAIL;type=INTERNET;type=WORK;type=pref:" + keys[i] + lineSeparator;
                vCard += "END:VCARD";

                pw.write(vCard + lineSeparator);
            }

            pw.close();
            if (pw.checkError())
                throw new IOException("write failed: " + file);
            fileWriter.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(dialog.owner.ui, "<html>An error occured while writing to the file. <br><br>Please check if you have the necessary permissions to access the file.</html>", "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
        }
    }

    private synchronized void writeTxt() {
        String filename = file.getName();

        if (!filename.endsWith(".txt") && !filename.endsWith(".TXT")) {
            String filePath = file.getParent();
            file = new File(filePath + File.separator + filename + ".txt");
        }

        // The selected combo item is the delimiter; the two placeholder entries below are mapped
        // to real characters, and other selections are written as they are.
        String delim = (String)dialog.delimiterBox.getSelectedItem();

        if (delim == "<new line>") {
            delim = lineSeparator;
        } else if (delim == "<tab>") {
            delim = "\t";
        }

        try {
            FileWriter fileWriter = new FileWriter(file);
            PrintWriter pw = new PrintWriter(fileWriter);
            String[] keys = new String[rowCount];
            String key;

            // Copy the keys into an array, since the key set is a live view
            // of the map.
            dialog.owner.ui.controller.session.emails.keySet().toArray(keys);

            for (int i=0; i < keys.length; i++) {
                // Update progress bar.
                dialog.progressBar.setValue(i);
                key = keys[i];
                // The delimiter follows every key, including the last, so keys a and b with ","
                // produce "a,b,".
                pw.write(key + delim);
            }

            pw.close();
            if (pw.checkError())
                throw new IOException("write failed: " + file);
            fileWriter.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(dialog.owner.ui, "<html>An error occured while writing to the file. <br><br>Please check if you have the necessary permissions to access the file.</html>", "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
        }
    }

    @Override
    public final void run() {
        // Snapshot of the count; the writers size their key arrays from this value, not from a
        // fresh size call.
        rowCount = dialog.owner.ui.controller.session.emails.size();

        dialog.progressBar.setVisible(true);
        dialog.progressBar.setMinimum(0);
        dialog.progressBar.setMaximum(rowCount);
        dialog.progressBar.setString("Exporting...");
        // Cancel is disabled for the export and is not re-enabled in this class.
        dialog.cancelButton.setEnabled(false);

        switch (mode) {
            case (1):
                writeTxt();
                break;
            case (2):
                writeCsv();
                break;
            case (3):
                writeVcf();
                break;
        }

        // Runs after the writer returns, whether the write succeeded or an error dialog was shown.
        dialog.owner.setVisible(false);
    }
}
