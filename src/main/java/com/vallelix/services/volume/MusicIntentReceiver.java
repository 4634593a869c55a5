/*
 * Handles headset plug broadcasts by their int extra state: 1 turns the speakerphone off, 0 turns
 * it on unless Bluetooth A2DP audio is active, and any other value leaves it alone.
 */
package com.vallelix.services.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Switches the speakerphone by MainActivity.onResume's rule when a headset is plugged in or out.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

	private final AudioManager mAudioManager;
	private final AudioVolumeObserver mAudioVolumeObserver;

	public MusicIntentReceiver(AudioManager audioManager, AudioVolumeObserver audioVolumeObserver) {

		mAudioManager = audioManager;
		mAudioVolumeObserver = audioVolumeObserver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// -1 stands for a missing extra, which falls through both branches yet still reaches the
		// volume check.
		int state = intent.getIntExtra("state", -1);
		if( state == 1 )
			mAudioManager.setSpeakerphoneOn(false);
		else if( state == 0 && ! mAudioManager.isBluetoothA2dpOn() )
			mAudioManager.setSpeakerphoneOn(true);

		// The route changed, and with it the music volume.
		mAudioVolumeObserver.checkVolume();
	}
}
