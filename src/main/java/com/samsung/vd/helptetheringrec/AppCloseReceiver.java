package com.samsung.vd.helptetheringrec;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class AppCloseReceiver extends BroadcastReceiver {
	public static final String ACTION_CLOSED_MAIN_ACTIVITY = "ACTION.Closed.WebViewActivity";
	public static final String ACTION_RESTART_MAIN_ACTIVITY = "ACTION.Restart.RunningCheckService";
	
	public static final int RUNNING_SERVICE = 1000000;
	public static final int CLOSED_ACTIVITY = 1000001;
	
	public boolean getCurrentActivity(Context context){
		/* 포그라운드 Task를 가져오고 싶은 경우에 ActivityManager객체.getRunningTasks(maxNum)을 사용
		 * 즉, maxNum 만큼 포그라운드에서 Task를 작업한 Task들의 정보를 가져옵니다.
		 * 그리고 이 정보들의 Task를 실행한 순서 대로 정렬합니다. 즉, 메모리에서 가장 나중에 실행된 Task(가장 상위 Activity, 즉 현재 화면 상단)가 가장 인덱스가 낮습니다.
		 */
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is requested, so index 0 below is the top of the
		// foreground task. Newer platforms list only the app's own tasks: an empty list means the
		// app is gone.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.isEmpty()) {
			return false;
		}
		
		/*
		 * 이름으로 현재 실행중인 Activity를 알 수 있다. 즉 액티비티의 페키지 이름이나 패키지 이름의 일부를 모를 때 동적으로 검색해서 알 수 있습니다.
		 * */
		
		ComponentName topActivity = taskInfo.get(0).topActivity;
		// Uses > 0, not >= 0: a match at the very start of the string counts as not found.
		// ComponentName.toString() begins with a brace, so a real match never sits at index 0.
		return topActivity.toString().indexOf("WebViewActivity") > 0;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ACTION_RESTART_MAIN_ACTIVITY)){
			Log.d("MYLOG","Service dead, but resurrection");
			
			Intent i = new Intent(context, RunningCheckService.class);
			
			context.startService(i);
		}else if(intent.getAction().equals(ACTION_CLOSED_MAIN_ACTIVITY)){
			
			// Cleanup runs only when the web view activity is no longer on top. If it is still in
			// front, alarms and the check service are left untouched.
			if(!this.getCurrentActivity(context)){

				Intent i = new Intent(context, hotspotKillService.class);
				context.startService(i);
				
				// Request codes CLOSED_ACTIVITY and RUNNING_SERVICE must match those used when the
				// alarms were scheduled, or cancel() finds no matching alarm.
				PendingIntent sender = PendingIntent.getBroadcast(context, CLOSED_ACTIVITY, intent, 0);
				
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				
				am.cancel(sender);
				
				sender = PendingIntent.getBroadcast(context, RUNNING_SERVICE, intent, 0);
				
				am.cancel(sender);
				
				context.stopService(new Intent(context, RunningCheckService.class));
			}
		}
	}

}
