// Stand-in for the Tappx SDK's banner view (com.tappx.sdk.android.TappxBanner), which no registry
// here serves. No ad server is reachable, so every load reports a failed load.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TappxBanner extends View {
	public enum AdSize { SMART_BANNER }

	private TappxBannerListener listener;
	private boolean destroyed;

	public TappxBanner(Context context, String appKey) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setListener(TappxBannerListener listener) {
		this.listener = listener;
	}

	/** The failure reaches the listener set by then, on the main thread after this returns. */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null)
					listener.onBannerLoadFailed(TappxBanner.this, TappxAdError.NO_CONNECTION);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
