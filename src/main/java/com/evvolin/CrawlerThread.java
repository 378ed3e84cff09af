/*
 * A worker that repeatedly pops a queued URL from the shared crawl session, downloads the page,
 * queues the links it finds and records new email addresses. It updates its own row of status
 * labels and the shared counters as it goes. Several such threads share one SearchPanel: each
 * writes only the label slot picked by its index, and its state field lets the others see whether
 * it is working (1), paused (2) or done (3). The loop runs until running is cleared or the trial
 * limit ends it. A pause, a SearchException, or a NoSuchElementException leaves it polling every
 * 500 ms.
 */
package com.evvolin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JOptionPane;

public final class CrawlerThread extends Thread {
    /**
     * The panel whose session field holds the queue, the found addresses and the crawl settings,
     * and whose label arrays show per-thread progress.
     */
    private SearchPanel session;
    /**
     * Read at the top of each loop pass and before each link of a page; clearing it stops the
     * thread at the next check.
     */
    public boolean running = true;
    /**
     * 1 while working, 2 after a pop finds the session paused, 3 once idle or stopped by the trial
     * limit; other threads read it to tell whether every worker is finished.
     */
    public int state;
    /**
     * Index into the panel's level, URL and icon label arrays for this thread's row.
     */
    private int threadIndex;

    public CrawlerThread(SearchPanel session, int threadIndex) {
        this.session = session;
        this.state = 1;
        this.threadIndex = threadIndex;
    }

    /**
     * The total is queued plus done URLs, and the ratio is emails per finished URL as a
     * percentage, rounded half-up to two decimals. Example: 1 email over 3 done URLs gives
     * 33.333..., shown as "33.33 %"; with no done URLs the label reads just "0".
     */
    private synchronized void updateStats() {
        int urlsLeft = session.session.queue.q.size();
        int urlsDone = session.session.queue.ql_done.size();
        int totalUrls = urlsLeft + urlsDone;
        int emails = session.session.emails.size();

        session.controls.urlsLeftLabel.setText(String.valueOf(urlsLeft));
        session.controls.urlsDoneLabel.setText(String.valueOf(urlsDone));
        session.controls.totalUrlsLabel.setText(String.valueOf(totalUrls));
        session.controls.emailsLabel.setText(String.valueOf(emails));

        if(urlsDone > 0) {
            double percentage = (double) emails / urlsDone;
            double percent = percentage * 100.0D;
            double rounded = new BigDecimal(percent).setScale(2, RoundingMode.HALF_UP).doubleValue();
            session.controls.ratioLabel.setText(String.valueOf(rounded) + " %");
        } else {
            session.controls.ratioLabel.setText("0");
        }
    }

    /**
     * Adds the address to the panel's display and to the session together with the page it came
     * from; the one caller checks the session's emails map first.
     */
    private synchronized void recordEmail(String email, String sourceUrl) {
        session.addEmail(email);
        session.session.push_email(email, sourceUrl);
    }

    @Override
    public final void run() {
        CrawlerThread thread = this;

        this.setPriority(Thread.MIN_PRIORITY);

        while(this.running) {
            // While paused, the thread only refreshes its row and sleeps; the continue skips the
            // queue, so only an interrupt during the sleep or an outside change to state lets the
            // loop go on.
            if (this.state == 2) {
                try {
                    this.session.levelLabels[thread.threadIndex].setText("");
                    this.session.urlLabels[thread.threadIndex].setText("  paused");
                    this.session.iconLabels[thread.threadIndex].setIcon(AppResources.pausedIcon);
                    Thread.sleep(500L);
                    continue;
                } catch (InterruptedException e) {

                }
            }

            // In the trial version, once the session has finished trialLimit URLs this thread
            // stops; whichever thread then sees every started worker at state 3 shows the closing
            // dialog.
            if(this.session.mainFrame.trialVersion && this.session.session.queue.ql_done.size() >= this.session.mainFrame.main.trialLimit) {
                this.state = 3;
                this.session.levelLabels[thread.threadIndex].setText("");
                this.session.urlLabels[thread.threadIndex].setText("  Trial limitation reached");
                this.session.iconLabels[thread.threadIndex].setIcon(AppResources.greyIcon);
                SearchPanel searchPanel = this.session;
                boolean finished = true;

                for (int index = 0; index < searchPanel.session.threads; ++index) {
                    if (searchPanel.threads[index] != null && searchPanel.threads[index].state != 3) {
                        finished = false;
                    }
                }

                if (finished) {
                    JOptionPane.showMessageDialog(searchPanel, "<html>You have reached the limit of URL's allowed to process using the trial version.<br>To benefit from the full features of Email Grabber, please visit www.product-site.example.</html>", "Finished", JOptionPane.INFORMATION_MESSAGE, AppResources.infoIcon);
                }

                // Returning ends run, so a thread stopped here cannot resume.
                return;
            }

            try {
                // The paused flag is read only after a successful pop, so the item popped here is
                // still processed before the next pass shows the thread as paused.
                QueueItem item = this.session.session.pop();
                if(this.session.session.paused) {
                    this.state=2;
                } else {
                    this.state=1;
                }

                URI uri = item.url;
                URI normalized;
                URL urlObj = uri.toURL();
                String url = urlObj.toString();
                int level = item.level;
                this.session.levelLabels[thread.threadIndex].setText(String.valueOf(level));
                thread.session.urlLabels[thread.threadIndex].setText(url);
                thread.session.iconLabels[thread.threadIndex].setIcon(AppResources.flashIcon);
                // getContent reports failure with the marker strings timeout, nothtml and toobig;
                // such pages yield no links or emails but still refresh the counters.
                String content = new OpenURL(this.session.httpClient, url).getContent();
                if(!content.equals("timeout") && !content.equals("nothtml") && !content.equals("toobig")) {
                    PageScraper scraper = new PageScraper(this.session.session, content, url);
                    scraper.parse();

                    for(int i = 0; i < scraper.links.size(); ++i) {
                        // Checked per link, so a stop request ends the thread mid-page without
                        // recording this page's emails.
                        if (!this.running) {
                            return;
                        }

                        int nextLevel = item.level;

                        // links leaving the current host count as one level deeper
                        normalized = new URI((String) scraper.links.get(i)).normalize();
                        if (!normalized.toURL().getHost().equals(urlObj.getHost())) {
                            nextLevel++;
                        }

                        // session.level caps the depth. With last_level_limit at 0 or below, links
                        // up to the cap pass; otherwise links below the cap pass and links exactly
                        // at it go to HostRateLimiter with last_level_limit. Example: cap 2, item
                        // level 1, a link to another host gets level 2: allowed outright with
                        // limit 0, left to the limiter with limit 10.
                        boolean allow = false;
                        if (this.session.session.last_level_limit <= 0) {
                            allow = this.session.session.level >= nextLevel;
                        } else if (this.session.session.level > nextLevel) {
                            allow = true;
                        } else if (this.session.session.level == nextLevel) {
                            allow = HostRateLimiter.getInstance().allowRequest(normalized.toURL(), this.session.session.last_level_limit);
                        }

                        int queueLimit;
                        // A cap of -1 lets every link past the depth test; a queue limit other
                        // than -1 then drops links once that many URLs are waiting, and a URL
                        // already in queue.hash is not pushed again.
                        if (this.session.session.level != -1 && !allow) {
                            ;
                        } else if ((queueLimit = AppSettings.getInstance().getQueueLimit()) != -1 && this.session.session.queue.q.size() >= queueLimit) {
                            ;
                        } else {
                            String normalizedStr = normalized.toString();
                            if (!this.session.session.queue.hash.contains(normalizedStr)) {
                                this.session.session.push(new QueueItem(normalized, nextLevel));
                            }
                        }
                    }

                    Vector foundEmails = scraper.findEmails();
                    if(foundEmails.size() > 0) {
                        for(int i = 0; i < foundEmails.size(); ++i) {
                            String emailVal = (String)foundEmails.get(i);
                            String emailOrObfuscated;
                            if(this.session.mainFrame.trialVersion) {
                                // the trial version hides the local part of each address
                                String[] emailsArray = emailVal.split("@");
                                int id = StringIdRegistry.getInstance().getId(emailVal);
                                emailOrObfuscated = emailsArray.length == 2 ? "trial-version" + id + "@" + emailsArray[1] : "trial-version";
                            } else {
                                emailOrObfuscated = emailVal;
                            }

                            // The duplicate check uses the stored form, so in the trial version it
                            // compares masked addresses.
                            if(!this.session.session.emails.containsKey(emailOrObfuscated)) {
                                this.recordEmail(emailOrObfuscated, urlObj.toString());
                            }
                        }
                    }
                }

                // Runs after each fetched item, including failed downloads; a URISyntaxException,
                // IllegalArgumentException or MalformedURLException raised earlier skips this call
                // along with the rest of that page's links and emails.
                this.updateStats();
            } catch (URISyntaxException | IllegalArgumentException | MalformedURLException e) {

            } catch (SearchException ex) {
                // A SearchException shows a wait message in this row and sleeps 500 ms before the
                // next pass.
                thread.session.levelLabels[thread.threadIndex].setText("");
                thread.session.urlLabels[thread.threadIndex].setText("  Waiting a few seconds not to overload the server (You can change this in \"Preferences\").");
                thread.session.iconLabels[thread.threadIndex].setIcon(AppResources.greyIcon);

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                }
            } catch (NoSuchElementException e) {
                // The thread is marked idle (state 3) and keeps polling; outside a pause it asks
                // the panel to check whether the whole search is finished.
                this.state = 3;
                this.session.levelLabels[thread.threadIndex].setText("");
                thread.session.urlLabels[thread.threadIndex].setText("  idle");
                thread.session.iconLabels[thread.threadIndex].setIcon(AppResources.greyIcon);
                if(!this.session.session.paused) {
                    this.session.checkSearchFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Threads not in state 1 poll every 500 ms instead of spinning; a working thread goes
            // straight to its next pop.
            if (this.state != 1) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    ;
                }
            }
        }

    }
}
