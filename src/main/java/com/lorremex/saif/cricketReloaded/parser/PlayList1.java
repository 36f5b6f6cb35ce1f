/*
 * Downloads the channel's playlist feed over HTTP and parses it into a DOM. Each entry element
 * becomes a playlist1, with its title and with its playlist id stored through setTurl. Results
 * collect in a static Vector that every call clears first, so all instances share one list. Any
 * exception, such as a 10-second connect or read timeout, yields null, as does a feed without
 * entries.
 */
package com.lorremex.saif.cricketReloaded.parser;

import android.util.Log;

import com.lorremex.saif.cricketReloaded.model.playlist1;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the parser class for the channel's categories (its playlists).
 * It returns NULL if there are no playlists or an error occurred, and the
 * whole list once it is parsed completely.
 */
public class PlayList1 {

	/*--------- Constants---------*/
	private final String Channel = "MonsterTruckReloaded";
	private final String URL = "http://gdata.youtube.com/feeds/api/users/" + Channel + "/playlists?v=2";
	private final String Entry = "entry";
	private final String Title = "title";
	private final String PlaylistId = "yt:playlistId";
	/*--------- Constants End---------*/

	private static Vector<playlist1> categories = new Vector<playlist1>();

	public PlayList1() {

	}

	/**
	 * Returns the channel's playlists, each with its title and playlist id, or null if there are
	 * none or an error occurred.
	 */
	public playlist1[] PlayListParser() {
		// Clearing first drops the previous call's playlists from the shared Vector.
		categories.clear();
		Log.d("Category Parser----->", URL);
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(URL).openConnection();
			con.setRequestMethod("GET");
			con.setReadTimeout(10000);
			con.setConnectTimeout(10000);
			con.connect();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(con.getInputStream());

			NodeList items = dom.getElementsByTagName(Entry);
			for (int i = 0; i < items.getLength(); i++) {
				playlist1 category = new playlist1();
				// Only direct children are checked, and names match case-insensitively on the
				// prefixed name, so the id element needs its yt prefix.
				NodeList properties = items.item(i).getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();
					if (name.equalsIgnoreCase(Title)) {
						// An empty element has no first child, so the NullPointerException sends
						// the whole call to the catch, which returns null.
						category.setTitle(property.getFirstChild().getNodeValue());
					} else if (name.equalsIgnoreCase(PlaylistId)) {
						category.setTurl(property.getFirstChild().getNodeValue());
					}
				}
				categories.add(category);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		if (categories.size() > 0) {
			playlist1[] categoryArray = new playlist1[categories.size()];
			// Copied out so that later calls, which clear the Vector, don't change the returned
			// array.
			categories.toArray(categoryArray);
			return categoryArray;
		}
		return null;
	}
}
