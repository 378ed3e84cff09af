/*
 * Downloads a URL with Commons HttpClient and keeps either the page text or a marker word as its
 * content. Responses whose Content-Length or read text exceeds the size limit give "toobig".
 * Non-HTML or non-plain-text types and unexpected errors give "nothtml", while HTTP or IO failures
 * give "timeout". readText applies the size limit as it reads.
 */
package com.evvolin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.SortedMap;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

public class OpenURL {
  private String content;
  /**
   * Looked up by the response charset name; a missing entry falls back to InputStreamReader's
   * platform default.
   */
  private static SortedMap charsets = Charset.availableCharsets();

  /**
   * Counts characters, including one added "\n" per line, against the limit of the setting × 1000.
   * For example, a setting of 500 stops once more than 500000 characters are buffered. The method
   * returns null on an IO error, and the finally block closes the reader on every path.
   */
  private static String readText(Reader reader) {
    BufferedReader bufferedreader = new BufferedReader(reader);
    StringBuffer buffer = new StringBuffer();
    int maxFileSize = AppSettings.getInstance().getMaximumFilesize() * 1000;
    try {
      String line;
      while ((line = bufferedreader.readLine()) != null) {
        buffer.append(line + "\n");
        if (buffer.length() > maxFileSize) {
          buffer = null;
          return "toobig";
        }
      }
     return new String(buffer);
    } catch (IOException ioexception) {
    	buffer = null;
    } finally {
      try {
      	bufferedreader.close();
      } catch (IOException closeException) {
        closeException.printStackTrace();
      }
    }
    return null;
  }

  public OpenURL(HttpClient httpclient, String url) {
  	int maxFileSize = AppSettings.getInstance().getMaximumFilesize() * 1000;
    String contentType = null;
    GetMethod getmethod;
    Header header;

    getmethod = new GetMethod(url);
    getmethod.setRequestHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.1.4322)");
    try {
      httpclient.executeMethod(getmethod);
      header = getmethod.getResponseHeader("Content-Type");
      Header lengthHeader = getmethod.getResponseHeader("Content-Length");
      if (header != null)
        contentType = header.getValue();
      // A Content-Length value that is not an integer throws here and ends up as "nothtml" through
      // the generic catch.
      if ((lengthHeader != null) && (Integer.parseInt(lengthHeader.getValue()) > maxFileSize)) {
        content = "toobig";
        // Released before the early return, because this return skips the release at the end of
        // the constructor.
        getmethod.releaseConnection();
        return;
      }
      if (contentType == null)
        contentType = " ";
      if ((contentType.indexOf("text/html") != -1) || (contentType.indexOf("text/plain") != -1)) {
        String charSet = getmethod.getResponseCharSet();
        Charset enc = (Charset)charsets.get(charSet);
        String str = null;
        if (enc == null)
          str = readText(new InputStreamReader(getmethod.getResponseBodyAsStream()));
        else
          str = readText(new InputStreamReader(getmethod.getResponseBodyAsStream(), enc));
        // A null result means readText hit an IO error, which is reported the same way as a failed
        // request.
        if (str == null)
          str = "timeout";
        content = str;
      } else
        content = "nothtml";
    } catch (HttpException httpexception) {
      content = "timeout";
    } catch (IOException ioexception) {
      content = "timeout";
    } catch (Exception exception) {
      content = "nothtml";
    }
    getmethod.releaseConnection();
  }
  public final String getContent() {
    return (content);
  }
  /**
   * Runs the constructor once with a fresh client and an empty URL, and discards the outcome.
   */
  public static void main(String[] args) {
  	new OpenURL(new HttpClient(), "");
  }
}
