/*
 * Holds the app's shared static state and helpers: flags and views that screens use to pass the
 * chosen picture and game settings to each other, ad unit ids, bitmap decoding that downsamples
 * large images, a MediaStore Uri to file path lookup, and an interstitial ad. The decode helpers
 * read bounds first, pick a power-of-two sample size with calculateInSampleSize, then decode; the
 * resource variant also scales to the exact size requested.
 */
package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tappx.sdk.android.TappxInterstitial;

import java.io.IOException;
import java.io.InputStream;

public class Global {
	public static int gameType	= 0;
	public static boolean full = false;
	public static String defaultImg = "animals/butterfly1.jpg";
	public static boolean moveOnClick = false;
	public static boolean enableSound = false;
	/**
	 * Picture to use: an asset-relative path from GameGallery, with cam false, or a MediaStore
	 * file path from CameraCapture, with cam true.
	 */
	public static String _path;
	public static boolean refreshPuzlle;
	public static boolean cam = false;
	public static boolean newImageApplied = false;
	public static boolean gamePaused = false;
	public static boolean done = false;
	public static timerView timerArea;
	public static topView topArea;
	public static PuzzleBaseClass puzzleArea;
	public static ScoreItems currentPlayer;
	public static int matrixSz 	= 3;

	public static String AdmobBannerAdUnit 			        = "ca-app-pub-0000000000000000/0000000000";
	public static String AdmobInterstitialAdUnit 			= "ca-app-pub-0000000000000000/1111111111";
	public static String TappxlAdUnit						= "YOUR_TAPPX_AD_UNIT";

	public static int adTypeTurn							= 0;
	public static int showInterstitialTurnCnt				= 0;
	private static InterstitialAd  interstitial;
	private static TappxInterstitial  tappxInterstitial;

	/**
	 * The loop doubles the sample size while both halves divided by it stay at or above the
	 * request. For a 2000 by 1500 image asked for 400 by 300, the halves are 1000 and 750; 1 and 2
	 * pass, at 4 the height gives 187 < 300, so it returns 4, decoding to 500 by 375.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image no larger than the request in both dimensions keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// RGB_565 stores two bytes per pixel and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap resultW = BitmapFactory.decodeResource(res, resId, options);
		Bitmap resultWH;
		// Unlike the file and stream variants, this result is exactly reqWidth by reqHeight; the
		// intermediate is recycled whenever a new bitmap was made.
		if(resultW.getHeight()==reqHeight && resultW.getWidth()==reqWidth) resultWH = resultW;
		else {
			resultWH = Bitmap.createScaledBitmap(resultW, reqWidth, reqHeight, true);
			if (resultW != resultWH)
				resultW.recycle();
		}
		return resultWH;
	}

	public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The sampled bitmap is returned as decoded, without scaling to the exact request.
		Bitmap resultW = BitmapFactory.decodeFile(path, options);

		return resultW;
	}

	public static Bitmap decodeBitmapFromStream(AssetManager mg, String path, int reqWidth, int reqHeight)
	{
		InputStream is = null;
		try {
			is = mg.open(path); // path = folder1/sub/img.png
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		try {
			// The bounds pass consumes the stream, so it is rewound for the real decode; if the
			// rewind fails the method returns null.
			is.reset();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap resultW = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultW;
	}

	public static String getPathFromUri(Uri uri, Context context) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			try {
				// Throws if the DATA column is not in the result; the cursor is closed either way.
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String filePath = cursor.getString(columnIndex);
				return filePath;
			} finally {
				cursor.close();
			}
		}

		return null;
	}

	public static void showAdInterstitial(final Activity myActivity, Context context){
		// An ad is requested only when this call brings the count to exactly 3 and Global.full is
		// false; only then is the count reset to 0.
		if(++showInterstitialTurnCnt == 3){
			if(!Global.full) {
				showInterstitialTurnCnt = 0;
				// An adTypeTurn of 2 selects Tappx, which shows itself when ready; any other value
				// loads an AdMob interstitial and shows it on myActivity once loaded.
				if(adTypeTurn != 2){
					AdRequest adRequest = new AdRequest.Builder().build();
					InterstitialAd.load(context,Global.AdmobInterstitialAdUnit, adRequest,
							new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd interstitialAd) {
									interstitial = interstitialAd;
									interstitial.show(myActivity);
								}
							});
				}else{
					tappxInterstitial = new TappxInterstitial(context, Global.TappxlAdUnit);
					tappxInterstitial.setAutoShowWhenReady(true);
					tappxInterstitial.loadAd();
				}
			}
		}
	}
}
