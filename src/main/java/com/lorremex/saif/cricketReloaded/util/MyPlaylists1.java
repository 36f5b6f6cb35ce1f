package com.lorremex.saif.cricketReloaded.util;

import android.util.Log;

import com.lorremex.saif.cricketReloaded.model.playlist1;
import com.lorremex.saif.cricketReloaded.parser.PlayList1;
import com.lorremex.saif.cricketReloaded.protocols.FetchList;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an Interface b/w MY YouTube Library & APP. All the requests
 * from app regarding youtube are processed here. It has one singleton instance
 * to access its method, all in one place.
 *
 */

public class MyPlaylists1 {

	/*---------Global Variables---------*/
	private static PlayList1 cparse;
	private static playlist1[] categories;
	private static MyPlaylists1 _instance;
	/**
	 * Static, so the listener set last receives every later result.
	 */
	private static FetchList fetchCategories = null;
	/*---------End Global Variables---------*/
	
	/**
	 * This enables Singleton handler.
	 */
	private MyPlaylists1() { 
		
	}
	
	/**
	 * 
	 * @return MyPlaylists class instance.
	 */
	public static synchronized MyPlaylists1 getInstance() { 
		if( _instance == null)
	        _instance = new MyPlaylists1();
	    return _instance; 
	}
	
	/**
	 * 
	 * @param fetchList
	 * Helps in setting this class as DELEGATE, so that delegate could get call back when COMPLETED. 
	 */
	public void setFetchCategories(FetchList fetchList){
		fetchCategories = fetchList;
	}
	
	/**
	 * This method starts fetching Categories (Requests YouTubeParserLibrary to go to server).
	 */
	public void fetchCategories(){
		cparse = new PlayList1();
		// Overwrites the cached categories, with null too when the parse returns null.
		categories = cparse.PlayListParser();
		if (categories != null) {
			fetchCategories.getCategoryList(categories);
		} else {
			Log.d("MyCategories--->","Categories is Empty.");
		}
		
	}

	public playlist1[] getCategories(){
		return categories;
	}
	
	
	/**
	 * Returns the fetched categories as a list; the list is empty if there are none.
	 */
	public List<playlist1> getCategoriesList(){

		List<playlist1> playlists = new ArrayList<playlist1>();
	
		if (categories != null) {
			if (categories.length != 0) {
				for (int i = 0; i < categories.length; i++) {
					playlists.add(categories[i]);
				}
				return playlists;
			}
		}
		return playlists;
	}

}
