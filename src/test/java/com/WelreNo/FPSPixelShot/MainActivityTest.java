/*
 * Robolectric tests drive MainActivity through its bridge methods and read the effects back. They
 * check messages to Unity and the Billing, Platform and Flurry logs through ShadowLog, and
 * placeholder views in the content frame. They also check toasts, started intents and scheduled
 * alarms. Each test gets a freshly set-up activity from start and tears it down in stop, and
 * restart does both to check what outlasts an activity. Billing answers, Platform requests and the
 * server time are posted to the main looper, so their effects are asserted only after idle.
 */
package com.WelreNo.FPSPixelShot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingService;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Seconds per day (86400), the length DGlobalPrefences divides by, so the serverTime values
	 * below land on whole day numbers.
	 */
	private static final long DAY = 24 * 3600;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup runs create, start and resume, so each test begins with a resumed activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// Also used by restart, so the activity is paused and stopped before it is destroyed, in
		// Android's order.
		controller.pause().stop().destroy();
	}

	private void restart() {
		stop();
		start();
	}

	private static void idle() {
		// Runs everything queued on the main looper, for example BillingService's posted
		// onActivityResult and Platform's handler messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> log(String tag) {
		// Messages for one tag in logged order, so contains and size checks see each call to Unity
		// separately.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	/** The placeholder view that Platform shows with this word, or null. */
	private TextView shown(String word) {
		for (int i = 0; i < content().getChildCount(); i++) {
			View child = content().getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().equals(word)) {
				return (TextView) child;
			}
		}
		return null;
	}

	private Intent nextShare() {
		// The started activity is a chooser, and the share intent itself travels in its
		// EXTRA_INTENT.
		return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void rewardedVideoReportsOnlyACompletedView() {
		activity.ShowRewardVideoUnityAds();
		idle();
		assertTrue(log("Unity").contains("Platform.UnityAdsCallBack(rewardedVideo)"));
		// The count is taken after the completed view, so the size check can show that a later
		// skipped finish adds no message.
		int sent = log("Unity").size();
		activity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
		assertEquals(sent, log("Unity").size());
	}

	@Test
	public void billingSetsUpCoinSkusAndReportsEachAnswer() {
		// Coin SKUs arrive as one '#'-separated string, and "a#b#" must yield exactly [a, b], with
		// no empty SKU after the trailing '#'.
		activity.internalCreateBilling("a#b#");
		idle();
		assertTrue(log("Billing").contains("set up for [a, b]"));

		// BillingService answers every purchase with RESULT_CANCELED, so buying a gives the failed
		// callback and the toast.
		activity.internalBilling("a");
		idle();
		assertTrue(log("Unity").contains("Platform.PurchaseFailedCallBack(a)"));
		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());

		// The billing service answers paid for coin SKU b.
		Intent paid = new Intent().putExtra(BillingService.EXTRA_SKU, "b");
		// b is among the coin SKUs, so a paid result consumes it before the success callback.
		activity.onActivityResult(PurchaseHelper.REQUEST_PURCHASE, Activity.RESULT_OK, paid);
		assertTrue(log("Billing").contains("consumed b"));
		assertTrue(log("Unity").contains("Platform.PurchaseSuccessCallBack(b)"));

		int sent = log("Unity").size();
		// Any other request code makes PurchaseHelper return false, so nothing reaches Unity.
		activity.onActivityResult(1, Activity.RESULT_OK, paid);
		assertEquals(sent, log("Unity").size());
	}

	@Test
	public void featureViewShowsAtEachRectAndHides() {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		activity.internalShowFeatureViewBottom();
		idle();
		// Platform sizes the view as the rect's width fraction times the screen width, and the
		// bottom-centre rect spans 0 to 1, so the view is 1 × width.
		assertEquals(width, shown("Feature").getLayoutParams().width);
		activity.internalShowFeatureViewLeftBottomCorner();
		idle();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shown("Feature").getLayoutParams();
		// The left-bottom rect spans 0 to 0.5, so on a 480 px screen the width is 240 and the left
		// margin is 0 × 480 = 0.
		assertEquals(width / 2, params.width);
		assertEquals(0, params.leftMargin);
		activity.internalHideFeatureView();
		idle();
		assertNull(shown("Feature"));
	}

	@Test
	public void smallFullScreenShowsAndClosesByBackTapAndHide() {
		assertTrue(activity.internalIsFulScreenSmallReady());
		activity.internalShowFullScreenSmall();
		idle();
		assertTrue(activity.internalIsFullScreenSmallShowing());
		// Platform reports the small full screen ready only while none is on screen.
		assertFalse(activity.internalIsFulScreenSmallReady());
		// Back must be consumed while the ad shows and must close it, telling Unity through
		// HideFullScreenSmallFromAndroid.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertFalse(activity.internalIsFullScreenSmallShowing());
		assertTrue(log("Unity").contains("Platform.HideFullScreenSmallFromAndroid()"));

		activity.internalShowFullScreenExitSmall();
		idle();
		// Tapping the placeholder removes it and calls the close listener, which is expected to
		// send the same Unity message again, two in all.
		shown("Exit Ad").performClick();
		assertFalse(activity.internalIsFullScreenSmallShowing());
		assertEquals(2, log("Unity").stream().filter(m -> m.contains("HideFullScreenSmallFromAndroid")).count());

		activity.internalShowFullScreenSmall();
		idle();
		// Hiding goes through request 16, which removes the view without calling the close
		// listener.
		activity.internalHideFullScreenSmall();
		idle();
		assertNull(shown("Ad"));
		assertTrue(activity.internalIsFulScreenSmallReady());
	}

	@Test
	public void adsFreeIsKeptAndShowsNoAds() {
		activity.setAdsFree(true);
		// The ads-free flag must outlast the activity, and afterwards no feature view or small
		// full screen may appear and the small one is not reported ready.
		restart();
		assertTrue(activity.internalIsAdsFree());
		assertFalse(activity.internalIsFulScreenSmallReady());
		activity.internalShowFeatureViewBottom();
		activity.internalShowFullScreenSmall();
		activity.internalShowFullScreenExitSmall();
		idle();
		assertNull(shown("Feature"));
		assertFalse(activity.internalIsFullScreenSmallShowing());
	}

	@Test
	public void fakeLoadingWaitsUntilTheSmallFullScreenIsReady() {
		// Child 0 is the Unity view and child 1 the fake-loading overlay.
		View overlay = content().getChildAt(1);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The time left is -1 until a small full screen has been shown, and afterwards a countdown
		// of at most 5000 ms.
		assertEquals(-1, activity.internalGetTimeLeft());
		activity.internalShowFullScreenSmall();
		idle();
		long left = activity.internalGetTimeLeft();
		assertTrue(left > 0 && left <= 5000);
		activity.internalHideFakeLoading();
		idle();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void serverTimeComesWithTheTimeZoneOffset() {
		TimeZone zone = TimeZone.getDefault();
		// A fixed +8 h zone makes the expected offset known: 8 × 3600 = 28800 s added to the
		// clock's seconds.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			// Cleared so the value checked comes from the server-time listener, which runs only on
			// idle.
			DGlobalPrefences.serverTime = 0;
			restart();
			idle();
			long expected = System.currentTimeMillis() / 1000 + 8 * 3600;
			// Five seconds of slack covers the gap between Platform reading the clock and this
			// line.
			assertTrue(Math.abs(activity.internalGetServerTime() - expected) < 5);
		} finally {
			// Restored so the changed default zone does not leak into later tests in the same JVM.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void dailyBonusRunsOverClaimedNextAndMissedDays() {
		// Day 100 (100 × 86400 + 10 s), and with no record stored the run is 0.
		DGlobalPrefences.serverTime = 100 * DAY + 10;
		assertEquals(0, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		// A second claim on the same day keeps the run at 1, because the stored day already equals
		// today.
		activity.internalSetBonusCount();
		assertEquals(1, activity.internalGetBonusCount());
		assertEquals(1, activity.internalGetBonusAlreadyGet());

		DGlobalPrefences.serverTime += DAY;
		// On day 101 the claim on day 100 was the day before, so the run of 1 still holds but
		// today is not yet claimed.
		assertEquals(1, activity.internalGetBonusCount());
		assertEquals(0, activity.internalGetBonusAlreadyGet());
		activity.internalSetBonusCount();
		// After restart the run of 2 set on day 101 is read back from SharedPreferences.
		restart();
		DGlobalPrefences.serverTime = 101 * DAY;
		assertEquals(2, activity.internalGetBonusCount());

		DGlobalPrefences.serverTime += 2 * DAY;
		// On day 103 the last claim, day 101, is neither today nor yesterday, so the run reads 0
		// and the next claim starts again at 1.
		assertEquals(0, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		assertEquals(1, activity.internalGetBonusCount());
	}

	@Test
	public void moreGamesAndRating() {
		activity.internalMoreGames();
		idle();
		assertTrue(log("Platform").contains("request 2 null"));

		activity.internalRating();
		idle();
		assertEquals("market://details?id=com.WelreNo.FPSPixelShot", shadowOf(activity).getNextStartedActivity().getDataString());
		// Makes Robolectric throw ActivityNotFoundException when no activity handles an intent, so
		// the market link fails and the fallback toast is expected.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.internalRating();
		idle();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void analyticsEventsAndSessions() {
		activity.flurryLogEvent("Win");
		activity.flurryLogEventMap("Level", "stage", "3");
		// Stopping ends the Flurry session, and the whole log is compared, so no other Flurry call
		// may happen in between.
		controller.pause().stop();
		assertEquals(Arrays.asList("start session FLURRY_API_KEY", "event Win", "event Level {stage=3}", "end session"), log("Flurry"));
		// Brings the activity back so that stop in @After runs the usual pause, stop and destroy.
		controller.start().resume();
	}

	@Test
	public void shareSendsAnImageOnlyWhenTheFileExists() throws Exception {
		// A real file in the app's files directory must go out as image/png through a content URI
		// with read permission granted.
		File image = File.createTempFile("shot", ".png", activity.getFilesDir());
		activity.shareImage(image.getPath(), "Look! ", 42);
		Intent imageShare = nextShare();
		assertEquals("image/png", imageShare.getType());
		Uri stream = imageShare.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertTrue((imageShare.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// A path with no file behind it falls back to plain text carrying the game's name and the
		// score.
		activity.shareImage(image.getPath() + ".gone", "Look! ", 42);
		Intent share = nextShare();
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Look! \"FPS Pixel Shot\""));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My best score is 42,"));
	}

	@Test
	public void toastsSkipANullText() {
		activity.showToastShort(null);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		activity.showToastLong("Saved");
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void deviceFacts() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 << 20 = 536,870,912 bytes, expected back as 512, that is whole megabytes.
		memory.availMem = 512L << 20;
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		restart();
		assertEquals(512, activity.getPhoneMemory());
		assertEquals(Build.MODEL, activity.getModel());
		assertEquals(Build.VERSION.SDK_INT, activity.getAPILevel());
		assertTrue(activity.CheckNetworkAccess());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(activity.CheckNetworkAccess());
	}

	@Test
	public void notificationAlarmsFollowTheKeptSetting() throws Exception {
		assertTrue(activity.isNotificationOn());
		activity.setNotificationAlarm();
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(6, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1);
			// Each alarm fires at today's midnight plus days[id] days and hours[id] hours, so days
			// 2 and hours 20 give 68 h, or 244,800,000 ms after todayZero.
			long due = MyReceiver.todayZero() + (24L * MyReceiver.days[id] + MyReceiver.hours[id]) * 3600 * 1000;
			assertEquals(due, alarm.getTriggerAtMs());
		}

		ShadowAlarmManager.ScheduledAlarm fifth = scheduled.stream()
				.filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1) == 4).findFirst().get();
		// Sending the PendingIntent delivers id 4 as the alarm would, and its text must be one of
		// texts[5] to texts[7].
		fifth.operation.send();
		idle();
		Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(4);
		assertEquals("FPS Pixel Shot", shown.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(Arrays.asList(MyReceiver.texts).subList(5, 8).contains(shown.extras.getString(Notification.EXTRA_TEXT)));
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		activity.setNotificationStatus(false);
		// The off setting must survive the restart, and scheduling must then leave no alarm.
		restart();
		assertFalse(activity.isNotificationOn());
		activity.setNotificationAlarm();
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}
}
