package com.samsung.vd.helptetheringrec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 앱 시작 화면: 국가와 네트워크를 확인한 뒤 웹 페이지를 띄우고 HybridClass 를 연결한다.
 */
public class WebViewActivity extends Activity {

	private WebView mWebView;
	private HybridClass hybrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mWebView = (WebView) findViewById(R.id.main_webview);
		hybrid = new HybridClass();
		hybrid.setContext(this);
		hybrid.setWebView(mWebView);
		hybrid.wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		hybrid.rmhUtil = RmhServiceUtil.getInstance(getApplicationContext());

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(hybrid, "HybridClass");

		if (hybrid.isNetworkCountryCheck(hybrid.getCountryCode())) {
			mWebView.loadUrl("file:///android_asset/index.html");
			startService(new Intent(this, RunningCheckService.class));
		}
	}
}
