// Stand-in for the Tappx SDK's registry of active ad-measurement sessions.
package com.iab.omid.library.tappx.internal;

import com.iab.omid.library.tappx.adsession.a_2;

import java.util.ArrayList;
import java.util.Collection;

public class c {
	private static final c instance = new c();
	private final ArrayList<a_2> sessions = new ArrayList<a_2>();

	public static c c() {
		return instance;
	}

	/** The active sessions; a session is active while it is in this collection. */
	public Collection<a_2> b() {
		return sessions;
	}
}
