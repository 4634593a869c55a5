/*
 * Provides a static initializeFlipper that callers may invoke with any context and instance
 * manager; in this build it returns at once and uses neither.
 */
package com.vallelix;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Flipper, the desktop debugging tool, is only loaded in debug builds. This is the release build
 * (BuildConfig.BUILD_TYPE), so there is nothing to initialize.
 */
public class ReactNativeFlipper {

	public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
	}
}
