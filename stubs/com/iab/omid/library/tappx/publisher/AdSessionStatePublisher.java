// Stand-in for the Tappx SDK's session state publisher: it keeps the last state handed to it and
// its timestamp.
package com.iab.omid.library.tappx.publisher;

public class AdSessionStatePublisher {
	private String state;
	private long timestamp;

	public void a(String state, long timestamp) {
		this.state = state;
		this.timestamp = timestamp;
	}

	public void b(String state, long timestamp) {
		a(state, timestamp);
	}

	public String getState() {
		return state;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
