package com.renredor.PuzzleMeFree;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * 
 * Creates sound object and plays sound
 */
public class SoundPlayer {
	/**
	 * Static, so every new SoundPlayer replaces the pool and soundID that all instances share;
	 * the replaced pool is released.
	 */
	private static SoundPool soundPool;
	private static MediaPlayer mp;
	public static int soundID;
	public SoundPlayer(Context context){
		if(soundPool!=null)
			soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		soundID = soundPool.load(context, R.raw.clink, 1);
	}

	public void playSound(Context context, int soundId){
		AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales to the music stream setting. For example, volume 7 of a maximum of 15 plays at
		// about 0.47.
		float volume = streamVolumeCurrent / streamVolumeMax;
		if(soundPool!=null)
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
	}

	public void playMediaSound(Context context, int id)
	{
		// Releases the previous player before creating the next one. An id of 0 plays app and any
		// other id plays app_win.
		if(mp!=null){
			mp.reset();
			mp.release();
		}
		if(id == 0)
			mp  = MediaPlayer.create(context, R.raw.app);
		else
			mp  = MediaPlayer.create(context, R.raw.app_win);
		if(mp!=null)
			mp.start();
	}

}
