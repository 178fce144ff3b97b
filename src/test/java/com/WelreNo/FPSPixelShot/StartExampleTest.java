/*
 * Launches the app as Android does and checks the first screen. The Unity view must come first in
 * the content frame, with the fake-loading overlay visible above it and the screen kept on.
 * Platform must be bound to this activity, Unity Ads ready, Unity resumed and no missing-resource
 * message logged.
 */
package com.WelreNo.FPSPixelShot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.doodlemobile.gamecenter.Platform;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: the manifest's launcher intent, with Android's log on standard output. */
@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {
	@Test
	public void launcherStartsMainActivityWithTheUnityView() throws Exception {
		// Prints Android's log to standard output while the test runs.
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(launch);
		// The class comes from the manifest's launcher intent, so the cast below fails if that
		// activity is not MainActivity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, Platform.getActivity());
		assertTrue(activity.IsUnityAdsReady());
		assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals("resume")));
		// Expects no missing-resource message, such as Var.CheckIds writes, under the doodle tag.
		assertTrue(ShadowLog.getLogsForTag("doodle").stream().noneMatch(log -> log.msg.startsWith("resource id not found")));
	}
}
