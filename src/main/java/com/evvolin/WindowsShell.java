/*
 * Asks the Windows registry for the current user's Cookies shell folder through reg query and
 * returns the text after REG_SZ, trimmed, or null if it is absent or any step fails.
 */
package com.evvolin;

public final class WindowsShell {
  public static String getCookiesFolder() {
    try {
      Process process = Runtime.getRuntime().exec("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Cookies");
      // Reading the output on its own thread keeps a full pipe from stalling waitFor.
      StreamDrainer drainer = new StreamDrainer(process.getInputStream());
      drainer.start();
      process.waitFor();
      drainer.join();
      String output = drainer.getOutput();
      if(output.indexOf("REG_SZ")==-1)return null;
      return output.substring(output.indexOf("REG_SZ")+6).trim();
    } catch (Exception e) {
      return null;
    }
  }
}
