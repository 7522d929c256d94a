// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView), which no
// registry here serves. No ad server is reachable, so every load reports a failed load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** The failure reaches the listener set by then, on the main thread after this returns. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!destroyed && adListener != null)
					adListener.onAdFailedToLoad(new LoadAdError());
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
