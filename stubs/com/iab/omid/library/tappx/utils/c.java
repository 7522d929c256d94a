// Stand-in for the Tappx SDK's JSON helpers; only the state comparison is used.
package com.iab.omid.library.tappx.utils;

import java.util.Iterator;

import org.json.JSONObject;

public class c {
	/** True when both states hold the same keys and values, in any order; false when either is null. */
	public static boolean h(JSONObject first, JSONObject second) {
		if (first == null || second == null || first.length() != second.length())
			return false;
		Iterator<String> keys = first.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object one = first.opt(key), other = second.opt(key);
			if (one instanceof JSONObject ? !(other instanceof JSONObject && h((JSONObject) one, (JSONObject) other))
					: other == null || !one.toString().equals(other.toString()))
				return false;
		}
		return true;
	}
}
