/*
 * Builds the HybridClass bridge with this activity, its WebView, the Wi-Fi manager and the shared
 * RmhServiceUtil, then exposes it to the page's JavaScript. The bundled page loads only when the
 * country check passes. Scan results arriving in onActivityResult are turned into a JSON reply and
 * handed back to the page through the same bridge.
 */
package com.samsung.vd.helptetheringrec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.webkit.WebView;
import org.json.JSONException;
import org.json.JSONObject;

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
		// The page finds the bridge under the name HybridClass, and JavaScript is enabled first so
		// that the page can call it.
		mWebView.addJavascriptInterface(hybrid, "HybridClass");

		// If the check fails, nothing is loaded and RunningCheckService is not started, leaving an
		// empty WebView.
		if (hybrid.isNetworkCountryCheck(hybrid.getCountryCode())) {
			mWebView.loadUrl("file:///android_asset/index.html");
			startService(new Intent(this, RunningCheckService.class));
		}
	}

	// QR 코드 스캔 결과를 페이지에 전달
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == HybridClass.BARCODE_RESULT_CODE) {
			try {
				JSONObject jsonObj = new JSONObject();
				// A null result Intent is answered as a cancel even when the result code is
				// RESULT_OK.
				if (resultCode == RESULT_OK && data != null) {
					jsonObj.put("STATUS", "0");
					jsonObj.put("MSG", "SUECCESS");
					jsonObj.put("DATA", data.getStringExtra("SCAN_RESULT"));
				} else {
					jsonObj.put("STATUS", "-1");
					jsonObj.put("MSG", "CANCEL");
				}
				hybrid.barcodeCallback(jsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
