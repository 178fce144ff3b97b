/*
 * Schedules and shows six reminder notifications. add sets one RTC_WAKEUP alarm for each slot in
 * the days, hours, minutes and seconds tables, and each alarm carries its slot index as the "id"
 * extra. When an alarm fires, onReceive posts a notification under that id, with text picked at
 * random from a range chosen by the slot. cancelAll clears this app's posted notifications and
 * removes the six alarms by rebuilding matching PendingIntents through makePendingIntent.
 * MainActivity.setNotificationAlarm calls cancelAll before add, so rescheduling replaces alarms
 * rather than stacking them.
 */
package com.WelreNo.FPSPixelShot;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver{	
	/**
	 * These four tables are read in parallel; slot i fires days[i] days plus hours[i] hours after
	 * today's local midnight.
	 */
	static int[] days = {1, 1, 2, 3, 6, 13};
	static int[] hours = {6, 12, 6, 6, 6, 6};
	static int[] minutes = {0,  0, 0, 0, 0, 0};
	static int[] seconds = {0,  0, 0, 0, 0, 0};
	
	public static String[] texts = {
	        "Aim at zombies and snipe them.",
	        "Zombies are coming! Escape!",
	        "They are coming close! Help! Help!",
	        "A daily bonus is waiting for you!", 
	        "Fire Storm Gun is prepared for you.",
	        "The survivor needs you! Come back and take them home!",
	        "The dead men turn into monster! Burn and clear them all!",
	        "Some survivors are still lost. Find and save them!"
	    };
	
	/**
	 * Returns the epoch milliseconds of today's local midnight, in the default time zone.
	 */
	static long todayZero(){
	    Calendar day = Calendar.getInstance();  
	    Date date=new Date();  
	    day.setTime(date);  
	      
	    day.set(Calendar.HOUR_OF_DAY, 0);  
	    day.set(Calendar.MINUTE, 0);  
	    day.set(Calendar.SECOND, 0);  
	    day.set(Calendar.MILLISECOND, 0);  
	    return day.getTime().getTime();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		Intent notificationIntent = new Intent(context, MainActivity.class); // 設定想要展開的 Activity	    
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
	            PendingIntent.FLAG_UPDATE_CURRENT);	    
	        
	    // The slot index set by add; an intent without it defaults to 0.
	    int id =  intent.getIntExtra("id", 0);
	    
	    String title = context.getResources().getString(R.string.app_name);
	    
	    String text = "";
	    Random mRandom = new Random();
	    int index = 0;
	    // Slots 0 to 3 pick texts 0 to 4, and slots 4 and 5 pick texts 5 to 7. An id outside 0 to
	    // 5 leaves the text empty.
	    if(id >= 0 && id < days.length){
	    	switch(id){
		    	case 0:
		    	case 1:
		    	case 2:
		    	case 3:
		    		index = mRandom.nextInt(5); //0~4
		    		break;		    	
		    	case 4:
		    	case 5:
		    		index = mRandom.nextInt(3) +5; //5~7
		    		break;		    		
		    }	    	
		    if(index < texts.length){
		    	text = texts[index];
		    }
	    }	  
	    
	    builder.setSmallIcon(R.drawable.app_icon)
	            .setContentIntent(contentIntent)
	            .setContentTitle(title)
	            .setAutoCancel(true)
	            .setContentText(text);
	    // Using the slot as the notification id means a later alarm for the same slot replaces the
	    // earlier notification.
	    notificationManager.notify(id, builder.build());
	    
	    Log.i("Notification","onReceive"+text);
	}
	
	public static void add(Context context){
		try{
			long time_zero = todayZero(); 
			
		    Calendar day = Calendar.getInstance();  
		    Date date=new Date();  
		    day.setTime(date);  
		    long timeNow=day.getTime().getTime();
		    
		    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		    for(int i=0; i < days.length ;i++){
			    // Slot 0 gives midnight plus (24*1+6) hours, so tomorrow at 06:00; slot 5 gives
			    // midnight plus 13 days and 6 hours. The cast to long keeps the product from
			    // overflowing int.
			    long time_ms = time_zero + (24*(long)days[i]+hours[i])*3600*1000 +
			    			minutes[i]*60*1000 + seconds[i]*1000;
			    // A time within 20 minutes of now is pushed back one hour.
			    if(Math.abs(timeNow-time_ms)<20*60*1000)
			    	time_ms += 60*60*1000;
			    
			    Intent intent = new Intent(context, MyReceiver.class).setAction(MainActivity.class.getName());
			    intent.putExtra("id", i); 
			    // The request code is the slot index, so the six alarms stay distinct, and
			    // FLAG_UPDATE_CURRENT reuses any existing one for that slot.
			    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent,
			            PendingIntent.FLAG_UPDATE_CURRENT);
			    am.set(AlarmManager.RTC_WAKEUP, time_ms, pendingIntent); 
			    Log.i("Notification","send notify id="+ i +"  Notification Time : " + new Date(time_ms));
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exceptions are printed, so a failure partway through leaves the remaining alarms in place.
	 */
	public static void cancelAll(Context context){
		try{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        notificationManager.cancelAll();
	
			AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);        
	        for (int i = 0; i < days.length; i++) {
	        	service.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT));
	        	Log.i("Notification","cancel notify id="+ i);
	        }          
        }catch(Exception e){
			e.printStackTrace();
		}
    }
    
	/**
	 * Rebuilds the same component, action and request code that add uses, so AlarmManager matches
	 * the existing alarm for that slot; extras play no part in the match.
	 */
	public static PendingIntent makePendingIntent(Context context, int id, int flag) {        
    	return PendingIntent.getBroadcast(context, id, new Intent(context, MyReceiver.class)
    											.setAction(MainActivity.class.getName()).putExtra("id", id), flag);
    }
}
