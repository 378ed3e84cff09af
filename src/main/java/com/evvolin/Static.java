package com.evvolin;

public final class Static {
  // Escapes the HTML special characters and every non-ASCII character as an entity.
  public static String HTMLEntityEncode(String text) {
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // For example, '<' becomes &#60; and 'é' becomes &#233;. A character outside the BMP comes
      // out as two surrogate entities.
      if (c == '&' || c == '<' || c == '>' || c == '"' || c == '\'' || c > 127)
        out.append("&#").append((int) c).append(';');
      else
        out.append(c);
    }
    return out.toString();
  }
}
