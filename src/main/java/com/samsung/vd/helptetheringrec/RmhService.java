/*
 * Each start runs one pollingSwUpgrade call on the shared RmhServiceUtil and then stops the
 * service. START_NOT_STICKY keeps the system from recreating it after its process is killed.
 */
package com.samsung.vd.helptetheringrec;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * ServiceBroadcastReceiver 의 알람마다 시작되어 저장된 제품의 펌웨어를 조회하고 종료한다.
 */
public class RmhService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RmhServiceUtil.getInstance(getApplicationContext()).pollingSwUpgrade();
		stopSelf();
		return START_NOT_STICKY;
	}
}
