/*
 * Warning-level logging helpers with one fixed tag for general output and another for purchase
 * messages.
 */
package com.WelreNo.FPSPixelShot;

import android.util.Log;

public class LogUtils {
	public static void out(String str){
		Log.w("doodle", str);
	}
	public static void purchase(String str){
		Log.w("purchase", str);
	}
}
