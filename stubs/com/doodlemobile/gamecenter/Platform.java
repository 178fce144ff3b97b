/*
 * Stand-in for the ad and cross-promotion service and the game's time server. It keeps the state
 * the app asks about, shows plain placeholders for the feature view and the small full screen,
 * calls the app's listeners, and writes each call to Android's log under "Platform".
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static final String TAG = "Platform";

	private static Activity activity;
	private static Handler handler;
	private static Resources.FullScreenCloseListener closeListener;
	private static View featureView;
	private static View fullScreenSmall;

	public static void setFull_Admob_ID(String id) {
		Log.i(TAG, "admob id " + id);
	}

	public static void setFaceBookADID(String id) {
		Log.i(TAG, "facebook id " + id);
	}

	public static void onCreate(Activity act, boolean useAdmob, boolean useFacebook) {
		activity = act;
		Log.i(TAG, "onCreate");
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
		activity = null;
		handler = null;
		featureView = null;
		fullScreenSmall = null;
	}

	/** The time server answers once, on the main thread, with this machine's clock in seconds. */
	public static void setGetServerTimeListener(final Resources.GetServerTimeListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onServerTimeRecived(System.currentTimeMillis() / 1000);
			}
		});
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		closeListener = listener;
	}

	public static boolean isFullScreenSmallIsReady() {
		return activity != null && fullScreenSmall == null;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmall != null;
	}

	/**
	 * Requests: 2 more games, 5 feature view at the RectF in obj (fractions of the screen, shown at
	 * the bottom of that area), 6 hide it, 9 small full screen, 17 small exit full screen, 16 hide it.
	 */
	public static Handler getHandler(Activity act) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Log.i(TAG, "request " + msg.what + " " + msg.obj);
					switch (msg.what) {
					case 5:
						remove(featureView);
						RectF area = (RectF) msg.obj;
						int width = activity.getResources().getDisplayMetrics().widthPixels;
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								(int) (area.width() * width), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
						params.leftMargin = (int) (area.left * width);
						featureView = placeholder("Feature", 0xFF2E7D32);
						activity.addContentView(featureView, params);
						break;
					case 6:
						remove(featureView);
						featureView = null;
						break;
					case 9:
					case 17:
						if (fullScreenSmall == null) {
							fullScreenSmall = placeholder(msg.what == 17 ? "Exit Ad" : "Ad", 0xFF1565C0);
							fullScreenSmall.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									remove(fullScreenSmall);
									fullScreenSmall = null;
									closeListener.onFullSCreenClosed();
								}
							});
							activity.addContentView(fullScreenSmall, new FrameLayout.LayoutParams(-1, -1));
						}
						break;
					case 16:
						remove(fullScreenSmall);
						fullScreenSmall = null;
						break;
					}
				}
			};
		}
		return handler;
	}

	private static TextView placeholder(String word, int color) {
		TextView view = new TextView(activity);
		view.setText(word);
		view.setTextColor(0xFFFFFFFF);
		view.setBackgroundColor(color);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 24, 0, 24);
		return view;
	}

	private static void remove(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
