// Stand-in for the Tappx SDK's interstitial (com.tappx.sdk.android.TappxInterstitial), which no
// registry here serves. No ad server is reachable, so nothing is ever shown.
package com.tappx.sdk.android;

import android.content.Context;
import android.util.Log;

public class TappxInterstitial {
	private final String appKey;

	public TappxInterstitial(Context context, String appKey) {
		this.appKey = appKey;
	}

	public void setAutoShowWhenReady(boolean autoShow) {
	}

	public void loadAd() {
		Log.d("Ads", "Tappx interstitial requested for " + appKey);
	}
}
