package com.samsung.vd.helptetheringrec;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

/**
 * WebViewActivity 가 닫힌 뒤 AppCloseReceiver 가 시작하는 서비스: Wi-Fi 핫스팟을 끄고 스스로 종료한다.
 */
public class hotspotKillService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This bridge has only a context and a Wi-Fi manager; no WebView is set on it.
		final HybridClass wifiHelper = new HybridClass();
		wifiHelper.setContext(this);
		wifiHelper.wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// setWifiApEnabled sleeps while the hotspot settles, so it runs off the main thread.
		new Thread() {
			public void run() {
				wifiHelper.setWifiApEnabled(false);
				// stopSelf runs only after setWifiApEnabled returns, so the service stays started
				// until the hotspot is off.
				stopSelf();
			}
		}.start();
		// Returns at once while the thread keeps working.
		return START_NOT_STICKY;
	}
}
