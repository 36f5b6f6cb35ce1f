package com.lorremex.saif.cricketReloaded.protocols;

import com.lorremex.saif.cricketReloaded.model.playlist1;

/**
 * Interface to get Notified when Category Data is received. 
 *
 */
public interface FetchList {

	/**
	 * Called by MyPlaylists1 only with a non-null array.
	 */
	public abstract void getCategoryList(playlist1[] pl);
	
}
