// Stand-in for the Tappx SDK's ad-measurement session: an id and the publisher of its state.
package com.iab.omid.library.tappx.adsession;

import com.iab.omid.library.tappx.publisher.AdSessionStatePublisher;

public class a_2 {
	private final String adSessionId;
	private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

	public a_2(String adSessionId) {
		this.adSessionId = adSessionId;
	}

	public String getAdSessionId() {
		return adSessionId;
	}

	public AdSessionStatePublisher getAdSessionStatePublisher() {
		return publisher;
	}
}
