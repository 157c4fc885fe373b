package com.samsung.vd.helptetheringrec;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;
import java.io.File;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridClass {

	private Context mContext;
	private WebView mWebView = null;

	WifiManager wifi = null;

	public String wifi_enable_message = "Wi-Fi 핫스팟 설정 중입니다.";
	public String wifi_disable_message = "Wi-Fi 핫스팟 해제 중입니다.";
	public String wifi_wait = "잠시만 기다려주세요.";

	/**
	 * All three keyboard helpers post with a 10 ms delay so they run after the current UI pass.
	 * They create their Handler on the calling thread, which must have a Looper.
	 */
	protected void showSoftKeyboard(final EditText et) {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);				
			}
		}, 10);		
	}

	protected void showSoftKeyboard() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}, 10);		
	}

	protected void hideSoftKeyboard(final EditText edt){
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {		
				InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(edt.getWindowToken(), 0);				
			}
		}, 10);
	}

	private String barcodeCallbackId = "";
	public void doOpenBarcode(String cbId, String arg){
		// Only one pending scan is tracked: a second call replaces the callback id before the
		// first result comes back.
		barcodeCallbackId = cbId;
		Intent intent = new Intent("com.samsung.vd.helptetheringrec.qrcode.SCAN"); 
		intent.putExtra("SCAN_FORMATS", "QR_CODE"); 
		((Activity)mContext).startActivityForResult(intent, 1000001);  	
	}
	public void barcodeCallback(String jsonStr ){ 
		callback(barcodeCallbackId,jsonStr);
	}

	public void goMarket(String cbId, String arg){
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
		.setData(Uri.parse("market://details?id=" + ((Activity)mContext).getPackageName()));
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity)mContext).startActivity(goToMarket);
	}

	public void goBrowser(String cbId, String arg){
		try {
			JSONObject jsonObj = new JSONObject(arg);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(jsonObj.getString("url"));
			intent.setData(uri); 
			((Activity)mContext).startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}	    
	}


	private ProgressDialog loadingBar = null;
	@JavascriptInterface
	public void showLoadingBar(final String message){		
		((Activity)mContext).runOnUiThread(new Runnable(){ public void run() {
			if(loadingBar == null){				
				loadingBar = new ProgressDialog(mWebView.getContext());
				loadingBar.setCanceledOnTouchOutside(false);
				loadingBar.setCancelable(false);
				loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingBar.setMessage(message);
				loadingBar.setMax(10000);
				loadingBar.setProgress(1000);
				loadingBar.show();
			} else {
				// The decrement only changes a local variable; the dialog's progress stays at
				// 1000. A second call while the bar is showing leaves the bar unchanged, and its
				// new message is dropped.
				int countDown = loadingBar.getProgress(); 
				if(countDown > 0) countDown = countDown - 1;
			}
		}
		});
	}	

	@JavascriptInterface
	public void hideLoadingBar(){
		try{
			if(loadingBar != null && loadingBar.isShowing()) {
				loadingBar.dismiss();
				// The field is cleared so the next showLoadingBar builds a new dialog. If the
				// dialog exists but is not showing, it is kept and reused.
				loadingBar = null;
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@JavascriptInterface
	public void makeShortCut(){
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count_package_name", ((Activity)mContext).getComponentName().getPackageName());
		intent.putExtra("badge_count_class_name", ((Activity)mContext).getComponentName().getClassName());
		intent.putExtra("badge_count", 3);
		mContext.sendBroadcast(intent);
	}


	class updateOTATask extends AsyncTask<Void, Void, Void> {
		ProgressDialog d = new ProgressDialog(HybridClass.this.mContext);
		String mcbId;
		String marg;

		public updateOTATask(String cbId, String arg) {
			mcbId = cbId;
			marg = arg;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			d.setTitle("모델명과 소프트웨어 버전을 등록 중입니다.");
			d.setMessage("잠시만 기다려주세요.");
			d.show();
		}

		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				d.dismiss();
			} catch (IllegalArgumentException e) {}
			// UpdateOTA runs on the UI thread after the dialog is dismissed, even if the work in
			// the background failed.
			UpdateOTA(mcbId, marg);
		}

		protected Void doInBackground(Void... params) {

			try { 
				// The sleep runs either way, so the progress dialog stays up for at least 1.5 s
				// before UpdateOTA is called.
				if (wifi.getConnectionInfo() != null) {

					wifi.setWifiEnabled(false);
					Thread.sleep(1500);
				}else{
					Thread.sleep(1500);
				}
			} catch (Exception e) {
			}
			return null;
		}
	}

	private void deleteDir(File dir) {
		try {
			if( dir.isDirectory() ){
				File[] childFileList = dir.listFiles();
				// listFiles() returns null when the directory cannot be read. The loop then
				// throws, the catch logs it, and dir itself is not deleted.
				for(File childFile : childFileList)
					if(childFile.isDirectory()) deleteDir(childFile);
					else childFile.delete();
			}
			// A directory can only be deleted once it is empty, so the children are removed first.
			dir.delete();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getUserName() {
		try{
			ContentResolver cr = ((Activity)mContext).getApplication().getContentResolver();
			Cursor c = cr.query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);

			// If the profile is empty, moveToFirst() is false, yet the loop still reads row 0 and
			// throws. The catch then skips close(), leaving the cursor open.
			c.moveToFirst();
			do{
				String[] columnNames = c.getColumnNames();
				int columnIndex = 0;
				for(String columnName : columnNames){
					Log.e("MYLOG","name : " + columnName);
					Log.e("MYLOG","value : " + c.getString(columnIndex++));
				}
			}while(c.moveToNext());

			c.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}



	//모드 테스트 실서버 확인
	public void runningMode(String id) {

		try {
			JSONObject jsonObj = new JSONObject();
			// The literal "ACTIVE" never equals "TEST", so STATUS is always "0" and the callback
			// always gets {"STATUS":"0"}.
			if("ACTIVE".equals("TEST")){
				jsonObj.put("STATUS", "-1");
			}else{ //ACTIVE server
				jsonObj.put("STATUS", "0");
			}
			callback(id, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	//로케일 저장
	public void setLocale(String language){
		if(language != null && language.length() > 0){
			SharedPreferences pref = mContext.getSharedPreferences("LocalSet",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// Double quotes are stripped before saving, so a JSON-quoted "\"ko\"" is stored as ko.
			// A null or empty value leaves the stored setting alone.
			editor.putString("appLanguage", language.replaceAll("\"", ""));
			editor.commit();

		}
	}
	//국가코드 저장
	public void setCountryCode(String country){
		if(TextUtils.isEmpty(country) == false){
			SharedPreferences pref = mContext.getSharedPreferences("LocalSet",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("appCountryCode", country.replaceAll("\"", ""));
			editor.commit();
		}
	}

	public String getCountryCode(){
		String countryCode = "";
		try{
			// This test is always false, so the stored appCountryCode is never read here and the
			// code always comes from telephony or the locale.
			if("ACTIVE".equals("TEST")){
				SharedPreferences pref = mContext.getSharedPreferences("LocalSet",Context.MODE_PRIVATE);
				if(TextUtils.isEmpty(pref.getString("appCountryCode", "")) == false){
					countryCode = pref.getString("appCountryCode", "");
				}
			}
			if(TextUtils.isEmpty(countryCode)){

				final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				// Network country comes first, then the SIM country, then the device locale. Each
				// result is upper-cased, so "kr" becomes "KR".
				if(TextUtils.isEmpty(tm.getNetworkCountryIso().toUpperCase()) == false){
					countryCode = tm.getNetworkCountryIso().toUpperCase();
				}else if(TextUtils.isEmpty(tm.getSimCountryIso().toUpperCase()) == false){
					countryCode = tm.getSimCountryIso().toUpperCase();
				}else{
					countryCode = mContext.getResources().getConfiguration().locale.getCountry().toUpperCase();
				}
			}

			// Always false, so the derived code is never written back to preferences.
			if("ACTIVE".equals("TEST"))
				setCountryCode(countryCode);

		}catch(Exception e){
			e.printStackTrace();
		}
		return countryCode;
	}

	public static String getLocalIpAddress(int mode) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						switch(mode){
						case 1:
							// Mode 1 returns the first IPv4 address found, and mode 2 the first
							// IPv6 address. Any other mode, no match, or a SocketException returns
							// null.
							if(inetAddress instanceof Inet4Address) return inetAddress.getHostAddress().toString();
							break;
						case 2:
							if(inetAddress instanceof Inet6Address) return inetAddress.getHostAddress().toString();
							break;
						}//switch end;
					}//inetaddress end;
				}
			}
		} catch (SocketException ex) {}
		return null;
	}

	public void showToast(String cbId, String arg) {
		try {
			JSONObject jsonObj = new JSONObject(arg);
			String length = jsonObj.getString("length");
			String msg = jsonObj.getString("msg"); 

			// msg is used as a format pattern with length as its one argument, so a pattern such
			// as "max %s" shows the length. A pattern with no specifier shows msg as it is.
			Toast.makeText(mContext, String.format(msg, length), Toast.LENGTH_SHORT).show(); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showToast(final String msg){ 
		((Activity)mContext).runOnUiThread(new Runnable(){ public void run() {
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
		}
		});
	}

	public void showLengthCheckToast(String cbId, String arg) {
		try {
			JSONObject jsonObj = new JSONObject(arg);
			String length = jsonObj.getString("length");
			String msg = jsonObj.getString("msg"); 


			Toast.makeText(mContext, String.format(msg, length), Toast.LENGTH_SHORT).show(); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	public String sha128Hash(String toHash) {
		try
		{	String hash = "";
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// getBytes() uses the platform default charset, so the same non-ASCII input hashes the
		// same only where that charset matches.
		md.update(toHash.getBytes());
		byte[] digest = md.digest();
		StringBuffer sb = new StringBuffer();
		for (byte b : digest) {
			// Adding 0x100 gives every byte a three-digit hex value from "100" to "1ff", and
			// substring(1) keeps the last two, so each byte becomes exactly two digits with a
			// leading zero (0x0a becomes "10a", then "0a"). Twenty SHA-1 bytes make 40 characters.
			sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
		}

		hash = sb.toString();
		return hash;
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		// Returns an empty string, not null, when SHA-1 is unavailable, so callers cannot tell a
		// failure from a real hash by a null check.
		return "";
	}


	public String getNowDateTime(String format){
		// Locale.US keeps digits and month names in ASCII whatever the device locale is.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);

		Calendar calendar = Calendar.getInstance();   

		String todayDate = dateFormat.format(calendar.getTime()).toString();
		return todayDate;
	}

	public String getNowDate(){
		return getNowDate("");
	}

	public String getNowDate(String mark){

		Calendar cal = Calendar.getInstance();

		String date = "";

		date += Integer.toString(cal.get(Calendar.YEAR));

		// Calendar.MONTH runs from 0 to 11, hence the +1. Month and day are zero-padded, so with
		// mark "-" you get "2024-03-07", and with "" you get "20240307".
		if(cal.get(Calendar.MONTH) + 1 < 10) date += mark + "0" + Integer.toString(cal.get(Calendar.MONTH) + 1);
		else date += mark + Integer.toString(cal.get(Calendar.MONTH) + 1) ;

		if(cal.get(Calendar.DAY_OF_MONTH) < 10) date += mark + "0" + Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
		else date += mark + Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) ;

		return date;
	}

	/**
	 * 숫자를 문자열의 ',' 표현된 문자열 변경
	 *
	 * @param string 원본 숫자 문자열
	 * @param ignoreZero Zero 값 메꾸지 않을경우 true - 0 일경우 변경하지 않는다
	 * @return ',' 가 들어간 문자열, 숫자가 아니면 원본 문자열
	 */
	public String makeNumberComma (String string, boolean ignoreZero){
		// An empty string returns "" at once; a null string throws here. Any text that does not
		// parse falls through the catch and comes back unchanged.
		if(string.length() == 0) return "";
		try{
			if(string.indexOf(".") >= 0){
				double value = Double.parseDouble(string);
				// With ignoreZero set, a zero input is returned as given, so "0.00" stays "0.00"
				// and is not reformatted.
				if(ignoreZero && value == 0) return string;
				// Keeps at most one fractional digit, so "1234.56" becomes "1,234.6" under the
				// default locale's symbols.
				DecimalFormat format = new DecimalFormat("###,###.#");
				string = format.format(value);
			} else{
				long value = Long.parseLong(string);
				if(ignoreZero && value == 0) return string;
				DecimalFormat format = new DecimalFormat("###,###");
				string = format.format(value);
			}
		}catch (Exception e){

		}
		return string;
	}

	// wifi 핫스팟 설정/해제
	class SetWifiAPTask extends AsyncTask<Void, Void, Void>  {
		ProgressDialog d = new ProgressDialog(HybridClass.this.mContext);

		boolean mMode = false;
		boolean mFinish = false;

		public SetWifiAPTask(boolean mode, boolean finish) {
			mMode = mode;
			mFinish = finish;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			d.setTitle(mMode ? HybridClass.this.wifi_enable_message:HybridClass.this.wifi_disable_message); 
			d.setMessage(HybridClass.this.wifi_wait);
			d.setCanceledOnTouchOutside(false);
			d.setCancelable(false);
			d.show();
		}

		protected void onPostExecute (Void aVoid){
			super.onPostExecute(aVoid);
			try{
				d.dismiss();
			}catch (IllegalArgumentException e){}
			// When mFinish is set, the hosting activity closes only after the hotspot change and
			// the dismiss.
			if(mFinish ) ((Activity)mContext).finish();
		}

		protected Void doInBackground (Void...params){
			setWifiApEnabled(this.mMode);
			return null;
		}
	}
}
