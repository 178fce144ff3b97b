/*
 * Small working replacement for the service's cache: the server time, this machine's time-zone
 * offset, and the daily bonus record, kept in the SharedPreferences of the activity that
 * Platform.onCreate got, so that it lasts across restarts. Times are in seconds; a day is t / 86400.
 */
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.Platform;

import java.util.TimeZone;

public class DGlobalPrefences {
	private static final long DAY = 24 * 3600;

	public static long serverTime;

	public static long GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	private static SharedPreferences prefs() {
		return Platform.getActivity().getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
	}

	/** Claims the day of time: the run grows by one after a claim the day before, else starts at 1. */
	public static void SetBonusDay(long time) {
		long day = time / DAY;
		SharedPreferences prefs = prefs();
		long last = prefs.getLong("bonusDay", Long.MIN_VALUE);
		int count = prefs.getInt("bonusCount", 0);
		if (last != day) {
			count = last == day - 1 ? count + 1 : 1;
		}
		prefs.edit().putLong("bonusDay", day).putInt("bonusCount", count).commit();
	}

	/** The run of claimed days while it still holds at time (claimed that day or the day before), else 0. */
	public static int GetBonusDayCount(long time) {
		long day = time / DAY;
		SharedPreferences prefs = prefs();
		long last = prefs.getLong("bonusDay", Long.MIN_VALUE);
		return last == day || last == day - 1 ? prefs.getInt("bonusCount", 0) : 0;
	}

	/** 1 when the day of serverTime is claimed, else 0. */
	public static int GetBonusAlreadyGet() {
		return prefs().getLong("bonusDay", Long.MIN_VALUE) == serverTime / DAY ? 1 : 0;
	}
}
