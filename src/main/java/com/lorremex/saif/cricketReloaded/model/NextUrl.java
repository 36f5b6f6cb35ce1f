/*
 * Holds a feed's paging details (next and previous URLs, total count and current index) as strings
 * in static fields, so every instance reads and writes the same values.
 */
package com.lorremex.saif.cricketReloaded.model;

public class NextUrl {
	private static String YTNext;
	private static String YTPre;
	private static String YTCount;
	private static String YTIndex;
	
	
	public String getNextUrl(){
		return YTNext;
	}
	
	public void setNextUrl( String nextUrl){
		YTNext = nextUrl;
	}
	
	public String getPreUrl(){
		return YTPre;
	}
	
	public void setPreUrl( String PreUrl){
		YTPre = PreUrl;
	}
	
	public String getCount(){
		return YTCount;
	}
	
	public void setCount( String count){
		YTCount = count;
	}
	
	public String getCIndex(){
		return YTIndex;
	}
	
	public void setCIndex( String index){
		YTIndex = index;
	}
	


}
