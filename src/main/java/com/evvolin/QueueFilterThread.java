package com.evvolin;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Applies the session's filters to the pending URLs and to the email addresses already
 * collected, showing the progress in the dialog.
 */
public final class QueueFilterThread extends Thread {
  private ProgressDialog dialog;

  public QueueFilterThread(ProgressDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    final SearchPanel controller = dialog.owner.controller;
    Session session = controller.session;
    final ArrayList removedEmails = new ArrayList();
    int urlsRemoved = 0, emailsTotal;
    synchronized (session) {
      int urlsTotal = session.queue.q.size();
      emailsTotal = session.emails.size();
      dialog.progressBar.setMaximum(urlsTotal + emailsTotal);
      int done = 0;
      synchronized (session.queue) {
        for (Iterator it = session.queue.q.iterator(); it.hasNext(); ) {
          QueueItem item = (QueueItem) it.next();
          if (!session.filters.acceptsUrl(item.url.toString())) {
            it.remove();
            urlsRemoved++;
          }
          dialog.progressBar.setValue(++done);
          dialog.urlsLabel.setText(urlsRemoved + "/" + urlsTotal);
        }
      }
      for (Iterator it = session.emails.keySet().iterator(); it.hasNext(); ) {
        String email = (String) it.next();
        if (!session.filters.acceptsEmail(email)) {
          it.remove();
          removedEmails.add(email);
        }
        dialog.progressBar.setValue(++done);
        dialog.emailsLabel.setText(removedEmails.size() + "/" + emailsTotal);
      }
    }
    final int urlsLeft = session.queue.q.size(), emails = session.emails.size();
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        for (Object email : removedEmails)
          controller.emailListModel.removeElement(email);
        controller.controls.urlsLeftLabel.setText(String.valueOf(urlsLeft));
        controller.controls.emailsLabel.setText(String.valueOf(emails));
        dialog.okButton.setEnabled(true);
      }
    });
  }
}
