package com.lorremex.saif.cricketReloaded.util;

import com.lorremex.saif.cricketReloaded.model.playlistModel2;
import com.lorremex.saif.cricketReloaded.parser.PlayList2;

/**
 * This class is an Interface b/w MY YouTube Library & APP. All the requests
 * from app regarding youtube are processed here. It has one singleton instance
 * to access its method, all in one place.
 *
 */
public class MyPlayList2 {
	
	/*---------Singleton Instance---------*/
	private static MyPlayList2 _instance;
	
		
	private MyPlayList2() { 
		
	}
		
	/**
	 * Synchronized so that two threads cannot each create an instance on first use.
	 */
	public static synchronized MyPlayList2 getInstance() { 
		if( _instance == null)
	        _instance = new MyPlayList2();
	    return _instance; 
	}
	
	
	/**
	 * 
	 * @param URL
	 * @return playlistModel object array (playlists downloaded from server).
	 */
	public playlistModel2[] fetchPlayList(String URL){
		/*---------Variables---------*/
		PlayList2 pparse = new PlayList2();
		
		return pparse.parsePlayLists(URL);
	}
}
