/*
 * Gives each distinct string an integer id, counting from 1 in order of first request, through one
 * shared synchronized instance; reset restarts the numbering, so a, b, a gives 1, 2, 1.
 */
package com.evvolin;

import java.util.HashMap;

public final class StringIdRegistry {
  private static StringIdRegistry instance = null;

  private HashMap ids;
  private int nextId;
  
  protected StringIdRegistry() {
    reset();
  }

  public static synchronized StringIdRegistry getInstance() {
    if (instance == null) {
        instance = new StringIdRegistry();
    }
    return instance;
  }
  
  public final synchronized void reset() {
    nextId = 1;
    ids = new HashMap();
  }

  public final synchronized int getId(String str) {
    if(ids.containsKey(str))
      return ((Integer) ids.get(str)).intValue();
    ids.put(str, nextId++);
    return nextId-1;
  }

  
}
