package com.WelreNo.FPSPixelShot;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

/**
 * In-app billing for MainActivity. A paid coin SKU is consumed, so it can be bought again. Unity's
 * "Platform" object gets PurchaseSuccessCallBack or PurchaseFailedCallBack with the SKU.
 */
public class PurchaseHelper {
	static final int REQUEST_PURCHASE = 10001;

	public String[] coinSkus;

	private final MainActivity activity;
	private BillingService billing;

	public PurchaseHelper(MainActivity activity) {
		this.activity = activity;
	}

	public void createBilling() {
		billing = new BillingService();
		billing.setup(coinSkus);
		LogUtils.purchase("billing created, coin skus: " + Arrays.toString(coinSkus));
	}

	public void callBilling(String sku) {
		LogUtils.purchase("buy " + sku);
		billing.launchPurchase(activity, sku, REQUEST_PURCHASE);
	}

	/** True only for the purchase flow's own result; MainActivity hands any other to super. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PURCHASE) {
			return false;
		}
		String sku = data == null ? null : data.getStringExtra(BillingService.EXTRA_SKU);
		if (resultCode == Activity.RESULT_OK && sku != null) {
			LogUtils.purchase("paid " + sku);
			if (Arrays.asList(coinSkus).contains(sku)) {
				billing.consume(sku);
			}
			UnityPlayer.UnitySendMessage("Platform", "PurchaseSuccessCallBack", sku);
		} else {
			LogUtils.purchase("not paid " + sku);
			UnityPlayer.UnitySendMessage("Platform", "PurchaseFailedCallBack", sku);
			activity.showToastShort("Purchase failed");
		}
		return true;
	}

	public void onDestroy() {
		if (billing != null) {
			billing.dispose();
		}
	}
}
