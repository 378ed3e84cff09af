package com.evvolin;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JOptionPane;

public final class CrawlerThread extends Thread {
    private SearchPanel session;
    public boolean running = true;
    public int state;
    private int threadIndex;

    public CrawlerThread(SearchPanel session, int threadIndex) {
        this.session = session;
        this.state = 1;
        this.threadIndex = threadIndex;
    }

    private synchronized void updateStats() {
        int allUrls = session.session.queue.q.size();
        int errUrls = session.session.queue.ql_done.size();
        int success = allUrls + errUrls;
        int emails = session.session.emails.size();

        session.controls.urlsLeftLabel.setText(String.valueOf(allUrls));
        session.controls.urlsDoneLabel.setText(String.valueOf(errUrls));
        session.controls.totalUrlsLabel.setText(String.valueOf(success));
        session.controls.emailsLabel.setText(String.valueOf(emails));

        if(errUrls > 0) {
            double percentage = (new Integer(emails)).doubleValue() / (new Integer(errUrls)).doubleValue();
            double percent = percentage * 100.0D;
            BigDecimal bd;
            double rounded = (bd = (new BigDecimal(percent)).setScale(2, 4)).doubleValue();
            session.controls.ratioLabel.setText(String.valueOf(rounded) + " %");
        } else {
            session.controls.ratioLabel.setText("0");
        }
    }

    private synchronized void recordEmail(String email, String sourceUrl) {
        session.addEmail(email);
        session.session.push_email(email, sourceUrl);
    }

    @Override
    public final void run() {
        CrawlerThread thread = this;

        this.setPriority(1);

        while(this.running) {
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

                return;
            }

            try {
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
                String label = url;
                this.session.levelLabels[thread.threadIndex].setText(String.valueOf(level));
                thread.session.urlLabels[thread.threadIndex].setText(label);
                thread.session.iconLabels[thread.threadIndex].setIcon(AppResources.flashIcon);
                OpenURL openUrl;
                String content;
                if(!(content = (openUrl = new OpenURL(this.session.httpClient, url)).getContent()).equals("timeout") && !content.equals("nothtml") && !content.equals("toobig")) {
                    PageScraper scraper;
                    (scraper = new PageScraper(this.session.session, content, url)).parse();

                    for(int i = 0; i < scraper.links.size(); ++i) {
                        if (!this.running) {
                            return;
                        }

                        int nextLevel = item.level;

                        // links leaving the current host count as one level deeper
                        if (!(normalized = (uri = new URI((String) scraper.links.get(i))).normalize()).toURL().getHost().equals(urlObj.getHost())) {
                            nextLevel++;
                        }

                        int allow = 0;
                        if (this.session.session.last_level_limit <= 0) {
                            allow = this.session.session.level >= nextLevel ? 1 : 0;
                        } else if (this.session.session.level > nextLevel) {
                            allow = 1;
                        } else if (this.session.session.level == nextLevel) {
                            allow = HostRateLimiter.getInstance().allowRequest(normalized.toURL(), this.session.session.last_level_limit) ? 1 : 0;
                        }

                        int queueLimit;
                        if (this.session.session.level != -1 && allow == 0) {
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

                    Vector foundEmails;
                    if((foundEmails = scraper.findEmails()).size() > 0) {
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

                            if(!this.session.session.emails.containsKey(emailOrObfuscated)) {
                                this.recordEmail(emailOrObfuscated, urlObj.toString());
                            }
                        }
                    }
                }

                this.updateStats();
            } catch (URISyntaxException | IllegalArgumentException | MalformedURLException e) {

            } catch (SearchException ex) {
                CrawlerThread thread1 = this;
                thread1.session.levelLabels[thread1.threadIndex].setText("");
                thread1.session.urlLabels[thread1.threadIndex].setText("  Waiting a few seconds not to overload the server (You can change this in \"Preferences\").");
                thread1.session.iconLabels[thread1.threadIndex].setIcon(AppResources.greyIcon);

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                }
            } catch (NoSuchElementException e) {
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
