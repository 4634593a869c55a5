/*
 * Hosts the React Native screen and ties it to Android lifecycle and audio routing. onResume
 * lazily builds the audio manager, volume observer and headset-plug receiver once, then registers
 * them and forces the speakerphone on when no wired or A2DP headset is present; onPause restores
 * the speaker state recorded in onResume and unregisters both, so the two methods must stay
 * paired. Each resume, pause and stop is sent to JavaScript as an event. Incoming intents whose
 * data path contains "/force-web" are handed to another app through a chooser, and this activity
 * then finishes.
 */
package com.vallelix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.vallelix.services.volume.AudioVolumeObserver;
import com.vallelix.services.volume.MusicIntentReceiver;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ReactActivity {

	private AudioManager mAudioManager;
	private AudioVolumeObserver mAudioVolumeObserver;
	private MusicIntentReceiver mMusicIntentReceiver;
	/**
	 * Speakerphone state captured in onResume before it is changed, so onPause can put it back.
	 */
	private Boolean mDefaultSpeakerphoneState;
	
	/**
	 * Returns the name of the main component registered from JavaScript. This is
	 * used to schedule rendering of the component.
	 */
	@Override
	protected String getMainComponentName() {

		return "Dating";
	}

	@Override
	protected ReactActivityDelegate createReactActivityDelegate() {
		return new DefaultReactActivityDelegate(this, getMainComponentName(),
						DefaultNewArchitectureEntryPoint.getFabricEnabled(),
						DefaultNewArchitectureEntryPoint.getConcurrentReactEnabled());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Passing null instead of the saved bundle means the superclass restores no saved instance
		// state on recreation.
		super.onCreate(null);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.splash_screen);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
		  ViewGroup.LayoutParams.MATCH_PARENT,
		  ViewGroup.LayoutParams.MATCH_PARENT
		));
		ViewGroup vg = findViewById(android.R.id.content);
		// Index 0 puts the splash image behind any views added to the content root later.
		vg.addView(imageView, 0);

		// The launch intent is checked here; intents that arrive later go through onNewIntent.
		checkIntent(getIntent());
	}

	@Override
	public void onResume() {

		super.onResume();

		if(mAudioManager == null)
			mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		if(mAudioVolumeObserver == null)
			mAudioVolumeObserver = new AudioVolumeObserver(getApplicationContext(), new Handler(), mAudioManager, MainApplication.getVolumeChangeBroadcaster());

		if(mMusicIntentReceiver == null)
			mMusicIntentReceiver = new MusicIntentReceiver(mAudioManager, mAudioVolumeObserver);

		// Each register here is matched by an unregister in onPause.
		mAudioVolumeObserver.register();
		
		mDefaultSpeakerphoneState = mAudioManager.isSpeakerphoneOn();
		if( ! mAudioManager.isWiredHeadsetOn() && ! mAudioManager.isBluetoothA2dpOn() )
			mAudioManager.setSpeakerphoneOn(true);
		
		// Unregistering a receiver that was never registered throws, so this call must stay in
		// step with the one in onPause.
		registerReceiver(mMusicIntentReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		changeState("resume");
	}

	@Override
	public void onPause() {
		
		super.onPause();

		mAudioManager.setSpeakerphoneOn(mDefaultSpeakerphoneState);
		
		if(mAudioVolumeObserver != null)
			mAudioVolumeObserver.unregister();

		unregisterReceiver(mMusicIntentReceiver);

		changeState("pause");
	}

	@Override
	public void onStop() {

		super.onStop();

		changeState("stop");
	}

	/**
	 * JavaScript listens for "androidMainActivityState" with a map like {state: "pause"}; if no
	 * React context exists yet, the event is dropped.
	 */
	public void changeState(String state) {

		ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();

		WritableMap params = Arguments.createMap();
		params.putString("state", state);

		if( null != reactContext )
			reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            	.emit("androidMainActivityState", params);
	}


	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		setIntent(intent); // set the new intent so getIntent() returns it

		checkIntent(intent);
	}

	private void checkIntent(Intent intent)
	{
		// For example, a link whose path is "/user/force-web" matches, while one with no data is
		// ignored.
		if( null != intent && null != intent.getData() && intent.getData().getPath().contains("/force-web") )
		{
			forwardToBrowser(intent);
		}
	}

	private void forwardToBrowser(Intent incomingIntent)
	{
		Intent outgoingIntent=new Intent();
		outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		outgoingIntent.setAction(Intent.ACTION_VIEW);
		outgoingIntent.setDataAndType(incomingIntent.getData(), incomingIntent.getType());
		outgoingIntent.addCategory(Intent.CATEGORY_BROWSABLE);

		final List<ResolveInfo> activities=getPackageManager().queryIntentActivities(outgoingIntent, 0);
		final List<Intent> intentsToSend=new ArrayList<Intent>();
		final String selfPackage=getApplicationContext().getPackageName();

		for (final ResolveInfo info : activities) {
			final String packageName=info.activityInfo.packageName;

			// Handlers from this app are skipped so the link cannot reopen this activity.
			if (!selfPackage.equals(packageName)) {
				Intent launchIntent=new Intent(Intent.ACTION_VIEW);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				launchIntent.setDataAndType(outgoingIntent.getData(), outgoingIntent.getType());
				launchIntent.setPackage(outgoingIntent.getPackage());
				launchIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
				intentsToSend.add(launchIntent);
			}
		}

		// With three handlers, one of them this app, two intents remain: the first becomes the
		// chooser target and the second is offered through EXTRA_INITIAL_INTENTS. With none left,
		// nothing starts and the activity stays open.
		if (intentsToSend.size()>0) {
			final Intent chooser=Intent.createChooser(intentsToSend.remove(0), "Open with");

			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentsToSend.toArray(new Parcelable[] {}));
			startActivity(chooser);
			finish();
		}
	}
}
