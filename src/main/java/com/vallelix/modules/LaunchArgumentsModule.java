/*
 * Hands JS, under the name LaunchArguments, the extras of the intent behind the current activity;
 * value reads them anew on every call.
 */
package com.vallelix.modules;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LaunchArgumentsModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "LaunchArguments";

    LaunchArgumentsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Resolves the extras of the intent that launched the current activity, or an empty map when
     * there is no activity or no extras.
     */
    @ReactMethod
    public void value(Promise promise) {
        final Activity activity = getCurrentActivity();
        final Bundle extras = activity == null ? null : activity.getIntent().getExtras();
        // fromBundle turns numbers into doubles, so an int extra count=2 reaches JS as 2.0 while a
        // string user=u7 stays u7.
        promise.resolve(Arguments.fromBundle(extras == null ? new Bundle() : extras));
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
