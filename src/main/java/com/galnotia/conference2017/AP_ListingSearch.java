/*
 * A plain holder for one listing row: the adapter reads origin to choose a header or an item view,
 * and title and des for the text, while every setter just stores its argument.
 */
package com.galnotia.conference2017;

/**
 * One row under a page: a paper (origin 3), a contributor (origin 1) or a section header
 * (origin 99). sort holds the paper or user id, or a negative number for a header.
 */
public class AP_ListingSearch {

	private Integer sort = null;
	/**
	 * getOrigin is unboxed and compared with 99 by the adapter, so every row that is shown must
	 * have its origin set.
	 */
	private Integer origin = null;
	private String title = "";
	private String des = "";
	private String link = "";
	private String content = "";
	
	public AP_ListingSearch () {
		
	}
	
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	public Integer getSort() {
		return this.sort;
	}
	
	public void setOrigin(Integer origin) {
		this.origin = origin;
	}
	
	public Integer getOrigin() {
		return this.origin;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setDes(String des) {
		this.des = des;
	}
	
	public String getDes() {
		return this.des;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return this.content;
	}
}
