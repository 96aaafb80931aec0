/*
 * Public-field row value; the callers here pass false for left, a sender name, a "Last Message:"
 * line and a message ID.
 */
package com.galnotia.conference2017;

public class OneComment {
	
	public boolean left;
	public String comment;
	public String info;
	public Integer ID;

	public OneComment(boolean left, String comment, String info, Integer ID) {
		super();
		this.left = left;
		this.comment = comment;
		this.info = info;
		this.ID = ID;
	}
		
	
}
