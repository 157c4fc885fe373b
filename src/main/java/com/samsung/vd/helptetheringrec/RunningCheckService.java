/*
 * Keeps two repeating 10-second alarms that send broadcasts to AppCloseReceiver. onCreate cancels
 * the restart alarm and starts the watch alarm with ACTION_CLOSED_MAIN_ACTIVITY. onDestroy cancels
 * the watch alarm and, only if WebViewActivity is the top activity of the top task, starts the
 * restart alarm with ACTION_RESTART_MAIN_ACTIVITY. The two alarms use different request codes and
 * actions so that each can be cancelled without touching the other.
 */
package com.samsung.vd.helptetheringrec;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

/**
 * WebViewActivity 종료 감시 및 재시작 알람을 등록/해제하는 서비스 
 */
public class RunningCheckService extends Service {
	
	private static final int REBOOT_DELAY_TIMER = 10 * 1000;
	private static final String LOG_TAG = "MYLOG";
	
	
    /**
     * Looks only at the single top task; its top component's name must contain "WebViewActivity".
     */
    public boolean getCurrentActivity()
    {
        ActivityManager am = (ActivityManager)getBaseContext().getSystemService(ACTIVITY_SERVICE);
        List <ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // Newer platforms list only the app's own tasks: an empty list means the app is gone.
        if (taskInfo.isEmpty())
            return false;
        ComponentName componentInfo = taskInfo.get(0).topActivity;

		if(componentInfo.toString().indexOf("WebViewActivity")>0)
			return true;
		else
			return false; 


    }
    
    
    
	WifiManager wifi = null;
	HybridClass wifiHelper = null;

	private static final int WIFI_AP_STATE_DISABLING = 0;
	private static final int WIFI_AP_STATE_DISABLED = 1;
	private static final int WIFI_AP_STATE_ENABLING = 2;
	private static final int WIFI_AP_STATE_ENABLED = 3;
	private static final int WIFI_AP_STATE_FAILED = 4;
	private static final int WIFI_AP_STATE_UNKNOWN = -1;

	public void onCreate() {
		Log.d(LOG_TAG, "onCreate");

		// Cancelling first ends any restart alarm left by an earlier onDestroy, since the service
		// is running again.
		unregisterRestartAlarm();
		registerActivityAlarm();
		super.onCreate();
	}

	public void onDestroy() {
		Log.d(LOG_TAG, "onDestroy");
		unregisterActivityAlarm();
		// The restart alarm is set only when WebViewActivity is the top activity; otherwise the
		// service stops with no alarm left running.
		if(getCurrentActivity())
			registerRestartAlarm();
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {

		return null;
	}

	public int onStart(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	private void registerActivityAlarm()
	{
		Log.d(LOG_TAG, "registerActivityAlarm");
		Intent intent = new Intent(RunningCheckService.this, AppCloseReceiver.class);
		intent.setAction(AppCloseReceiver.ACTION_CLOSED_MAIN_ACTIVITY);
		// Request code CLOSED_ACTIVITY and this action must match unregisterActivityAlarm exactly, or
		// the cancel there will not find the alarm.
		PendingIntent sender = PendingIntent.getBroadcast(RunningCheckService.this, AppCloseReceiver.CLOSED_ACTIVITY, intent, 0);
				
		// The elapsed-realtime clock counts time in sleep and is not moved by wall-clock changes,
		// and the WAKEUP type wakes the device to fire.
		long firstTime = SystemClock.elapsedRealtime();
		firstTime += REBOOT_DELAY_TIMER;	// 10초 후에 알람이벤트 발생
		
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, REBOOT_DELAY_TIMER, sender);
	}
	
	/**
	 *  알람 해제하기
	 */
	private void unregisterActivityAlarm()
	{
		Log.d(LOG_TAG, "unregisterActivityAlarm");
		Intent intent = new Intent(RunningCheckService.this, AppCloseReceiver.class);
		intent.setAction(AppCloseReceiver.ACTION_CLOSED_MAIN_ACTIVITY);
		PendingIntent sender = PendingIntent.getBroadcast(RunningCheckService.this, AppCloseReceiver.CLOSED_ACTIVITY, intent, 0);
		
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Cancel matches the PendingIntent built with the same action, target class and request
		// code as in registerActivityAlarm.
		am.cancel(sender);

	}
	
	/**
	 *  알람 등록하기
	 */
	private void registerRestartAlarm()
	{
		Log.d(LOG_TAG, "registerRestartAlarm");
		Intent intent = new Intent(RunningCheckService.this, AppCloseReceiver.class);
		intent.setAction(AppCloseReceiver.ACTION_RESTART_MAIN_ACTIVITY);
		// Request code RUNNING_SERVICE and this action pair with unregisterRestartAlarm; they differ
		// from the watch alarm's so the two alarms can be cancelled separately.
		PendingIntent sender = PendingIntent.getBroadcast(RunningCheckService.this, AppCloseReceiver.RUNNING_SERVICE, intent, 0);
				
		long firstTime = SystemClock.elapsedRealtime();
		firstTime += REBOOT_DELAY_TIMER;	// 10초 후에 알람이벤트 발생
		
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, REBOOT_DELAY_TIMER, sender);
	}
	
	/**
	 *  알람 해제하기
	 */
	private void unregisterRestartAlarm()
	{
		Log.d(LOG_TAG, "unregisterRestartAlarm");
		Intent intent = new Intent(RunningCheckService.this, AppCloseReceiver.class);
		intent.setAction(AppCloseReceiver.ACTION_RESTART_MAIN_ACTIVITY);
		PendingIntent sender = PendingIntent.getBroadcast(RunningCheckService.this, AppCloseReceiver.RUNNING_SERVICE, intent, 0);
		
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);

	}
}
