/*
 * A plain holder for one grid tile, where MyGridAdapter reads only image, whose last path segment
 * names the saved file.
 */
package com.galnotia.conference2017;

/**
 * One exhibitor tile for MyGridAdapter: the exhibitor's graphicOrder and its image path.
 */
public class GridListingSearch {

	private Integer exID = null;
	private String image = "";
	
	public GridListingSearch () {
		
	}
	
	public void setExID(Integer exID) {
		this.exID = exID;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getImage() {
		return this.image;
	}
}
