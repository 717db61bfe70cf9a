package com.base.callback;

import android.media.MediaPlayer;

/** Status of the sound played by MediaPlayerActivity. */
public interface ApiCallback {

	void onCompletion(MediaPlayer mediaPlayer);

	boolean onError(MediaPlayer mediaPlayer, int what, int extra);

	/** Playback stopped or failed: put the play controls back to their idle look. */
	void rebackDefaultStatus();
}
