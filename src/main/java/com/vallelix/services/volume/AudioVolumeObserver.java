/*
 * Turns system-settings notifications into music volume reports: register records the current
 * level and subscribes, onChange and MusicIntentReceiver both call checkVolume, and unregister
 * ends delivery. mLastVolume is the shared state that filters repeats, so register must run first,
 * or the field's initial 0 makes any nonzero level count as new.
 */
package com.vallelix.services.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system settings, where the volumes are stored, for new music volumes.
 */
public class AudioVolumeObserver extends ContentObserver {

	private final Context mContext;
	private final AudioManager mAudioManager;
	private final VolumeChangeBroadcaster mVolumeChangeBroadcaster;
	private int mLastVolume;

	public AudioVolumeObserver(Context context, Handler handler, AudioManager audioManager, VolumeChangeBroadcaster volumeChangeBroadcaster) {

		// onChange is delivered through this handler.
		super(handler);
		mContext = context;
		mAudioManager = audioManager;
		mVolumeChangeBroadcaster = volumeChangeBroadcaster;
	}

	public void register() {

		mLastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// true also covers descendant URIs, such as the row of a single setting.
		mContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
	}

	public void unregister() {

		mContext.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange) {

		checkVolume();
	}

	/**
	 * Any setting may change, so only a music volume that differs from the last one is sent.
	 */
	public void checkVolume() {

		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if( volume != mLastVolume )
		{
			mLastVolume = volume;
			mVolumeChangeBroadcaster.broadcastVolume(mContext, volume);
		}
	}
}
