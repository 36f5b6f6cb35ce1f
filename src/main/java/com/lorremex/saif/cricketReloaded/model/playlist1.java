package com.lorremex.saif.cricketReloaded.model;

/**
 * This is a playlist category with a title and a URL. 
 * 
 */
public class playlist1 {
	private String Title;
	private String TitleUrl;
	
	
	/**
	 * 
	 * @return title of category.
	 */
	public String Title(){
		return Title;
	}
	
	/**
	 * 
	 * @param t
	 * Sets the Title.
	 */
	public void setTitle( String t){
		Title = t;
	}
	
	/**
	 * 
	 * @return title.
	 */
	public String getTitle(){
		return Title;
	}
	
	/**
	 * 
	 * @param t
	 * Sets the title URL.
	 */
	public void setTurl( String t){
		TitleUrl = t;
	}
	
	/**
	 * 
	 * @return title url.
	 */
	public String getTurl(){
		return TitleUrl;
	}
	
}
