/*
 * A plain holder. The Integer ids and type start as null, the text fields as empty strings, and
 * agendaID as 0. Every setter stores its value unchanged and checks nothing.
 */
package com.galnotia.conference2017;

/**
 * One row of a people, company, menu or location listing, as the listing screens fill it and
 * MySpeakerAdapter shows it.
 */
public class SpeakerListingSearch {

	/**
	 * Stays null until set, so a caller that unboxes getContactID or getMenuID to int throws
	 * NullPointerException for a row that never set it.
	 */
	private Integer contactID = null;
	private Integer type = null;
	private String name = "";
	private String company = "";
	private String image = "";
	private String position = "";
	private String pdf = "";
	private Integer menuID = null;
	/**
	 * Unlike the other Integer fields this one starts at 0, so getAgendaID returns null only after
	 * setAgendaID(null).
	 */
	private Integer agendaID = 0;
	
	public SpeakerListingSearch () {
		
	}
	
	public void setContactID(Integer contactID) {
		this.contactID = contactID;
	}
	
	public Integer getContactID() {
		return this.contactID;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setCompany(String company) {
		this.company = company;
	}
	
	public String getCompany() {
		return this.company;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getImage() {
		return this.image;
	}
	
	public void setPosition(String position) {
		this.position = position;
	}
	
	public void setPDF(String pdf) {
		this.pdf = pdf;
	}
	
	public String getPDF() {
		return this.pdf;
	}
	
	public void setMenuID(Integer menuID) {
		this.menuID = menuID;
	}
	
	public Integer getMenuID() {
		return this.menuID;
	}
	
	public void setAgendaID(Integer agendaID) {
		this.agendaID = agendaID;
	}
	
	public Integer getAgendaID() {
		return this.agendaID;
	}
}
