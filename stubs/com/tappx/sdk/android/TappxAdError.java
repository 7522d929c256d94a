// Stand-in for the Tappx SDK's load error (com.tappx.sdk.android.TappxAdError).
package com.tappx.sdk.android;

public enum TappxAdError {
	NO_CONNECTION
}
