/*
 * Gathers email addresses from every file in the owner's file list and writes the unique ones to
 * one output file as plain text, CSV or vCard. run() reads each file whole, passes its text to
 * extractEmails(), which fills the shared map and the collected and duplicate counters, then fixes
 * emailCount and calls one writer chosen by mode. The writers read emailCount and the map, report
 * progress on the owner's bar, and set failed on an I/O error so that run() skips the success
 * dialog. The cancel button stays disabled from the start of run() until a failure re-enables it.
 */
package com.evvolin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

public final class EmailExportThread
extends Thread {

    /**
     * Source of every widget this thread touches: the file list model, progress bar, cancel
     * button, delimiter box and main window.
     */
    private MergeFilesPanel owner;
    /**
     * Used as a set: each address is stored as both key and value, so the key set holds each
     * distinct address once.
     */
    private HashMap emails;
    private File file;
    private int mode;
    /**
     * Set by run() from the map size after all files are parsed; each writer sizes its array from
     * it, so it must be assigned before any writer runs.
     */
    private int emailCount;
    private String lineSeparator;

    /**
     * Both counters count regex matches: collectedCount counts first sightings, duplicateCount
     * counts repeats, so their sum is the total number of matches.
     */
    private int collectedCount = 0;
    private int duplicateCount = 0;
    private boolean failed = false;

    public EmailExportThread(MergeFilesPanel owner, int mode, File file) {
        super();
        this.owner = owner;
        this.mode = mode;
        this.file = file;
        // The platform line ending, used both to rejoin lines read from the input files and to end
        // lines in the output.
        lineSeparator = System.getProperty("line.separator");
        emails = new HashMap();
    }

    /**
     * Scans the whole text with PageScraper.EMAIL and records each match. A match counts as a
     * duplicate only if an identical string was seen before, in this or an earlier file; case
     * differences make a new entry.
     */
    private synchronized void extractEmails(String message) {
        Matcher m = PageScraper.EMAIL.matcher(message);

        while (m.find()) {
            String email = m.group(0);
            if (!emails.containsKey(email)) {
                emails.put(email,email);
                collectedCount++;
            } else {
                duplicateCount++;
            }
        }
    }

    private synchronized void writeCsv() {
        String name = file.getName();
        // An extension is appended unless the name ends in ".csv" or ".CSV", so "list" becomes
        // "list.csv" while "list.Csv" becomes "list.Csv.csv".
        if (!name.endsWith(".csv") && !name.endsWith(".CSV")) {
            String path = file.getParent();
            file = new File(path + File.separator + name + ".csv");
        }

        try {
            FileWriter writer = new FileWriter(file);
            PrintWriter wr = new PrintWriter( writer );
            // toArray fills this array when its length matches the map size; entries come out in
            // the map's iteration order, not the order they were read.
            String entries[] = new String[emailCount];
            emails.keySet().toArray(entries);

            StringBuilder header = new StringBuilder();
            // One quoted column header, then each address on its own quoted line.
            header.append("\"Email\"");
            header.append(lineSeparator);
            wr.write(header.toString());

            StringBuilder str = new StringBuilder();
            for (int i = 0; i < entries.length; i++) {
                // The progress bar was given the range 0 to emailCount by run(), so index i is the
                // number of entries already written.
                owner.progressBar.setValue(i);
                str.append("\"");
                str.append(entries[i]);
                str.append("\"");
                str.append(lineSeparator);
                wr.write(str.toString());
                str.setLength(0);
            }

            // PrintWriter hides write errors, so checkError() after close is what turns a failed
            // write into the IOException that sets failed.
            wr.close();
            if (wr.checkError())
                throw new IOException("write failed: " + file);
            writer.close();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(owner.mainWindow,
                    "<html>An error occured while writing to the file. <br><br>Please check if you have the necessary permissions to access the file.</html>",
                    "Error",
                    JOptionPane.ERROR_MESSAGE,AppResources.errorIcon);
            failed = true;
        }
    }

    private synchronized void writeVcard() {
        String name = file.getName();
        if (!name.endsWith(".vcf") && !name.endsWith(".VCF")) {
            String path = file.getParent();
            file = new File(path + File.separator + name + ".vcf");
        }

        try {
            FileWriter writer = new FileWriter(file);
            PrintWriter wr = new PrintWriter( writer );
            String entries[] = new String[emailCount];
            emails.keySet().toArray(entries);
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < entries.length; i++) {
                owner.progressBar.setValue(i);
                // Each address becomes a separate version 3.0 card whose structured name, display
                // name and preferred work email are all the address itself; the four semicolons
                // leave the other name parts empty.
                str.append("BEGIN:VCARD");
                str.append(lineSeparator);
                str.append("VERSION:3.0");
                str.append(lineSeparator);
                str.append("N:");
                str.append(entries[i]);
                str.append(";;;;");
                str.append(lineSeparator);
                str.append("FN:");
                str.append(entries[i]);
                str.append(lineSeparator);
                str.append("EMAIL;type=INTERNET;type=WORK;type=pref:");
                str.append(entries[i]);
                str.append(lineSeparator);
                str.append("END:VCARD");
                str.append(lineSeparator);
                wr.write(str.toString());
                str.setLength(0);
            }

            wr.close();
            if (wr.checkError())
                throw new IOException("write failed: " + file);
            writer.close();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(owner.mainWindow.ui,
                    "<html>An error occured while writing to the file. <br><br>Please check if you have the necessary permissions to access the file.</html>",
                    "Error",
                    JOptionPane.ERROR_MESSAGE,AppResources.errorIcon);
            failed = true;
        }
    }

    private synchronized void writeText() {
        String name = file.getName();
        if (!name.endsWith(".txt") && !name.endsWith(".TXT")) {
            String path = file.getParent();
            file = new File(path + File.separator + name + ".txt");
        }

        // The selected delimiter item is the text written after each address; the two placeholder
        // items are mapped to a line ending or a tab.
        String separator = (String)owner.delimiterBox.getSelectedItem();
        if (separator == "<new line>") {
            separator = lineSeparator;
        } else if (separator == "<tab>") {
            separator = "\t";

        }

        try {
            FileWriter writer = new FileWriter(file);
            PrintWriter wr = new PrintWriter( writer );
            String entries[] = new String[emailCount];
            emails.keySet().toArray(entries);
            StringBuilder str = new StringBuilder();
            // The delimiter follows every address, the last one too, so addresses a and b with ";"
            // give "a;b;".
            for (int i = 0; i < entries.length; i++) {
                owner.progressBar.setValue(i);
                str.append(entries[i]);
                str.append(separator);
                wr.write(str.toString());
                str.setLength(0);
            }

            wr.close();
            if (wr.checkError())
                throw new IOException("write failed: " + file);
            writer.close();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(owner.mainWindow,
                    "<html>An error occured while writing to the file. <br><br>Please check if you have the necessary permissions to access the file.</html>",
                    "Error",
                    JOptionPane.ERROR_MESSAGE,AppResources.errorIcon);
            failed = true;
        }
    }

    @Override
    public final void run() {
        // The cancel button is disabled while files are read and written; only the two failure
        // paths re-enable it.
        owner.progressBar.setVisible(true);
        owner.cancelButton.setEnabled(false);

        try {
            // First phase: the bar counts files from 1 to the list size, e.g. 3 files shows 1, 2,
            // 3.
            owner.progressBar.setMinimum(1);
            owner.progressBar.setValue(1);
            owner.progressBar.setMaximum(owner.fileListModel.getSize());
            for (int i = 0; i < owner.fileListModel.getSize(); i++) {
                owner.progressBar.setString("Reading file "
                        + (i+1)
                        + " of "
                        + owner.fileListModel.getSize());
                owner.progressBar.setValue(i+1);
                File file = (File)owner.fileListModel.elementAt(i);
                FileReader reader = new FileReader(file);
                BufferedReader buffer = new BufferedReader(reader);
                StringBuffer contents = new StringBuffer();
                String line = null;
                while ((line = buffer.readLine()) != null) {
                    // Lines are rejoined with the line ending so that an address at the end of one
                    // line cannot run into text at the start of the next.
                    contents.append(line + lineSeparator);
                }
                buffer.close();
                reader.close();
                owner.progressBar.setString("Parsing file "
                        + (i+1)
                        + " of "
                        + owner.fileListModel.getSize());
                extractEmails(contents.toString());
            }
        } catch (IOException ex) {
            // A read error in any file ends the whole run; nothing is written and the addresses
            // gathered so far are not exported.
            JOptionPane.showMessageDialog(owner.mainWindow,
                    "<html>An error occured while writing to the file. <br><br>Please check if you have the necessary permissions to access the file.</html>",
                    "Error",
                    JOptionPane.ERROR_MESSAGE,AppResources.errorIcon);
            owner.cancelButton.setEnabled(true);
            return;
        }

        // Second phase: the bar is reset to count written entries from 0 to the number of unique
        // addresses.
        emailCount = emails.size();

        owner.progressBar.setValue(0);
        owner.progressBar.setMinimum(0);
        owner.progressBar.setMaximum(emailCount);
        owner.progressBar.setString("Creating resulting file...");

        // 1 text, 2 CSV, 3 vCard. Any other value writes nothing, yet the success dialog below
        // still shows; a write that fails shows its error instead.
        switch (mode) {
            case 1: {
                writeText();
                break;
            }
            case 2: {
                writeCsv();
                break;
            }
            case 3: {
                writeVcard();
                break;
            }
        }
        // failed is set only by a writer's catch block, so the error dialog has already been shown
        // and only the button is restored here.
        if (failed) {
            owner.cancelButton.setEnabled(true);
            return;
        }

        JOptionPane.showMessageDialog(owner.mainWindow,
                "<html>Your new file was successfully created.<br><br>"
                + "Total of email addresses collected: "
                + collectedCount
                + " ("
                + duplicateCount
                + " duplicates removed)."
                + "</html>",
                "Finished",
                JOptionPane.INFORMATION_MESSAGE,
                AppResources.infoIcon);
        // Hides the main window only after the success dialog is closed, since that dialog blocks
        // this thread.
        owner.mainWindow.setVisible(false);
    }
}
