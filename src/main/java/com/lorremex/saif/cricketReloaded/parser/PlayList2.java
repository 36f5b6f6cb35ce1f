/*
 * Downloads an XML feed with HTTP GET, parses it into a DOM, and turns each entry element into a
 * playlistModel2 holding title, rating, view count, video id, thumbnail URL and description. First
 * it scans the direct children of feed elements for next and previous links, the total result
 * count and the start index. Those values go into NextUrl's static fields, not into the returned
 * array. Parsed models collect in a static Vector shared by all instances, which each call clears
 * and then copies into an array. Any exception, and a feed with no entries, both give null.
 */
package com.lorremex.saif.cricketReloaded.parser;

import android.util.Log;

import com.lorremex.saif.cricketReloaded.model.NextUrl;
import com.lorremex.saif.cricketReloaded.model.playlistModel2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the parser class for YouTubeLibrary. This class will be used
 * to parse data coming from a particular URL.
 * This will return NULL if playlist is empty & will return whole list
 * once it is parsed completely.
 */

public class PlayList2 {
	
	/*--------- Constants---------*/
	private final String Entry = "entry";
	/**
	 * The parser is not namespace-aware by default, so getNodeName returns prefixed names. These
	 * constants match only when the feed uses exactly these prefixes, though the comparison
	 * ignores case.
	 */
	private final String VidID = "yt:videoid";
	private final String Title = "title";
	private final String Media = "media:group";
	private final String Des = "media:description";
	private final String Rating = "gd:rating";
	private final String CountView = "yt:statistics";
	private final String Avg = "average";
	private final String Stat = "yt:statistics";
	private final String VC = "viewCount";
	private final String Feed ="feed";
	private final String Link = "link";
	/*--------- Constants End---------*/
	
	/*--------- Global Variables---------*/
	private static Vector<playlistModel2> playlists = new Vector<playlistModel2>();
		
	public PlayList2(){
		
	}
	
	
	/**
	 * Function to parse PlayList.
	 * Returns an array containing the playlist obtained from the server after parsing,
	 * or null if it is empty or an error occurred.
	 */
	public playlistModel2[] parsePlayLists(String url) {
		// The Vector is static, so it is cleared first to keep entries from an earlier call, made
		// by any instance, out of this result.
		playlists.clear();
		Log.d("PlayList Parser----->", url);
		/*--------- Constants---------*/
		final String Len = "openSearch:totalResults";
		final String CurIndex = "openSearch:startIndex";
		/*--------- Constants End---------*/
		
		HttpURLConnection con = null;
		try {
			URL serverAddress = new URL(url);// giving current url
			con = (HttpURLConnection) serverAddress.openConnection();
			con.setRequestMethod("GET");
			// No request body is sent. The two 10-second timeouts turn a stalled server into an
			// exception, which the catch below turns into null.
			con.setDoOutput(false);
			con.setReadTimeout(10000);
			con.setConnectTimeout(10000);
			con.connect();
			// Instantiate parser.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references are kept as reference nodes instead of being replaced by their
			// text.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document dom = db.parse(con.getInputStream());
		
			Element docEle = dom.getDocumentElement();
			// Matches the feed elements, the root among them, and scans their direct children only.
			NodeList feed = dom.getElementsByTagName(Feed);
			for(int i=0; i< feed.getLength();i++){
				NodeList pro = feed.item(i).getChildNodes();
				for(int j = 0 ;j < pro.getLength(); j++) {
					Node pr = pro.item(j);
					String name = pr.getNodeName();
					// A new NextUrl is made for each child, but its fields are static, so a value
					// set here stays visible to every NextUrl after the loop ends.
					NextUrl nu = new NextUrl();
					if(name.equalsIgnoreCase(Link)){ //get Next & Previous URL
						// A link without a rel or href attribute throws here, which ends the whole
						// parse with null. Rel values other than next and previous are ignored.
						String rel = pr.getAttributes().getNamedItem("rel").getNodeValue();
						if(rel.equalsIgnoreCase("next")){
							String NEXTURL = pr.getAttributes().getNamedItem("href").getNodeValue();
							nu.setNextUrl(NEXTURL);
						}
						else if(rel.equalsIgnoreCase("previous")){
							String PreviousURL = pr.getAttributes().getNamedItem("href").getNodeValue();
							nu.setPreUrl(PreviousURL);
						}
					}
					else if(name.equalsIgnoreCase(Len)){ //get total videos
						// An element with no text child throws here. Otherwise the count is stored
						// as the raw string, for example "25".
						String length = pr.getFirstChild().getNodeValue();
						nu.setCount(length);	
					}
					
					else if(name.equalsIgnoreCase(CurIndex)){ //get Current Index
						String Cindex = pr.getFirstChild().getNodeValue();
						nu.setCIndex(Cindex);	
					}
					
				}
			}
		
			// Searches only the root's descendants for entry elements. The order of the array
			// follows document order.
			NodeList PlaylistItems = docEle.getElementsByTagName(Entry);
			for (int i = 0; i < PlaylistItems.getLength(); i++) {
				playlistModel2 playlist = new playlistModel2();
				NodeList properties = PlaylistItems.item(i).getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();

					// Properties an entry lacks keep their defaults: null for strings and 0.0 for
					// the rating.
					if (name.equalsIgnoreCase(Title)) {
						String value = property.getFirstChild().getNodeValue();
						playlist.setYTTitle(value);
					} else if (name.equalsIgnoreCase(Rating)) {
						String value = property.getAttributes()
								.getNamedItem(Avg).getNodeValue();
						// setYTRating parses the average as a float. A non-numeric value throws
						// NumberFormatException, and the method returns null.
						playlist.setYTRating(value);
					} else if (name.equalsIgnoreCase(CountView)) {
						String value = property.getAttributes().getNamedItem(VC).getNodeValue();
						playlist.setYTCount(value);
					}

					else if (name.equalsIgnoreCase(Media)) {
						NodeList its = property.getChildNodes();
						for (int k = 0; k < its.getLength(); k++) {
							Node p = its.item(k);
							String ChildName = p.getNodeName();
							if (ChildName.equalsIgnoreCase(VidID)) {
								String value = p.getFirstChild().getNodeValue();
								playlist.setVidId(value);
								// The thumbnail URL is derived from the video id alone, so it is
								// set at the same moment as the id.
								playlist.setYTImageURL("http://i.ytimg.com/vi/"	+ value + "/default.jpg");
							} else if (ChildName.equalsIgnoreCase(Des)) {
								if (p.getFirstChild() != null) {
									String value = p.getFirstChild().getNodeValue();
									playlist.setYTDescription(value);
								} else {
									// An empty description element gets this placeholder text
									// instead of null.
									playlist.setYTDescription("Description not available.");
								}
							}
						}
					}
				}
			playlists.add(playlist);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failure and an empty feed both return null, so callers cannot tell them apart. The
			// finally block still disconnects.
			return null;
		}finally {
			if (con != null) {
				con.disconnect();
			}
		}

		// For example, three entries give a three-element array, and zero entries give null rather
		// than an empty array.
		if (playlists.size() > 0) {
			playlistModel2[] playlistModelArray = new playlistModel2[playlists.size()];
			playlists.toArray(playlistModelArray);
			return playlistModelArray;
		}
		return null;
	}

		
}
