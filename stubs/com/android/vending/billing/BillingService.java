/*
 * Stand-in for the in-app billing service: set-up, purchase, consume and dispose, each written to
 * Android's log under "Billing". It answers every purchase unpaid, as the service's purchase
 * screen answers: posted to the main thread, the activity's onActivityResult gets the request
 * code that launched it, RESULT_CANCELED, and the SKU in EXTRA_SKU.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;

public class BillingService {
	public static final String EXTRA_SKU = "sku";

	public void setup(String[] skus) {
		Log.i("Billing", "set up for " + Arrays.toString(skus));
	}

	public void launchPurchase(final Activity activity, final String sku, final int requestCode) {
		Log.i("Billing", "purchase " + sku);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					result.setAccessible(true);
					result.invoke(activity, requestCode, Activity.RESULT_CANCELED, new Intent().putExtra(EXTRA_SKU, sku));
				} catch (ReflectiveOperationException e) {
					Log.w("Billing", e);
				}
			}
		});
	}

	public void consume(String sku) {
		Log.i("Billing", "consumed " + sku);
	}

	public void dispose() {
		Log.i("Billing", "disposed");
	}
}
