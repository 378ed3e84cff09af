/*
 * A background thread that reads a whole file into memory, pulls http and https URLs out of its
 * text with a regular expression, then drops any that java.net.URL cannot parse. source supplies
 * the file; frame receives progress, status text and the resulting list. frame's keepRunning flag
 * is polled between steps, and a cancel hides the dialog early. A read failure hides the dialog
 * and shows an error message.
 */
package com.evvolin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public final class UrlExtractor extends Thread {
    private LoadingUrlsDialog frame;
    private LoadingUrlsDialog source;

    public UrlExtractor(LoadingUrlsDialog source, LoadingUrlsDialog frame) {
        super();
        this.source = source;
        this.frame = frame;
    }

    /**
     * The progress bar's maximum is the file length and its value the bytes read so far. On cancel
     * the array comes back partly filled with its unread tail left as zeros; files over
     * Integer.MAX_VALUE bytes, or ones that end early, throw IOException.
     */
    private byte[] readFile(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        long length = file.length();

        if (length > Integer.MAX_VALUE) {
            try {
                stream.close();
            } catch (Exception e) {
            }

            throw new IOException("File is too large " + file.getName());
        }

        this.frame.progressBar.setMaximum((int)length);
        byte[] bytes = new byte[(int)length];
        int total = 0;

        int read;
        while(total < bytes.length && (read = stream.read(bytes, total, bytes.length - total)) >= 0) {
            total += read;
            this.frame.progressBar.setValue(total);
            if(!this.frame.keepRunning) {
                try {
                    stream.close();
                } catch (Exception e) {
                }

                return bytes;
            }
        }

        if(total < bytes.length) {
            try {
                stream.close();
            } catch (Exception e) {
            }

            throw new IOException("Could not completely read file " + file.getName());
        }

        stream.close();
        return bytes;
    }

    @Override
    public final void run() {
        try {
            this.frame.progressBar.setString("Opening file...");
            // new String decodes with the platform's default charset.
            String text = new String(this.readFile(this.source.sourceFile));
            if (!this.frame.keepRunning) {
                this.frame.setVisible(false);
            } else {
                this.frame.progressBar.setString("Extracting URL's...");
                Thread.sleep(500L);
                // The pattern needs http or https, then at least two URL characters or %XX
                // escapes, an optional #fragment, and a last character from a narrower set without
                // period, comma, ampersand, equals sign or @, so a sentence-ending period stays
                // off the URL.
                String regex = "(http|https):(([A-Za-z0-9$_.+!*(),;/?:@&~=-])|%[A-Fa-f0-9]{2}){2,}(#([a-zA-Z0-9][a-zA-Z0-9$_.+!*(),;/?:@&~=%-]*))?([A-Za-z0-9$_+!*();/?:~-])";
                Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);

                while(matcher.find()) {
                    if (!this.frame.keepRunning) {
                        this.frame.setVisible(false);
                        return;
                    }

                    this.frame.urls.add(matcher.group(0));
                }

                if (!this.frame.keepRunning) {
                    // A cancel here replaces the collected list with an empty one, so the dialog
                    // keeps no partial result.
                    this.frame.urls = new Vector();
                    this.frame.setVisible(false);
                } else {
                    this.frame.progressBar.setString("Verifying URL's...");

                    for(int i = 0; i < this.frame.urls.size(); ++i) {
                        try {
                            if (!this.frame.keepRunning) {
                                this.frame.urls = new Vector();
                                this.frame.setVisible(false);
                                return;
                            }

                            new URL((String)this.frame.urls.get(i));
                        } catch (MalformedURLException e) {
                            // Stepping i back after the removal re-checks the element that shifted
                            // into this slot.
                            this.frame.urls.remove(i--);
                        }
                    }

                    this.frame.setVisible(false);
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
            this.frame.setVisible(false);
            JOptionPane.showMessageDialog(this.frame.getOwner(), "<html>An error occured while reading the file.<br><br>Please check if you have the necessary permissions to access the file.</html>", "Error", JOptionPane.ERROR_MESSAGE, AppResources.errorIcon);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
