/*
 * Starts the app once off a device for inspection by hand: MainActivity opens with a VIEW intent
 * when the uri system property is set, or none otherwise, its content children and any activity it
 * started are printed, and it is then paused and stopped. Nothing is asserted, so only an
 * exception fails it.
 */
package com.vallelix;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

// Starts the app: mvn -q test -Dtest=Launch [-Duri=https://example.org/force-web/help]
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {

		String uri = System.getProperty("uri");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
			uri == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		for(int i = 0; i < content.getChildCount(); i++)
			System.out.println("content view " + i + ": " + content.getChildAt(i));
		System.out.println("started: " + shadowOf(controller.get()).getNextStartedActivity());
		controller.pause().stop();
	}
}
