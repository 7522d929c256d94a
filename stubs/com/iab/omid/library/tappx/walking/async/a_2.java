// Stand-in for the base of the ad-measurement (OMID) tasks of the Tappx SDK, which no registry here
// serves: the state to publish, the ids of the sessions it is for, and the callback that keeps the
// last state published.
package com.iab.omid.library.tappx.walking.async;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends AsyncTask<Object, Void, String> {
	protected final b.b_2 b;
	protected final HashSet<String> c_2;
	protected final JSONObject d;
	protected final long e;

	public a_2(b.b_2 callback, HashSet<String> sessionIds, JSONObject state, long timestamp) {
		this.b = callback;
		this.c_2 = sessionIds;
		this.d = state;
		this.e = timestamp;
	}
}
