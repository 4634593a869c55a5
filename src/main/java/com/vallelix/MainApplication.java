/*
 * Configures the process-wide React Native host and shares one volume-change broadcaster with the
 * activity through a static getter. The host takes the autolinked package list, drops the social
 * SDK package when its app id resource is empty, and appends four app-specific packages. onCreate
 * loads native libraries, installs a custom HTTP client factory for networking and enables
 * right-to-left layouts.
 */
package com.vallelix;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.vallelix.modules.ApplicationConfigurationPackage;
import com.vallelix.modules.DefaultPreferencePackage;
import com.vallelix.modules.LaunchArgumentsPackage;
import com.vallelix.modules.VideoThumbnailPackage;
import com.vallelix.networking.HttpClientFactory;
import com.vallelix.services.volume.VolumeChangeBroadcaster;

import java.util.Iterator;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

	/**
	 * Static, so every activity instance sees the same broadcaster for the process's lifetime.
	 */
	private static VolumeChangeBroadcaster mVolumeChangeBroadcaster = new VolumeChangeBroadcaster();

	public static VolumeChangeBroadcaster getVolumeChangeBroadcaster() {
		return mVolumeChangeBroadcaster;
	}

	private final ReactNativeHost mReactNativeHost =
		new DefaultReactNativeHost(this) {
			@Override
			protected List<ReactPackage> getPackages() {
				List<ReactPackage> packages = new PackageList(this).getPackages();

				Iterator<ReactPackage> iterator = packages.iterator();
				// Removal goes through the iterator because changing the list directly while
				// looping would throw ConcurrentModificationException.
				while(iterator.hasNext()) {
				    ReactPackage reactPackage = iterator.next();
	    			if( getString(R.string.facebook_app_id).isEmpty() && reactPackage instanceof FBSDKPackage )
	    			{
	    				iterator.remove();
	    			}
	    			
				}
				// The app-specific packages are appended after filtering, so the removal check
				// never sees them.
				packages.add(new ApplicationConfigurationPackage());
				packages.add(new DefaultPreferencePackage());
				packages.add(new VideoThumbnailPackage());
				packages.add(new LaunchArgumentsPackage());

				return packages;
			}

			@Override
			protected String getJSMainModuleName() {

				return "index";
			}

			@Override
			public boolean getUseDeveloperSupport() {

				return BuildConfig.DEBUG;
			}

			@Override
			protected Boolean isHermesEnabled() {
                return BuildConfig.IS_HERMES_ENABLED;
            }

			@Override
			protected boolean isNewArchEnabled() {
				return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
			}
	};

	@Override
	public ReactNativeHost getReactNativeHost() {

		return mReactNativeHost;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		// Native libraries must be loaded before any React native code runs.
		SoLoader.init(this, false);
		// Replaces the factory the networking module uses to build its OkHttp clients, so it must
		// run before requests are made.
		OkHttpClientProvider.setOkHttpClientFactory(new HttpClientFactory(getApplicationContext()));
		I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
		sharedI18nUtilInstance.allowRTL(getApplicationContext(), true);
	    // Runs last because it needs the host's instance manager, which is obtained here from the
	    // host.
	    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
	}

}
