/*
 * Runs the puzzle screen and picks its layout from Global.gameType. It publishes the puzzle, timer
 * and top views through Global statics, where the other views and callbacks reach them. Lifecycle
 * callbacks pause the timer, refresh or redraw the puzzle, and save or restore the tile order,
 * blank square, time and move count when the activity is recreated. Each resume also shows a
 * banner ad, alternating between AdMob and Tappx, and when one network fails to load it falls back
 * to the other. Settings come from the "Settings" preferences shared with the menu.
 */
package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

public class Main extends Activity {
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	/**
	 * Set by onRestoreInstanceState, which Android runs before onResume, so onResume redraws the
	 * restored board instead of reloading the image; onResume clears it again.
	 */
	boolean activityRecreated=false;
	
	private AdView adView =null;
	/**
	 * Both failure flags are reset by every showAd call, and each load-failure handler checks the
	 * other flag, so one round tries each network at most once before giving up.
	 */
	private boolean tappxLoadFailed;
	private boolean adMobLoadFailed;
	private TappxBanner tappxBanner;
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Call the superclass to create the activity
		super.onCreate(savedInstanceState);
		
		settings=getSharedPreferences("Settings",MODE_PRIVATE);
		editor=settings.edit();
		// A non-null bundle means the activity is being recreated, so the settings are read again
		// with the same defaults the menu uses; the bundle's path and camera flag are used only
		// when Global._path is still null.
		if(savedInstanceState!=null) {
			Global.matrixSz=settings.getInt("matrixSz",3);
			Global.gameType=settings.getInt("gameType",0);
			Global.moveOnClick=settings.getBoolean("moveOnClick",false);
			Global.enableSound=settings.getBoolean("enableSound",true);
		if(Global._path==null) {
				Global._path=savedInstanceState.getString("path");
				Global.cam=savedInstanceState.getBoolean("cam");
			}
		}
		
		ThemeCustomValues.onActivityCreateSetTheme(this);

		// 0 is slide, 1 is move and 2 is rotate; each layout puts its puzzle view under the same
		// id. Any other value loads no layout.
		switch(Global.gameType){

		case 0:
			setContentView(R.layout.slide_puzzle);
			Global.puzzleArea = (SlidePuzzleView)findViewById(R.id.customView2);
			break;
			
		case 1:
			setContentView(R.layout.move_puzzle);
			Global.puzzleArea = (MovePuzzleView)findViewById(R.id.customView2);
			break;
		
		case 2:
			
			setContentView(R.layout.rotate_puzzle);
			Global.puzzleArea = (RotatePuzzleView)findViewById(R.id.customView2);
			break;
		}

		Global.timerArea = (timerView) findViewById(R.id.customView3);
		Global.topArea = (topView) findViewById(R.id.customView1);
		
		// Volume keys are tied to the music stream only when sound is enabled.
		if(Global.enableSound){
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		checkGooglePlayServicesAvailability();
		Log.d("mir","Main create");
		Log.d("mir","max heapMemory="+java.lang.Runtime.getRuntime().maxMemory());
		Log.d("mir","current heap="+java.lang.Runtime.getRuntime().totalMemory());
		Log.d("mir","free heapMem="+java.lang.Runtime.getRuntime().freeMemory());
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Skipped once the game is done, so a finished game's timer is not paused again.
		if(Global.topArea!=null && Global.timerArea!=null && !Global.done){
		Global.topArea.invalidate();
		Global.timerArea.pause();
		Global.gamePaused=true;
		Global.puzzleArea.invalidate();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		showAd();
		
		// A normal return with a pending refresh reloads the preview square and both images. After
		// recreation, only a redraw happens, so the restored order is not overwritten.
		if(Global.refreshPuzlle && !activityRecreated){
			Global.gamePaused = false;
			if(Global.topArea==null)Log.d("mir","Main resume Global.topArea is NULL");
			if(Global.topArea.previewSquare!=null){
				Global.topArea.previewSquare.set(Global.topArea.defaultPreviewSquare);
			Global.puzzleArea.optionsPressed = false;
			}else Log.d("mir","Main resume Global.topArea.previewSquare is NULL");
			Global.topArea.setPuzzleImg();
			Global.puzzleArea.setPuzzleImg();
			Global.topArea.refreshAction();
			Global.refreshPuzlle = false;
		}else{
			Global.topArea.invalidate();
			activityRecreated = false;
		}

		// shareCnt cycles through 0..6, for example a stored 6 becomes 7 % 7 = 0. The rating
		// prompt then appears on every resume of a finished game while a network is connected and
		// the app is not yet rated.
		if(Global.done){
			boolean isRated = settings.getBoolean("isRated",false);
			int shareCnt = settings.getInt("shareCnt", 0)+1;
			shareCnt %=7;
			editor.putInt("shareCnt",shareCnt);
			editor.commit();
		if(isConnectedToInternet(this) && !isRated){
			ratingRedirectDialog();
		}
		}

	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("path", Global._path);
		savedInstanceState.putBoolean("cam",Global.cam);
			// Writes keys order0 to order(n*n-1), so matrixSz 4 gives 16 keys;
			// onRestoreInstanceState reads them back using the current Global.matrixSz, so the
			// size must match at both points.
			for(int i=0;i<(Global.matrixSz*Global.matrixSz);i++)
				savedInstanceState.putInt("order"+i,Global.puzzleArea.order[i]);
			savedInstanceState.putInt("blankSquare", Global.puzzleArea.blankSquare);
			savedInstanceState.putInt("seconds",Global.timerArea.getTime());
			savedInstanceState.putInt("moves", Global.puzzleArea.movesCnt);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
	    super.onRestoreInstanceState(savedState);
	    activityRecreated = true;
	    // activityRecreated is set even when restore is skipped, so onResume still takes the
	    // redraw branch.
	    if(!Global.newImageApplied){//if new image is applied,I don't want to restore the old order
	    	for(int i=0;i<(Global.matrixSz*Global.matrixSz);i++)
	    	Global.puzzleArea.order[i]=savedState.getInt("order"+i);
	    	// The game comes back paused with the saved time and move count.
	    	Global.puzzleArea.blankSquare = savedState.getInt("blankSquare");
	    	Global.gamePaused = true;
			Global.timerArea.setTime(savedState.getInt("seconds"));	
			Global.puzzleArea.movesCnt=savedState.getInt("moves");
			Global.topArea.invalidate();
			Global.puzzleArea.invalidate();
	    }
	}
	
	@Override
	public void onDestroy()
	{
		// Ad views are destroyed before the activity is torn down.
		if (adView != null) 
			adView.destroy();
		if(tappxBanner !=null) 
		    tappxBanner.destroy();
		  super.onDestroy();
	}

	public void ratingRedirectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rating");
		// YES stores isRated, which stops onResume from prompting again, then opens the store
		// listing through a market URI.
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("isRated",true);
				editor.commit();
				Uri uri = Uri.parse("market://details?id=com.renredor.PuzzleMeFree");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
			}
		});


		AlertDialog alert = builder.create();
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pref_dialog = inflater.inflate(R.layout.custom_dialog, null);

		pref_dialog.setBackgroundColor(ThemeCustomValues.dialogColor); //change the dialog color here
		TextView dialogTx = (TextView) pref_dialog.findViewById(R.id.customDialog);
		dialogTx.setText("If you like this application, please give it a 5 stars rating in Google Play!");
		dialogTx.setTextColor(ThemeCustomValues.dialogTxtColor);
		
		alert.setView(pref_dialog);
		alert.show();
		
		// Buttons are styled only after show(), because AlertDialog.getButton returns null before
		// the dialog is shown.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeCustomValues.dialogTxtColor);
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeCustomValues.dialogTxtColor);
	}
	/**
	 * Returns true at the first network reported as CONNECTED. It returns false when the manager
	 * or the array is null, or when no network is connected.
	 */
	public boolean isConnectedToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
			NetworkInfo netInfo[] = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for(int i=0; i<netInfo.length; i++){
					if ( netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}	
			}
		}
		return false;
	}

	public void showAd() {
		// Counting up from 0, turns 1 and 2 load AdMob and turn 3 loads Tappx and resets the
		// counter, so two of every three resumes use AdMob. When Global.full is set, the counter
		// still advances but no ad is shown.
		Global.adTypeTurn++;
		adMobLoadFailed = false;
		tappxLoadFailed = false;
		if(!Global.full){
			if((Global.adTypeTurn)!=3){
				//Load Admob
				showAdMob();
			}else{
				//Load Tappx
				showTappx();
				Global.adTypeTurn=0;
			}
		}
	}

	private void showAdMob() {
		// An existing AdMob view is kept and not reloaded. Only a new one removes and tears down
		// the Tappx banner, so mainLayout never gets a second banner.
		if(adView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);

			if (tappxBanner != null) {
				layout.removeView(tappxBanner);
				tappxBanner.destroy();
				tappxBanner = null;
				System.gc();
			}

			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(Global.AdmobBannerAdUnit);

			layout.addView(adView);

			adView.loadAd(new AdRequest.Builder().build());

			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					Log.d("mir", "Failed to load Admob");
					adMobLoadFailed = true;
					// Falls back to Tappx unless Tappx already failed in this round.
					if (!tappxLoadFailed)
						showTappx();//TAPPX
				}
			});
		}
	}


	private void showTappx() {
		// Works like showAdMob: it builds a banner only when none exists and first removes and
		// destroys any AdMob view, so only one banner sits in mainLayout.
		if(tappxBanner == null){
			LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);

			if(adView != null) {
				layout.removeView(adView);
				adView.destroy();
				adView = null;
				System.gc();
			}

			tappxBanner = new TappxBanner(this, Global.TappxlAdUnit);
			tappxBanner.setAdSize(TappxBanner.AdSize.SMART_BANNER);
			layout.addView(tappxBanner);
			tappxBanner.loadAd();
			tappxBanner.setListener(new TappxBannerListener() {
				@Override
				public void onBannerLoaded(TappxBanner banner) {
				}

				@Override
				public void onBannerLoadFailed(TappxBanner banner, TappxAdError error) {
					Log.d("mir", "Failed to load Tappx");
					tappxLoadFailed = true;
					// Falls back to AdMob only if AdMob has not failed in this round, so two
					// failures end the round with no ad.
					if (!adMobLoadFailed)
						showAdMob();

				}

				@Override
				public void onBannerExpanded(TappxBanner banner) {
				}

				@Override
				public void onBannerCollapsed(TappxBanner banner) {
				}

				@Override
				public void onBannerClicked(TappxBanner banner) {
				}
			});

		}
	}

	public void checkGooglePlayServicesAvailability() {
		// The AdMob banners and interstitials rely on Google Play services.
		try {
			// A missing package is only logged; nothing else in the activity changes.
			getPackageManager().getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("mir", "Google Play services is not installed");
		}
	}
}
