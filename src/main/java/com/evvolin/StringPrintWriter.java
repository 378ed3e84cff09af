/*
 * A PrintWriter that writes into an in-memory StringWriter; getContents flushes pending output and
 * returns all the text written so far.
 */
package com.evvolin;

import java.io.PrintWriter;
import java.io.StringWriter;

final class StringPrintWriter
extends PrintWriter
{
  public StringPrintWriter()
  {
    super (new StringWriter());
  }

  public StringPrintWriter (int initialSize)
  {
    super (new StringWriter (initialSize));
  }

  public final String
  getContents()
  {
    flush();
    return ((StringWriter)out).toString();
  }
}
