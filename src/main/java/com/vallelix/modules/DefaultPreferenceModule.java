/*
 * Exposes the app's default SharedPreferences to JS under the name DefaultPreference, as string
 * get and set calls answered through promises. Both look the preferences up again on every call
 * from the application context, so they share one file with any native code that uses
 * PreferenceManager's defaults.
 */
package com.vallelix.modules;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DefaultPreferenceModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "DefaultPreference";

    DefaultPreferenceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Resolves the string stored under the key, or null when there is none.
     */
    @ReactMethod
    public void get(String key, Promise promise) {
        promise.resolve(getPreferences().getString(key, null));
    }

    @ReactMethod
    public void set(String key, String value, Promise promise) {
        // commit finishes the write before the promise resolves with null.
        getPreferences().edit().putString(key, value).commit();
        promise.resolve(null);
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
