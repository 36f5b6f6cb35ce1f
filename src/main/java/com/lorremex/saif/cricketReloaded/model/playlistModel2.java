package com.lorremex.saif.cricketReloaded.model;

/**
 * This is model class for every YouTube video playlist object. As every playlist
 * will have following characteristics (description, rating value, view count, image
 * URL and title) hence each property will be represented by properties in this class.
 * 
 * Model class will have setters for each property and a simple getter to. Setters are
 * used to assign values when parsing data by XML parser of YouTube Library while
 * getter will be used in various Delegate method & Adapters to access this playlist 
 * details.
 */


public class playlistModel2 {
	/**
	 * Fields left unset by the parser stay null, except the rating, which stays 0.0f.
	 */
	private String YTvidId;
	private String YTTitle;
	private float YTRating;
	private String YTDescription;
	private String YTViewCount;
	private String YTImageURL;
	
	public String getVidId(){
		return YTvidId;
	}
	
	public void setVidId(String vidId){
		YTvidId = vidId;
	}
	
	public String getYTTitle(){
		return YTTitle;
	}
	
	
	public void setYTTitle(String title){
		YTTitle = title;
	}
	
	public float getYTRating(){
		
		return YTRating;
	}
	
	/**
	 * A null rating gives 0.0f. For example, "4.5" becomes 4.5f. A non-numeric string throws
	 * NumberFormatException from Float.parseFloat.
	 */
	public void setYTRating(String rating){
		if(rating != null)
			YTRating = Float.parseFloat(rating);
		else
			YTRating = 0.0f;
	}
	
	public String getYTDescription(){
		return YTDescription;
	}
	
	public void setYTDescription(String des){
		YTDescription = des;
	}
	
	

	/**
	 * The view count is kept as the raw attribute string, so VideoAdapter can test it for null.
	 */
	public void setYTCount(String vc){
		YTViewCount = vc;
	}
	
	public String getYTCount(){
		return YTViewCount;
	}
	
	public void setYTImageURL(String imageurl){
		YTImageURL = imageurl;
	}
	
	public String getYTImageURL(){
		return YTImageURL;
	}
	
	

}
