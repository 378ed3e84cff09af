package com.evvolin;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Filter implements Serializable {
	private static final long serialVersionUID = 1L;
	String filter;
	int type=0;
	public Filter(String filter, int type) {
		this.filter=filter;
		this.type=type;
	}
	@Override
	public final String toString() {
		if(type==2)return "<html>"+Static.HTMLEntityEncode(filter)+" <i>(Regular Expression)</i> "+"</html>";
		else if(type==1)return "<html>"+Static.HTMLEntityEncode(filter)+" <i>(Wildcards)</i></html>";
		else return "<html>"+Static.HTMLEntityEncode(filter)+"</html>";
	}
}
