// Stand-in for the Tappx SDK's banner listener (com.tappx.sdk.android.TappxBannerListener).
package com.tappx.sdk.android;

public interface TappxBannerListener {
	void onBannerLoaded(TappxBanner banner);

	void onBannerLoadFailed(TappxBanner banner, TappxAdError error);

	void onBannerExpanded(TappxBanner banner);

	void onBannerCollapsed(TappxBanner banner);

	void onBannerClicked(TappxBanner banner);
}
