package com.evvolin;

import java.net.URL;
import java.util.HashMap;

// counts the requests allowed per host and refuses them once the given maximum is reached
public final class HostRateLimiter {
	  private static HostRateLimiter instance = null;
	  private HashMap hostCounts = new HashMap();

	  protected HostRateLimiter() {
	  }

	  public static HostRateLimiter getInstance() {
	    if (instance == null) {
	        instance = new HostRateLimiter();
	    }
	    return instance;
	  }

	  /**
	   * Per host name, admits at most maxWorkersPerHost calls in all. With 2, the third call for
	   * the same host returns false. Nothing here ever lowers a count, and the port is ignored.
	   */
	  public final boolean allowRequest(URL url, int maxWorkersPerHost) {
		  Integer count;
		  
		  count = (Integer) hostCounts.get(url.getHost());
		  if(count != null) {  
			  if(count.intValue() >= maxWorkersPerHost)
				  return false;
		  } else {
			  count = 0;
		  }
		  //blank slate, or under the limit
		  
		  count = count.intValue()+1;	//increment
		  
		  hostCounts.put(url.getHost(), count);
		  return true;
	  }
}
