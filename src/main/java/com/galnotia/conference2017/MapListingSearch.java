/*
 * A plain holder for one contact row: every setter stores its argument as given, and fields that
 * are never set keep "" or, for contactID, null.
 */
package com.galnotia.conference2017;

/**
 * One row for MyMapAdapter: name, company, position and an ID (negative IDs are highlighted).
 */
public class MapListingSearch {

	/**
	 * Unboxing getContactID to an int before it is set throws, because it starts as null.
	 */
	private Integer contactID = null;
	private String name = "";
	private String company = "";
	private String position = "";
	
	public MapListingSearch () {
		
	}
	
	public void setContactID(Integer contactID) {
		this.contactID = contactID;
	}
	
	public Integer getContactID() {
		return this.contactID;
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
	
	public void setPosition(String position) {
		this.position = position;
	}
	
	public String getPosition() {
		return this.position;
	}
}
