// Stand-in for the Tappx SDK's ad-measurement task holder; only its callback type is used.
package com.iab.omid.library.tappx.walking.async;

import org.json.JSONObject;

public class b {
	/** Keeps the last state published. */
	public interface b_2 {
		JSONObject a();

		void a(JSONObject state);
	}
}
