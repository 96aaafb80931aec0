/*
 * Plain holder for a checklist search hit: two text labels that default to empty strings and two
 * Integer ids that stay null until set. Nothing here checks or links the values.
 */
package com.galnotia.conference2017;

public class NotesSearchResults {

	private String checklist = "";
	private String checklistSession = "";
	private Integer pageID = null;
	private Integer checklistID = null;
	
	public NotesSearchResults () {
		
	}
	
	public void setChecklistSession(String label) {
		this.checklistSession = label;
	}
	
	public String getChecklistSession() {
		return this.checklistSession;
	}
	
	public void setChecklist(String label) {
		this.checklist = label;
	}
	
	public String getChecklist() {
		return this.checklist;
	}
	
	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}
	
	public Integer getPageID() {
		return this.pageID;
	}
	
	public void setChecklistID(Integer checklistID) {
		this.checklistID = checklistID;
	}
	
	public Integer getChecklistID() {
		return this.checklistID;
	}
}
