/*
 * Keeps, per host, the time a request was last allowed, and refuses another request to that host
 * until the configured number of seconds has passed.
 */
package com.evvolin;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;

public class FloodProtection {

  public static FloodProtection instance=null;
  public HashMap time=new HashMap();
  
  protected FloodProtection() {
    // do nothing
  }
  
  public static FloodProtection getInstance() {
    if (instance==null) instance=new FloodProtection();
    return instance;
  }
  
  public boolean isValid(URI uri) {
    Long last = (Long)time.get(uri.getHost());
    Long now = Calendar.getInstance().getTimeInMillis();
    if (last!=null) {
      Long elapsed=now-last;
      // Example: with a 5-second setting, 2000 ms elapsed is refused; the stored time is not
      // updated, so the wait counts from the last allowed request.
      if (elapsed<(AppSettings.getInstance().getFloodProtection()*1000)) return false; 
    } 
    time.put(uri.getHost(), now);
    return true;
  }    
  
}
