package com.WelreNo.FPSPixelShot;

import android.content.Context;
import android.graphics.RectF;

/**
 * Settings the bridge shares with Platform. The feature view rects are the screen area, in
 * fractions of its width and height, at whose bottom centre Platform shows the feature view.
 */
public class Var {
	/** Server time comes through Platform's listener rather than this machine's clock. */
	public static boolean isUsingServerTime = true;

	public static final RectF FEATURE_VIEW_RECT_BOTTOM_CENTER = new RectF(0f, 0f, 1f, 1f);
	public static final RectF FEATURE_VIEW_RECT_LEFT_BOTTOM_CENTER = new RectF(0f, 0f, 0.5f, 1f);

	/** Logs each resource id read by this Java side that the running package does not hold. */
	public static void CheckIds(Context context) {
		int[] ids = {R.string.app_name, R.drawable.app_icon, R.layout.fake_loading};
		for (int id : ids) {
			try {
				context.getResources().getResourceName(id);
			} catch (android.content.res.Resources.NotFoundException e) {
				LogUtils.out("resource id not found: 0x" + Integer.toHexString(id));
			}
		}
	}
}
