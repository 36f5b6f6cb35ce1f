package com.lorremex.saif.cricketReloaded.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Util: only the JSON parsing that the app calls.
 */
public class Util {
	public static JSONObject parseJson(String response) throws JSONException {
		// Unlike the SDK's version, this never throws FacebookError for error answers.
		return new JSONObject(response);
	}
}
