/*
 * Plays one looping music track through primaryPlayer and respects the "muted" preference;
 * secondaryPlayer is only paused, stopped and released here.
 */
package com.renvetor.micronytes;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public final class MusicPlayer
{
	MediaPlayer primaryPlayer;

	MediaPlayer secondaryPlayer;

	int trackId;

	int playbackState;

	Context context;

	SharedPreferences preferences;

	boolean playing;

	public MusicPlayer(Context context, SharedPreferences preferences)
	{
		primaryPlayer = new MediaPlayer();
		secondaryPlayer = new MediaPlayer();

		this.context = context;

		playbackState = 0;
		
		this.preferences = preferences;

		playing = false;
	}

	/**
	 * Pauses both players first, then reloads only when trackId differs, so repeated calls resume
	 * the existing player. On the first call trackId is still 0, which differs from any resource
	 * id, so the player is created then.
	 */
	public void playMusic()
	{
		playing = false;
		
		primaryPlayer.pause();
		secondaryPlayer.pause();
		
		if(trackId != R.raw.nomo)
		{
			trackId = R.raw.nomo;

			primaryPlayer.release();
			primaryPlayer = MediaPlayer.create(context, trackId);
			primaryPlayer.setLooping(true);
		}

		if(!preferences.getBoolean("muted", false))
		{
			primaryPlayer.start();
		}
	}

	/**
	 * After this both players are released, so playMusic must not be called again on this object.
	 */
	public void releasePlayers()
	{
		primaryPlayer.stop();
		primaryPlayer.release();
		secondaryPlayer.stop();
		secondaryPlayer.release();
	}
}
