/*
 * Stand-in for the Unity Ads service: ready once initialised, and show plays a rewarded video
 * through the listener as start, then a completed finish.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
	public enum FinishState { ERROR, SKIPPED, COMPLETED }

	public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

	public static final String PLACEMENT_ID = "rewardedVideo";

	private static IUnityAdsListener listener;
	private static boolean ready;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		ready = true;
		listener.onUnityAdsReady(PLACEMENT_ID);
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void show(Activity activity) {
		listener.onUnityAdsStart(PLACEMENT_ID);
		listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
	}
}
