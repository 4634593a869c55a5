/*
 * Builds a fixed set of app, build and device values and hands them to the React Native JavaScript
 * side as constants of a native module registered under the name in MODULE_NAME. The bridge calls
 * getName to register the module and getConstants to fetch the values, and each call to
 * getConstants assembles a new map with nothing stored between calls.
 */
package com.vallelix.modules;

import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.vallelix.BuildConfig;
import com.vallelix.R;

import java.util.HashMap;
import java.util.Map;

public class ApplicationConfigurationModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript sees this module under this name, so changing it breaks every JavaScript lookup
     * of these constants.
     */
    private static final String MODULE_NAME = "AppConfig";

    /**
     * These strings become the keys of the map JavaScript reads, so renaming one changes the
     * JavaScript-visible property.
     */
    private static final String GOOGLE_CONFIG_CONSTANT_NAME = "google";
    private static final String APPLICATION_ID_CONSTANT_NAME = "appId";
    private static final String APPLICATION_VERSION_CONSTANT_NAME = "appVersion";
    private static final String APPLICATION_VERSION_CODE_CONSTANT_NAME = "appVersionCode";
    private static final String PRODUCT_NAME_CONSTANT_NAME = "productName";
    private static final String HTTP_ENGINE_CONSTANT_NAME = "httpEngine";
    private static final String FINGERPRINT_CONSTANT_NAME = "fingerprint";
    private static final String IS_SIMULATOR = "isSimulator";
    private static final String CURRENT_DEVICE_CONSTANT_NAME = "currentDevice";
    private static final String GOOGLE_CONFIG_CLIENT_ID_PARAMETER_NAME = "clientId";

    ApplicationConfigurationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        // Nested map, so JavaScript reads the web client id as a property of the google entry, not
        // as a top-level constant.
        final Map<String, String> googleConfig = new HashMap<>();
        googleConfig.put(
                GOOGLE_CONFIG_CLIENT_ID_PARAMETER_NAME,
                getReactApplicationContext().getString(R.string.default_web_client_id)
        );
        constants.put(GOOGLE_CONFIG_CONSTANT_NAME, googleConfig);

        constants.put(APPLICATION_ID_CONSTANT_NAME, getReactApplicationContext().getPackageName());
        constants.put(PRODUCT_NAME_CONSTANT_NAME, getReactApplicationContext().getString(R.string.product_name));

        constants.put(APPLICATION_VERSION_CONSTANT_NAME, BuildConfig.VERSION_NAME);
        // The integer version code is turned into a string, so JavaScript gets a string such as
        // "12" and not a number.
        constants.put(APPLICATION_VERSION_CODE_CONSTANT_NAME, Integer.toString(BuildConfig.VERSION_CODE));

        // Yields "Android/<release>; <manufacturer> <model>" from the running device's Build
        // fields.
        constants.put(CURRENT_DEVICE_CONSTANT_NAME, String.format(
                "Android/%s; %s %s",
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.MODEL
        ));

        // Fixed literal, not read from any library at runtime.
        constants.put(HTTP_ENGINE_CONSTANT_NAME, "4.9.2");

        // Per-device id from the Android secure settings provider.
        constants.put(FINGERPRINT_CONSTANT_NAME, Settings.Secure.getString(
                getReactApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID
        ));

        // Heuristic detection of emulator builds
        constants.put(IS_SIMULATOR,
                Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || Build.MANUFACTURER.contains("Genymotion")
                        || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                        || "google_sdk".equals(Build.PRODUCT)
        );

        return constants;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
