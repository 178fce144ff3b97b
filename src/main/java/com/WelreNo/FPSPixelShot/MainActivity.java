/*
 * Hosts the Unity game and bridges it to Android through its public methods. Most of the methods
 * that touch views, ads, billing or toasts post a code to MyHandler, which runs on the main thread
 * and passes the work to the Platform handler, PurchaseHelper or the framework. Reward video and
 * sharing use runOnUiThread instead. Results go back to the game through UnitySendMessage on the
 * "Platform" object. onCreate shows a fake loading overlay, restores the ads-free and notification
 * flags from preferences, and initializes the ad platform, server time, billing and Unity Ads. The
 * lifecycle callbacks pass on to Platform and to the Flurry session.
 */
package com.WelreNo.FPSPixelShot;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the Unity Ads listener in onCreate, so the onUnityAds* callbacks below
 * receive every ad event.
 */
@SuppressLint("NewApi") public class MainActivity extends UnityPlayerActivityNew implements IUnityAdsListener{

	/**
	 * Public code for billing requests; it shares MyHandler's switch with the private codes 0 to
	 * 11, and its large value keeps it apart from them.
	 */
	public static final int MSG_CALL_BILLING = 100001;

	/**
	 * Message codes for MyHandler; each internal* entry point posts one of them so the work runs
	 * on the handler's thread, not the caller's.
	 */
	private final int HANDLER_RATING = 0;
	private final int HANDLER_FEATURE_VIEW_BOTTOM_SHOW = 1;
	private final int HANDLER_FEATURE_VIEW_HIDE = 2;
	private final int HANDLER_FAKE_LOADING_HIDE = 3;
	private final int HANDLER_MOREGAMES = 4;
	private final int HANDLER_FULL_SCREEN_SMALL_SHOW = 5;
	private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 6;
	private final int HANDLER_FULL_SCREEN_SMALL_HIDE = 7;
	private final int HANDLER_BILLING_CREATE = 8;	
	private final int HANDLER_SHOW_TOAST_LONG = 9;
	private final int HANDLER_SHOW_TOAST_SHORT = 10;
	private final int HANDLER_FEATURE_VIEW_LEFT_BOTTOM_SHOW = 11;

	
    /**
     * Built with the no-argument Handler constructor while the activity is being created on the
     * main thread, so it is bound to the main looper.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * Loaded from preferences in onCreate and written back by setAdsFree; while true, the show and
     * ready requests for ads are dropped or return false.
     */
    private boolean adsFree;
	
	/**
	 * Full-window overlay laid over the content; it disappears only when HANDLER_FAKE_LOADING_HIDE
	 * is handled.
	 */
	private RelativeLayout fakeLoading;
    
	/**
	 * Wall-clock deadline in milliseconds, set 5 seconds after onCreate and read by
	 * internalGetTimeLeft.
	 */
	private long endLoadingTime; 
	
	private PurchaseHelper purchaseHelper;

    /**
     * Keeps 8 until the real SDK level is read; Unity Ads is only touched when this is at least 9.
     */
    private int API_LEVEL = 8;
    private SharedPreferences prefs;
    
    /**
     * Available memory in MiB, captured once at creation; 0 if the query failed.
     */
    private long phoneMemory = 0;
    
    /**
     * Defaults to true until the stored "notification" flag is read.
     */
    private boolean isNotificationOn = true;
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		try{			
			// Read before super.onCreate; a failure only leaves the default value in place.
			phoneMemory = _GetPhoneMemory(this);			
		}catch(Exception e){
			e.printStackTrace();
		}

		try{
			API_LEVEL = android.os.Build.VERSION.SDK_INT;			
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		
		try{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}catch(Exception e){
			e.printStackTrace();
		}
		fakeLoading = (RelativeLayout) getLayoutInflater().inflate(R.layout.fake_loading, null);
		// addContentView stacks the overlay on top of the content already set, with MATCH_PARENT
		// on both axes so it covers the whole window.
		addContentView(fakeLoading, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		endLoadingTime = System.currentTimeMillis() + 5000;
		
		Var.CheckIds(this);

		// restore settings		
		prefs = getSharedPreferences("adsFree", Context.MODE_PRIVATE);
		// Both flags live in the same private preference file, named "adsFree", under the keys
		// "adsFree" and "notification".
		adsFree = prefs.getBoolean("adsFree", false);
		isNotificationOn = prefs.getBoolean("notification", true); 
		
		// initialize Admob
		Platform.setFull_Admob_ID("ADMOB_FULLSCREEN_AD_UNIT_ID");
		Platform.setFaceBookADID("FACEBOOK_AD_PLACEMENT_ID");
		Platform.onCreate(this, true, true);
		// With server time on, the shared serverTime is set from the listener when a server value
		// arrives; otherwise it is set right away to the local epoch seconds.
		if(Var.isUsingServerTime){        	
			Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
				@Override
				public void onServerTimeRecived(long servertime) {
					// shift the server time (seconds) by the local time zone offset
					DGlobalPrefences.serverTime = servertime + DGlobalPrefences.GetTimeZoneOffsetSecond();
					// Logs whole days and seconds into the day; for example, a serverTime of 90061
					// prints "1  3661".
					LogUtils.out("--servertime: " + DGlobalPrefences.serverTime/(24*3600) + "  " + DGlobalPrefences.serverTime%(24*3600));
				}
			});
		}else{
			DGlobalPrefences.serverTime  = System.currentTimeMillis()/1000;
		}
        
        // When the platform closes its small full screen, the game is told so through
        // HideFullScreenSmallFromAndroid.
        Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener(){
			@Override
			public void onFullSCreenClosed() {
				LogUtils.out("doodle platform full screen closed!");
				UnityPlayer.UnitySendMessage("Platform", "HideFullScreenSmallFromAndroid", "");
			}        	
        });
        		
		// Created before any billing message can be posted, since MyHandler and onActivityResult
		// both use it without a null check.
		purchaseHelper = new PurchaseHelper(this);
		try{
			API_LEVEL = android.os.Build.VERSION.SDK_INT;			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Unity Ads
		Log.w("tag", "==== UnityAds onCreate initialize111: " + API_LEVEL);
		// Initialization is skipped below API level 9, so IsUnityAdsReady stays false and
		// ShowRewardVideoUnityAds does nothing useful there.
		if(API_LEVEL >= 9){
			try{
				UnityAds.initialize(this, "UNITY_ADS_GAME_ID", this);
			    UnityAds.setListener(this);		    
			}catch(Exception e){				
				e.printStackTrace();
			}
		}				
	}

	// Unity Ads
    public void ShowRewardVideoUnityAds(){
    	Log.w("tag", "show UnityAds video unity ads!");
    	runOnUiThread( new Runnable() {
    	    @Override
    	    public void run() {
    			try{
    		   	   	 if(UnityAds.isReady())
    		    		 UnityAds.show(MainActivity.this); 			
    		   	   }catch(Exception e){
    			   	   e.printStackTrace();
    		   	   }
    	    }
    	});	  	 
    }
    
    /**
     * Returns false below API level 9 or when the ready check throws.
     */
    public boolean IsUnityAdsReady(){
    	boolean ret = false;
    	if(API_LEVEL >= 9){
    		try{  
    			ret = UnityAds.isReady();
    	   	}catch(Exception e){
    		   e.printStackTrace();
    	   	}
    	}
    	return ret;    	
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PurchaseHelper gets first claim on the result; only results it does not handle reach the
		// superclass.
		if (!purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        Platform.onStart();
        // Starts the Flurry session here and ends it in onStop, so each visible period forms one
        // session.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

	@Override
	protected void onPause() { 
		super.onPause();
		Platform.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		Platform.onResume();
	}
	
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        Platform.onStop();
    }
	
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		purchaseHelper.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the small full screen ad is showing, Back is consumed: the ad is hidden and the
		// game is notified. In every other case the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && internalIsFullScreenSmallShowing()) { 
			internalHideFullScreenSmall();
			UnityPlayer.UnitySendMessage("Platform", "HideFullScreenSmallFromAndroid", "");
            return true;
        } else return super.onKeyDown(keyCode, event);
	}
	
	// implements Unity Ads
	@Override
	public void onUnityAdsReady(String placementId) {
		Log.w("tag", "UnityAds onUnityAdsReady" + placementId);
	}
	
	@Override
	public void onUnityAdsStart(String placementId) {
		Log.w("tag", "onUnityAdsStart"+ placementId);
	}
	
	@Override
	public void onUnityAdsFinish(String placementId, com.unity3d.ads.UnityAds.FinishState result) {
		Log.w("tag", "UnityAds onUnityAdsFinish callback");

        // Only a completed view sends UnityAdsCallBack with the placement id; skipped or failed
        // views send nothing to the game.
        if (result == com.unity3d.ads.UnityAds.FinishState.COMPLETED) {        	
    		try{	    	 			
    			 UnityPlayer.UnitySendMessage("Platform", "UnityAdsCallBack", placementId);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
        }		
	}
	
	@Override
	public void onUnityAdsError(com.unity3d.ads.UnityAds.UnityAdsError error, String message) {
		Log.w("tag", "onUnityAdsError" + error + message);
	}
	
	/**
	 * Splits the SKU list on '#', so "a#b#c" gives three SKUs and an empty string gives one empty
	 * SKU. The list is stored before HANDLER_BILLING_CREATE is posted, so createBilling sees it.
	 */
	public void internalCreateBilling(String params) {
		purchaseHelper.coinSkus = params.split("#");
		Log.w("tag", "internalCreateBillingCalled, parameter=" + params);
		for(int i=0; i< purchaseHelper.coinSkus.length; i++){
			Log.w("tag", "coin sku item:" + purchaseHelper.coinSkus[i]);
    	}					

		myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
	}

	/**
	 * The SKU travels as msg.obj and is handed to purchaseHelper.callBilling on the handler
	 * thread.
	 */
	public void internalBilling(String item) {		
		myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING, item));
	}
	
	public void internalShowFeatureViewBottom(){
		Log.i("tag", " adsFree=" + adsFree);
		if(!adsFree){
			myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_BOTTOM_SHOW);			
		}
	}
	
	public void internalShowFeatureViewLeftBottomCorner(){
		Log.i("tag", " adsFree=" + adsFree);
		if(!adsFree){
			myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_LEFT_BOTTOM_SHOW);			
		}
	}
	
	/**
	 * Hide requests are not gated by adsFree, so an ad already shown can still be hidden after ads
	 * are turned off.
	 */
	public void internalHideFeatureView(){		
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE);
	}
	
	/**
	 * Ads-free always reports not ready, whatever the platform says.
	 */
	public boolean internalIsFulScreenSmallReady(){
		Log.i("tag", " adsFree=" + adsFree);
		boolean isSmallAdsReady;
		if(adsFree) 
			isSmallAdsReady = false;
		else
			isSmallAdsReady = Platform.isFullScreenSmallIsReady();
			
		return isSmallAdsReady;
	}
	
	public boolean internalIsFullScreenSmallShowing(){
		return Platform.isFullScreenSmallShowing();
	}
	
	public void internalShowFullScreenExitSmall(){
		Log.i("tag", " adsFree=" + adsFree);
		if(!adsFree){
			myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
		}
	}
	
	public void internalShowFullScreenSmall(){
		Log.i("tag", " adsFree=" + adsFree);
		if(!adsFree){
			myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
		}
	}
	
	public void internalHideFullScreenSmall(){		
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
	}	
	
	public boolean internalIsAdsFree(){
        return adsFree;
	}
	
	/**
	 * Returns -1 once the small full screen ad is ready; otherwise the milliseconds left until the
	 * 5-second deadline. For example, 2 seconds after onCreate it returns about 3000, and after
	 * the deadline the value goes negative.
	 */
	public long internalGetTimeLeft(){
		long ret = 0;
		if(Platform.isFullScreenSmallIsReady()){
			ret = -1;
		}else{
			ret = this.endLoadingTime - System.currentTimeMillis();
		}
		return ret;
	}
	
	public void internalHideFakeLoading(){
		Log.i("tag", "internalHideFakeLoading");
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);		
	}
	
	/**
	 * Returns seconds: server time shifted by the time zone, or local epoch seconds, as chosen in
	 * onCreate.
	 */
	public long internalGetServerTime(){
		Log.i("tag", " get server time:" + DGlobalPrefences.serverTime);
		return DGlobalPrefences.serverTime;
	}
	
	public void internalMoreGames(){
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}
	
	public void internalRating(){
		Log.i("tag", " rating game");
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}
	
	public void flurryLogEvent(String ActName){
		FlurryAgent.logEvent(ActName);
	}
	
	/**
	 * Sends a single-entry parameter map, arg1 mapped to arg2.
	 */
	public void flurryLogEventMap(String ActName, String arg1, String arg2){
		Map<String, String> argMap = new HashMap<String, String>();
		argMap.put(arg1, arg2);
		FlurryAgent.logEvent(ActName, argMap);
	}
	
	/**
	 * The bonus-day helpers both use the shared serverTime, so they follow the time source chosen
	 * in onCreate.
	 */
	public int internalGetBonusCount(){
		return DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
	}
	
	public int internalGetBonusAlreadyGet(){
		return DGlobalPrefences.GetBonusAlreadyGet();
	}
	
	public void internalSetBonusCount(){
		DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);	
	}
	    
    public String getModel(){
    	return android.os.Build.MODEL;
    }
    
    /**
     * Shares text only when the path is null, empty, or not an existing regular file. Otherwise it
     * shares the PNG through the app's FileProvider, whose authority is the package name plus
     * ".fileprovider", with read permission granted to the receiving app.
     */
    public void shareImage(final String imagePath, final String message, final int score){    	
    	runOnUiThread(new Runnable() {
            @Override
            public void run() {    	
		    	boolean shareTextOnly = false;
		    	Intent share = new Intent(Intent.ACTION_SEND);
		    	if(imagePath == null || imagePath.equals("")){
		    		shareTextOnly = true;
		    	}else{
		    		File f = new File(imagePath);
				    if(f == null || !f.exists() || !f.isFile()){
				    	shareTextOnly = true;
				    }
		    	}
		    		    		    			    	    
	    		if(shareTextOnly){
	    			share.setType("text/plain");
	    			share.putExtra(Intent.EXTRA_TEXT, message + "\"" + getString(R.string.app_name) + "\" This game is so AWESOME\uff01My best score is " + score + ",come and beat me now\uff01Download from Google Play! https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dshare");
	    		}else{	    			
			    	share.setType("image/png");
			    	Uri u = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(imagePath));
			    	share.putExtra(Intent.EXTRA_STREAM, u); 	    		
			    	share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    		}
	    		share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	    		// NEW_TASK is added to the share intent before it is wrapped in the chooser.
	    		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(Intent.createChooser(share, "Share image using"));
            }
        });
    }
	    
    /**
     * Runs each request on the main thread. Platform-bound codes are forwarded only when
     * Platform.getActivity() is non-null, and any exception is printed rather than thrown.
     */
    private class MyHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
    		try{
	    		switch (msg.what) {

	    		case HANDLER_FEATURE_VIEW_BOTTOM_SHOW:	    				    		
	    			LogUtils.out("show feature view!");
	    			if(Platform.getActivity() != null){
	    				// Forwards platform code 5 with the bottom-center rect from Var as the
	    				// message object.
	    				Platform.getHandler(MainActivity.this).sendMessage(Message.obtain(Platform.getHandler(MainActivity.this), 5, 
    							Var.FEATURE_VIEW_RECT_BOTTOM_CENTER));
	    			}
	    			break;
	    		case HANDLER_FEATURE_VIEW_LEFT_BOTTOM_SHOW:	    				    		
	    			LogUtils.out("show feature view!");
	    			if(Platform.getActivity() != null){
	    				Platform.getHandler(MainActivity.this).sendMessage(Message.obtain(Platform.getHandler(MainActivity.this), 5, 
    							Var.FEATURE_VIEW_RECT_LEFT_BOTTOM_CENTER));
	    			}
	    			break;	    		
	    		case HANDLER_FEATURE_VIEW_HIDE:	    			
	    			if(Platform.getActivity() != null){
	    				Platform.getHandler(MainActivity.this).sendEmptyMessage(6);
    				}	    			
	    			break;
	    		case HANDLER_FAKE_LOADING_HIDE:
	    			fakeLoading.setVisibility(View.GONE);
	    			break;
	    		case HANDLER_MOREGAMES:
	    			if(Platform.getActivity() != null){
	    				Platform.getHandler(MainActivity.this).sendEmptyMessage(2);
	    			}
	    			break;
	    		case HANDLER_FULL_SCREEN_SMALL_SHOW:	    			
	    			if(Platform.getActivity() != null){
						Platform.getHandler(MainActivity.this).sendEmptyMessage(9);					
	    			}	    			
	    			break;
	    		case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:	    			
	    			LogUtils.out("show full screen small exit!");
	    			if(Platform.getActivity() != null){
						// The boolean true is autoboxed into msg.obj of platform code 17.
						Message mmsg = Platform.getHandler(MainActivity.this).obtainMessage(17, true);
						Platform.getHandler(MainActivity.this).sendMessage(mmsg);
	    			}	    			
	    			break;
	    		case HANDLER_FULL_SCREEN_SMALL_HIDE:
	    			LogUtils.out("hide full screen small");
	    			if(Platform.getActivity() != null){
	    				Platform.getHandler(MainActivity.this).sendEmptyMessage(16);
	    			}	    			
	    			break;
	    		case HANDLER_BILLING_CREATE:
	    			LogUtils.out("handler billing create");
	    			purchaseHelper.createBilling();
	    			break;
	    		
	    		case HANDLER_SHOW_TOAST_LONG:
	    			// A toast request with a null message is ignored.
	    			if(msg.obj != null){
						Toast.makeText(MainActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
	    			}
	    			break;	    			
	    		case HANDLER_SHOW_TOAST_SHORT:	    			
	    			if(msg.obj != null){
						Toast.makeText(MainActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
	    			}
	    			break;
	    		case HANDLER_RATING:
	    			// Opens the store page through a market: URI; if no app handles it,
	    			// startActivity throws and a long toast is shown instead.
	    			final Intent intent = new Intent(Intent.ACTION_VIEW);
	    			final String referrer = "market://details?id=" + getPackageName();
	    			intent.setData(Uri.parse(referrer));

	    			try {
	    				startActivity(intent);
	    			} catch (Exception e) {
	    				Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
	    			}
	    			break;
	    		case MSG_CALL_BILLING:
	    			purchaseHelper.callBilling((String)msg.obj);    			
	    			break;
	    		
	    		}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    }
    
   
    
	/**
	 * Safe to call from any thread, because the toast itself is created when MyHandler handles the
	 * message.
	 */
	public void showToastLong(String toastString){
		try{
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG, toastString));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	public void showToastShort(String toastString){
		try{
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT, toastString));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	public int getAPILevel(){
		return API_LEVEL;
	}
	
	public long getPhoneMemory(){
		return phoneMemory;
	}
	
	public boolean isNotificationOn(){
		return isNotificationOn;
	}
	
	/**
	 * Persists the flag only; scheduled alarms change when setNotificationAlarm is next called.
	 */
	public void setNotificationStatus(boolean isOn){
		isNotificationOn = isOn;
		try{
			prefs.edit().putBoolean("notification", isNotificationOn).commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels all posted notifications and alarms first, then schedules again only if
	 * notifications are on, so repeated calls never stack alarms and turning the flag off leaves
	 * none.
	 */
	public void setNotificationAlarm(){
		MyReceiver.cancelAll(MainActivity.this);
		if(isNotificationOn)
			MyReceiver.add(MainActivity.this);		
	}
	
	/**
	 * Shifting by 20 converts bytes to MiB; for example, 2147483648 bytes gives 2048. Any failure
	 * returns 0.
	 */
	public long _GetPhoneMemory(  Context  context ) { // 获取android当前可用内存大小     
		try{
	        ActivityManager am = ( ActivityManager )context.getSystemService(Context.ACTIVITY_SERVICE);     
	        ActivityManager.MemoryInfo  memoryInfo = new   ActivityManager. MemoryInfo();           
	        am.getMemoryInfo(memoryInfo);     
	        //返回当前系统的可用内存      
	        return  memoryInfo. availMem >>  20;
		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}
    }
	
	/**
	 * Returns true only when an active network exists and reports being connected; no active
	 * network, or an exception, gives false.
	 */
	public boolean CheckNetworkAccess(){
		boolean netState = false;
        try
        {
            ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            if( info == null )
                netState = false;
            else
                netState = info.isConnected();
        }
        catch ( Exception e ) 
        {
            e.printStackTrace();
        }
        
        return netState;
	}
	
	/**
	 * Writes to preferences only when the value changes; commit writes synchronously.
	 */
	public void setAdsFree(boolean isAdsFree){
		if(adsFree != isAdsFree){
			adsFree = isAdsFree;
			try{
				prefs.edit().putBoolean("adsFree", adsFree).commit();			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
