/*
 * A serializable pair of filter lists, one for URLs and one for email addresses, each with a mode
 * that says whether a match keeps or drops the text. acceptsUrl and acceptsEmail run the matching
 * list's Filter objects in order. clone, equals and toString each cover both lists and both modes.
 */
package com.evvolin;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Filters implements Serializable {
	private static final long serialVersionUID = 1L;
	boolean url_mode=true, email_mode=true;
	LinkedListModel url_filters=new LinkedListModel(),
					email_filters=new LinkedListModel();
	
	public Filters() {
		url_mode=true;
		email_mode=true;
		url_filters=new LinkedListModel();
		email_filters=new LinkedListModel();
	}
	final boolean acceptsUrl(String url) {
		return accepts(url_filters, url_mode, url);
	}
	final boolean acceptsEmail(String email) {
		return accepts(email_filters, email_mode, email);
	}
	// Mode true keeps only the texts that match a filter, false drops them; no filters keep all.
	private static boolean accepts(LinkedListModel list, boolean mode, String text) {
		if(list.isEmpty())return true;
		// The first matching filter decides. Example: with mode false, a matching filter returns
		// false; with no match the result is true.
		for(Object f : list)if(((Filter)f).matches(text))return mode;
		return !mode;
	}
	@Override
	public Filters clone() {
		// Starts from the default empty lists, then swaps in clones of this object's lists and
		// copies both modes.
		Filters f=new Filters();
		f.url_mode=this.url_mode;
		f.email_mode=this.email_mode;
		f.email_filters=(LinkedListModel)this.email_filters.clone();
		f.url_filters=(LinkedListModel)this.url_filters.clone();
		return f;
	}
	@Override
	public final String toString() {
		String out="URL Mode: "+this.url_mode+"\n";
		for(int x=0;x<this.url_filters.size();x++)out+=this.url_filters.getElementAt(x)+"\n";
		out+="Email Mode: "+this.email_mode+"\n";
		for(int x=0;x<this.email_filters.size();x++)out+=this.email_filters.getElementAt(x)+"\n";
		return out;
	}
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)return true;
		if (obj == null)return false;
		if (getClass() != obj.getClass())return false;
		Filters other = (Filters) obj;
		if (email_filters == null) {
			if (other.email_filters != null)return false;
		} else if (!email_filters.equals(other.email_filters))return false;
		if (email_mode != other.email_mode)return false;
		if (url_filters == null) {
			if (other.url_filters != null)return false;
		} else if (!url_filters.equals(other.url_filters))return false;
		if (url_mode != other.url_mode)return false;
		return true;
	}
}
