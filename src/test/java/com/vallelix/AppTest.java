/*
 * Runs the app on Robolectric with React's engine replaced by shadows and checks it from outside.
 * What reached JS is read from the shadow's jsCalls, the main looper is drained after broadcasts
 * and settings changes so receivers and observers run, and promises record their outcome in
 * settled through a dynamic proxy. Robolectric gives each test a fresh application, so this state
 * starts empty.
 */
package com.vallelix;

import android.content.*;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.*;
import com.facebook.react.bridge.*;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;
import com.vallelix.modules.*;
import com.vallelix.stubs.ShadowReactInstanceManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	private List<String> jsCalls() {
		// Shadow.extract gives the ShadowReactInstanceManager behind the app's manager, whose list
		// holds each JS call as text.
		return Shadow.<ShadowReactInstanceManager>extract(app.getReactNativeHost().getReactInstanceManager()).jsCalls;
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receivers before the
		// test reads any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void changeSettings() {
		// A null observer means every observer on the settings URI is told, and the idle runs
		// their onChange.
		app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startAllowsRtlWithoutDeveloperSupport() {

		assertTrue(app.getSharedPreferences(I18nUtil.class.getName(), 0).getBoolean("RCTI18nUtil_allowRTL", false));
		assertFalse(app.getReactNativeHost().getUseDeveloperSupport());
	}

	@Test
	public void networkingBuildsClientThroughFactory() {

		assertEquals(new File(app.getCacheDir(), "http-cache"), OkHttpClientProvider.createClient().cache().directory());
	}

	@Test
	public void packagesDropFacebookAndEndWithAppPackages() {

		List<Class<?>> classes = new ArrayList<>();
		for(ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages())
			classes.add(reactPackage.getClass());
		// Only the tail is compared: MainReactPackage directly followed by the four app packages
		// in this order.
		assertEquals(Arrays.asList(MainReactPackage.class, ApplicationConfigurationPackage.class, DefaultPreferencePackage.class,
			VideoThumbnailPackage.class, LaunchArgumentsPackage.class), classes.subList(classes.size() - 5, classes.size()));
	}

	@Test
	public void mainScreenDrawsRootViewOverSplash() {

		ViewGroup content = Robolectric.setupActivity(MainActivity.class).findViewById(android.R.id.content);
		// Index 0 is the splash ImageView and index 1 the root view, so the root view is drawn
		// over the splash.
		assertEquals(R.drawable.splash_screen, shadowOf(((ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertTrue(content.getChildAt(1) instanceof ReactRootView);
	}

	@Test
	public void forceWebLinksLeaveForAnotherApp() {

		Intent forceWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/force-web/help"));
		// No other app handles https links yet, so the force-web link keeps MainActivity open.
		assertFalse(Robolectric.buildActivity(MainActivity.class, forceWeb).setup().get().isFinishing());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		assertTrue(Robolectric.buildActivity(MainActivity.class, forceWeb).setup().get().isFinishing());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/help"))).setup().get();
		assertFalse(activity.isFinishing());
		// A force-web link that arrives later through onNewIntent must hand off and finish the
		// running activity too.
		activity.onNewIntent(forceWeb);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser's EXTRA_INTENT names the browser component with only
		// FLAG_ACTIVITY_SINGLE_TOP set, and it offers no extra initial intents.
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(browser, target.getComponent());
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, target.getFlags());
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void speakerphoneForcedOnAtResumeAndPutBackAtPause() {

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// setup ended in resume, which turned the speakerphone on; pause puts back the off state,
		// and with a wired headset reported resume leaves it off.
		assertTrue(audio.isSpeakerphoneOn());
		controller.pause();
		assertFalse(audio.isSpeakerphoneOn());
		audio.setWiredHeadsetOn(true);
		controller.resume();
		assertFalse(audio.isSpeakerphoneOn());
	}

	@Test
	public void headsetPlugSwitchesSpeakerphone() {

		Robolectric.setupActivity(MainActivity.class);
		// state 1 is a plugged headset; state 0 turns the speakerphone back on, since no A2DP
		// device is on here.
		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertFalse(audio.isSpeakerphoneOn());
		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertTrue(audio.isSpeakerphoneOn());
	}

	@Test
	public void newVolumeSentToJsOnceWhileResumed() {

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// One step above the current level is a change; of the two notifications only the first
		// sends it, the second sees the same level.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		changeSettings();
		changeSettings();
		// After pause the next level, volume + 1, must not reach JS.
		controller.pause();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
		changeSettings();
		jsCalls().removeIf(call -> !call.contains("androidVolumeChange"));
		// The level appears as a double, e.g. 6.0 for 6, because the map from Arguments stores
		// ints as doubles.
		assertEquals(Arrays.asList("RCTDeviceEventEmitter.emit(androidVolumeChange, {volume=" + (double) volume + "})"), jsCalls());
	}

	@Test
	public void activityStatesSentToJs() {

		Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
		String emit = "RCTDeviceEventEmitter.emit(androidMainActivityState, {state=";
		// jsCalls holds every call, so these three events in order are all that reached JS; create
		// and start sent nothing.
		assertEquals(Arrays.asList(emit + "resume})", emit + "pause})", emit + "stop})"), jsCalls());
	}

	// How the promises were settled: the method's name, then its first argument.
	private final List<Object> settled = new ArrayList<>();
	/**
	 * Each call adds two entries, e.g. resolve with a1 adds resolve and a1, and reject adds its
	 * error code.
	 */
	private final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
		(proxy, method, args) -> settled.addAll(Arrays.asList(method.getName(), args[0])));

	// Launches the app and creates the module as the bridge does.
	private <T> T module(Class<T> type, Intent launch) {

		Robolectric.buildActivity(MainActivity.class, launch).setup();
		ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
		List<ReactPackage> packages = manager.getPackages();
		// Searches only the last four packages, the app's own, with the ReactApplicationContext
		// the shadow made at setup.
		for(ReactPackage reactPackage : packages.subList(packages.size() - 4, packages.size()))
			for(NativeModule module : reactPackage.createNativeModules((ReactApplicationContext) manager.getCurrentReactContext()))
				if(type.isInstance(module))
					return type.cast(module);
		throw new AssertionError(type);
	}

	@Test
	public void appConfigConstants() {

		Map<String, Object> constants = module(ApplicationConfigurationModule.class, null).getConstants();
		assertEquals(Collections.singletonMap("clientId", ""), constants.get("google"));
		assertEquals("Dating", constants.get("productName"));
		assertEquals("36115", constants.get("appVersionCode"));
		assertTrue(((String) constants.get("currentDevice")).startsWith("Android/"));
		assertTrue(constants.get("isSimulator") instanceof Boolean);
	}

	@Test
	public void defaultPreferencesSetAndRead() {

		DefaultPreferenceModule preferences = module(DefaultPreferenceModule.class, null);
		preferences.set("token", "a1", promise);
		preferences.set("locale", "fr", promise);
		preferences.get("token", promise);
		preferences.get("locale", promise);
		preferences.get("never-set", promise);
		// set resolves with null and get with the stored string, or null for a key never set: five
		// calls, ten entries in call order.
		assertEquals(Arrays.asList("resolve", null, "resolve", null, "resolve", "a1", "resolve", "fr", "resolve", null), settled);
		assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app).getString("locale", null));
	}

	@Test
	public void videoThumbnailWrittenAsJpeg() {

		String video = new File(app.getFilesDir(), "clip.mp4").getPath();
		// The shadow retriever returns only registered frames, so the plain path has a 4 by 4
		// frame and the .none path none.
		ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		VideoThumbnailModule thumbnails = module(VideoThumbnailModule.class, null);
		thumbnails.get("file://" + video, promise);
		thumbnails.get(video + ".none", promise);
		// Entries 0 and 2 are the outcomes; entry 1, the resolved URI, must point at a nonempty
		// JPEG.
		assertEquals(Arrays.asList("resolve", "reject"), Arrays.asList(settled.get(0), settled.get(2)));
		assertTrue(new File(Uri.parse((String) settled.get(1)).getPath()).length() > 0);
	}

	@Test
	public void launchArgumentsFromLaunchIntent() {

		module(LaunchArgumentsModule.class, new Intent().putExtra("user", "u7").putExtra("count", 2)).value(promise);
		assertEquals(Arrays.asList("resolve", JavaOnlyMap.of("user", "u7", "count", 2.0)), settled);
	}

	@Test
	public void launchArgumentsEmptyWithoutExtras() {

		module(LaunchArgumentsModule.class, null).value(promise);
		assertEquals(Arrays.asList("resolve", new JavaOnlyMap()), settled);
	}
}
