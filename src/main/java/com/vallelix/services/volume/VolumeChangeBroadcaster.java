/*
 * Finds the live React context through the application's ReactNativeHost on every call and emits
 * androidVolumeChange carrying a map such as {volume: 7}.
 */
package com.vallelix.services.volume;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends volume changes on to JS as the device event androidVolumeChange.
 */
public class VolumeChangeBroadcaster {

	public void broadcastVolume(Context context, int volume) {

		// Works with any Context of the app, since the application context is used, but that
		// application must implement ReactApplication or the cast throws.
		ReactContext reactContext = ((ReactApplication) context.getApplicationContext())
			.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();

		// Like the activity states, changes made before the React context exists are dropped.
		if( null == reactContext )
			return;

		WritableMap params = Arguments.createMap();
		params.putInt("volume", volume);

		reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
			.emit("androidVolumeChange", params);
	}
}
