package com.lorremex.saif.cricketReloaded.protocols;

import com.lorremex.saif.cricketReloaded.model.playlistModel2;

/**
 * Interface to get Notified when Playlist item is selected. 
 *
 */
public interface ItemSelected {

	public abstract void itemClicked(playlistModel2 pl2);

	/**
	 * VideoAdapter calls this from a row's play button with that row's model.
	 */
	public abstract void playVideo(playlistModel2 pl2);
	
}
