/*
 * Keeps a repeating alarm that broadcasts to ServiceBroadcastReceiver, which starts RmhService on
 * each alarm and schedules the alarm after boot. One shared instance holds the alarm state and a
 * screen listener. Every broadcast the receiver gets asks to register that listener with the
 * application context, and screen-on reschedules the alarm when isCall finds no pending intent.
 * setInterval affects only alarms scheduled by later startCall calls.
 */
package com.samsung.vd.helptetheringrec;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

public class RmhServiceReceiver {

	private static final String LOG_NAME = RmhServiceReceiver.class
			.getSimpleName();

	private AlarmManager am;
	private Intent intent;
	private Intent screenIntent;
	private PendingIntent sender;
	private PendingIntent screenSender;
	// The context the screen listener is registered with; a new process starts without one.
	private Context screenContext;

	/**
	 * Three minutes: 1000 * 60 * 3 = 180000 ms.
	 */
	private long interval = 1000 * 60 * 3;

	private static RmhServiceReceiver instance;

	private RmhServiceReceiver() {
	}

	/**
	 * Synchronized so that two threads calling this at once still share one instance.
	 */
	public static synchronized RmhServiceReceiver getInstance() {
		if (instance == null) { // 만일 공유 메모리에 생성된 객체가 없다면
			instance = new RmhServiceReceiver(); // 객체 생성

		}
		return instance; // 생성된 객체의 참조값 반환

	}

	public void setInterval(long longInterval) {
		this.interval = longInterval;
	}

	public static class ServiceBroadcastReceiver extends BroadcastReceiver {

		@Override

		public void onReceive(Context context, Intent intent) {

			Log.d(LOG_NAME, "onReceive()");

			// The application context is one object within a process, so the screenContext check
			// matches on later broadcasts and the listener is not registered twice.
			RmhServiceReceiver.getInstance().registerScreenReceiver(
					context.getApplicationContext());

			// Alarms do not survive a reboot, so boot schedules them again; any other broadcast,
			// including the alarm itself, starts the service.
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				RmhServiceReceiver.getInstance().startCall(context);
			} else {
				Log.d(LOG_NAME, "onReceive() - startService");
				context.startService(new Intent(context, RmhService.class));
			}

		}

	}

	public void startCall(Context context) {
		Log.d("TAG", "startCall");
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, ServiceBroadcastReceiver.class);

		// stopCall and isCall build the same intent with request code 0, so their lookups match
		// this PendingIntent.
		sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		// The first trigger time is now, so the alarm fires at once and then every interval.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(), interval, sender);
	}

	public void stopCall(Context context) {
		Log.d("TAG", "stopCall");
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, ServiceBroadcastReceiver.class);
		sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.cancel(sender);
		// Cancelling the PendingIntent itself makes isCall return false afterwards, which lets
		// screen-on schedule the alarm again.
		sender.cancel();
	}

	// 알람용 PendingIntent가 이미 있으면 예약된 것으로 본다
	public boolean isCall(Context context) {
		intent = new Intent(context, ServiceBroadcastReceiver.class);
		sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_NO_CREATE);
		return (sender != null);
	}

	BroadcastReceiver screenBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				Log.d(LOG_NAME, "ACTION_SCREEN_ON");
				// Screen-on reschedules only after stopCall or when nothing has been scheduled
				// yet.
				if (!RmhServiceReceiver.this.isCall(context)) {
					RmhServiceReceiver.getInstance().startCall(context);
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				Log.d(LOG_NAME, "ACTION_SCREEN_OFF");

			}
		}

	};

	public void registerScreenReceiver(Context context) {

		// This intent targets the anonymous receiver class, which is never used to create a
		// PendingIntent, so the lookup always returns null. screenContext is what keeps the
		// listener from being registered again with the same context.
		screenIntent = new Intent(context, screenBroadcastReceiver
				.getClass());
		screenSender = PendingIntent.getBroadcast(context, 0, screenIntent,
				PendingIntent.FLAG_NO_CREATE);
		if (screenSender == null && screenContext != context) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);

			context.registerReceiver(screenBroadcastReceiver, filter);
			screenContext = context;
		}

	}

}
