package com.samsung.vd.helptetheringrec;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HybridClass {

	private Context mContext;
	WifiManager wifi = null;
	String TAG = "HYBRID_INTERFACE";
	private String RM_UI_SERVER = "https://reservation.example/rc/upload_reservation.aspx";



	public String dialog_title = "안내";
	public String exit_message = "원격진단 도우미를\n종료 하시겠습니까?";
	public String wifi_enable_message = "Wi-Fi 핫스팟 설정 중입니다.";
	public String wifi_disable_message = "Wi-Fi 핫스팟 해제 중입니다.";
	public String wifi_wait = "잠시만 기다려주세요.";
	public String btn_ok = "확인";
	public String btn_cancel = "취소";
	public String btn_close = "닫기";
	public String network_time = "네트워크 접속시간 : %1$s분";
	public String network_title = "네트워크";
	public String program_info = "프로그램정보";
	public String program_info_msg = "새로운 버전 %1$s이 있습니다. 업데이트 받으시겠습니까?";

	private String PhoneNumber = "0000";


	long mStartRX = TrafficStats.UNSUPPORTED;
	long mStartTX = TrafficStats.UNSUPPORTED;
	long mmStartRX = TrafficStats.UNSUPPORTED;
	long mmStartTX = TrafficStats.UNSUPPORTED;
	String totalData = "-1";



	@SuppressLint("NewApi")
	@SuppressWarnings({ "unused", "deprecation" })
	private WifiConfiguration storeWifiPreference() {

		WifiConfiguration netConfig = new WifiConfiguration();
		Method method;
		Method method1;

		try {
			method = wifi.getClass().getMethod("getWifiApConfiguration");
			WifiConfiguration configuration = (WifiConfiguration) method.invoke(wifi);

			// The file name and keys here must match saveWifiPreference exactly, or the restore
			// reads only defaults.
			SharedPreferences pref = mContext.getSharedPreferences("WifiApConf", Activity.MODE_PRIVATE);



			method1 = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

			boolean isInserted = pref.getBoolean("INSERT", false);
			// The "INSERT" flag is set only by saveWifiPreference, so this branch runs only after
			// a save.
			if (isInserted) {
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
				netConfig.SSID = pref.getString("SSID", "AndroidHotspot" + PhoneNumber);
				netConfig.preSharedKey = pref.getString("PASSWORD", "AndroidHotspot" + PhoneNumber);
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.LEAP, pref.getBoolean("LEAP", false));
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN, pref.getBoolean("OPEN", false));
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED, pref.getBoolean("SHARED", false));
				// "CCMP", "TKIP" and "NONE" are single keys shared by the group and pairwise
				// cipher sets (and "NONE" also by key management). Both sets read back the value
				// written last on save.
				netConfig.allowedGroupCiphers.set(GroupCipher.CCMP, pref.getBoolean("CCMP", false));
				netConfig.allowedGroupCiphers.set(GroupCipher.TKIP, pref.getBoolean("TKIP", false));
				netConfig.allowedGroupCiphers.set(GroupCipher.WEP104, pref.getBoolean("WEP104", false));
				netConfig.allowedGroupCiphers.set(GroupCipher.WEP40, pref.getBoolean("WEP40", false));
				netConfig.allowedKeyManagement.set(KeyMgmt.IEEE8021X, pref.getBoolean("IEEE8021X", false));
				netConfig.allowedKeyManagement.set(KeyMgmt.NONE, pref.getBoolean("NONE", false));
				netConfig.allowedKeyManagement.set(KeyMgmt.WPA_EAP, pref.getBoolean("WPA_EAP", false));
				netConfig.allowedKeyManagement.set(KeyMgmt.WPA_PSK, pref.getBoolean("WPA_PSK", false));
				// index 4 is WPA2_PSK, which the public SDK does not expose
				netConfig.allowedKeyManagement.set(4, pref.getBoolean("WPA2_PSK", false));
				netConfig.allowedPairwiseCiphers.set(PairwiseCipher.CCMP, pref.getBoolean("CCMP", false));
				netConfig.allowedPairwiseCiphers.set(PairwiseCipher.NONE, pref.getBoolean("NONE", false));
				netConfig.allowedPairwiseCiphers.set(PairwiseCipher.TKIP, pref.getBoolean("TKIP", false));
				netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN, pref.getBoolean("RSN", false));
				netConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA, pref.getBoolean("WPA", false));
				netConfig.wepKeys = new String[] { pref.getString("WEP KEY 0", ""), pref.getString("WEP KEY 1", ""), pref.getString("WEP KEY 2", ""), pref.getString("WEP KEY 3", "")};
				// Off, on, then off again applies the restored configuration to the hotspot and
				// leaves it disabled. Each wait lets the previous state change settle before the
				// next call.
				method1.invoke(wifi, netConfig, false);
				wifiConfigWait(false);
				method1.invoke(wifi, netConfig, true);
				wifiConfigWait(false);
				method1.invoke(wifi, netConfig, false);
				// Clearing also removes "INSERT", so the next saveWifiPreference stores a fresh
				// copy.
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				editor.commit();
			} else {
				method1.invoke(wifi, netConfig, false);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return netConfig;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings({ "unused", "deprecation" })
	private void saveWifiPreference() {

		Method method;

		try {
			method = wifi.getClass().getMethod("getWifiApConfiguration");
			WifiConfiguration config = (WifiConfiguration) method.invoke(wifi);

			SharedPreferences pref = mContext.getSharedPreferences("WifiApConf", Activity.MODE_PRIVATE);

			boolean isInserted = pref.getBoolean("INSERT", false);
			if (!isInserted) {
				SharedPreferences.Editor editor = pref.edit();

				editor.putBoolean("INSERT", true);

				editor.putString("SSID", config.SSID);

				editor.putString("PASSWORD", config.preSharedKey);

				editor.putBoolean("LEAP", config.allowedAuthAlgorithms.get(AuthAlgorithm.LEAP));
				editor.putBoolean("OPEN", config.allowedAuthAlgorithms.get(AuthAlgorithm.OPEN));
				editor.putBoolean("SHARED", config.allowedAuthAlgorithms.get(AuthAlgorithm.SHARED));
				editor.putBoolean("CCMP", config.allowedGroupCiphers.get(GroupCipher.CCMP));
				editor.putBoolean("TKIP", config.allowedGroupCiphers.get(GroupCipher.TKIP));
				editor.putBoolean("WEP104", config.allowedGroupCiphers.get(GroupCipher.WEP104));
				editor.putBoolean("WEP40", config.allowedGroupCiphers.get(GroupCipher.WEP40));
				editor.putBoolean("IEEE8021X", config.allowedKeyManagement.get(KeyMgmt.IEEE8021X));
				editor.putBoolean("NONE", config.allowedKeyManagement.get(KeyMgmt.NONE));
				editor.putBoolean("WPA_EAP", config.allowedKeyManagement.get(KeyMgmt.WPA_EAP));
				editor.putBoolean("WPA_PSK", config.allowedKeyManagement.get(KeyMgmt.WPA_PSK));
				// index 4 is WPA2_PSK, which the public SDK does not expose
				editor.putBoolean("WPA2_PSK", config.allowedKeyManagement.get(4));
				editor.putBoolean("CCMP", config.allowedPairwiseCiphers.get(PairwiseCipher.CCMP));
				editor.putBoolean("NONE", config.allowedPairwiseCiphers.get(PairwiseCipher.NONE));
				editor.putBoolean("TKIP", config.allowedPairwiseCiphers.get(PairwiseCipher.TKIP));
				editor.putBoolean("RSN", config.allowedProtocols.get(WifiConfiguration.Protocol.RSN));
				editor.putBoolean("WPA", config.allowedProtocols.get(WifiConfiguration.Protocol.WPA));
				// Assumes four WEP key slots; a shorter array here throws
				// ArrayIndexOutOfBoundsException, which none of the catch clauses handle.
				String[] values = config.wepKeys;
				editor.putString("WEP KEY 0", values[0]);
				editor.putString("WEP KEY 1", values[1]);
				editor.putString("WEP KEY 2", values[2]);
				editor.putString("WEP KEY 3", values[3]);

				editor.commit();
			}

			Log.d("WifiPreference", "SSID" + config.SSID);
			Log.d("WifiPreference", "ALLOWED ALGORITHMS");
			Log.d("WifiPreference", "LEAP" + config.allowedAuthAlgorithms.get(AuthAlgorithm.LEAP));
			Log.d("WifiPreference", "OPEN" + config.allowedAuthAlgorithms.get(AuthAlgorithm.OPEN));
			Log.d("WifiPreference", "SHARED" + config.allowedAuthAlgorithms.get(AuthAlgorithm.SHARED));
			Log.d("WifiPreference", "GROUP CIPHERS");
			Log.d("WifiPreference", "CCMP" + config.allowedGroupCiphers.get(GroupCipher.CCMP));
			Log.d("WifiPreference", "TKIP" + config.allowedGroupCiphers.get(GroupCipher.TKIP));
			Log.d("WifiPreference", "WEP104" + config.allowedGroupCiphers.get(GroupCipher.WEP104));
			Log.d("WifiPreference", "WEP40" + config.allowedGroupCiphers.get(GroupCipher.WEP40));
			Log.d("WifiPreference", "KEYMGMT");
			Log.d("WifiPreference", "IEEE8021X" + config.allowedKeyManagement.get(KeyMgmt.IEEE8021X));
			Log.d("WifiPreference", "NONE" + config.allowedKeyManagement.get(KeyMgmt.NONE));
			Log.d("WifiPreference", "WPA_EAP" + config.allowedKeyManagement.get(KeyMgmt.WPA_EAP));
			Log.d("WifiPreference", "WPA_PSK" + config.allowedKeyManagement.get(KeyMgmt.WPA_PSK));
			Log.d("WifiPreference", "PairWiseCipher");
			Log.d("WifiPreference", "CCMP" + config.allowedPairwiseCiphers.get(PairwiseCipher.CCMP));
			Log.d("WifiPreference", "NONE" + config.allowedPairwiseCiphers.get(PairwiseCipher.NONE));
			Log.d("WifiPreference", "TKIP" + config.allowedPairwiseCiphers.get(PairwiseCipher.TKIP));
			Log.d("WifiPreference", "Protocols");
			Log.d("WifiPreference", "RSN" + config.allowedProtocols.get(WifiConfiguration.Protocol.RSN));
			Log.d("WifiPreference", "WPA" + config.allowedProtocols.get(WifiConfiguration.Protocol.WPA));
			Log.d("WifiPreference", "WEP Key Strings");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}



	@JavascriptInterface
	public void getClientList() {

		int macCount = 0;
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				// Columns are separated by runs of spaces. Column 0 is the IP address and column 3
				// is the hardware address.
				String[] splitted = line.split(" +");
				if (splitted != null) {
					String mac = splitted[3];

					System.out.println("Mac : Outside If " + mac);
					if (mac.matches("..:..:..:..:..:..")) {

						macCount++;
						System.out.println("Mac : " + mac + " IP Address : " + splitted[0]);
						System.out.println("Mac_Count  " + macCount + " MAC_ADDRESS  " + mac);
						Toast.makeText(mContext.getApplicationContext(), "Mac_Count  " + macCount + "   MAC_ADDRESS  " + mac,

						Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@SuppressWarnings("deprecation")
	private int getWifiAPState() {
		int state = -1;
		Method method2;
		try {
			method2 = wifi.getClass().getMethod("getWifiApState");
			state = (Integer) method2.invoke(wifi);
			if (state >= 10)
				state -= 10;
		}

		catch (Exception e) {
		}

		return state;
	}



	/**
	 * The first call after a reset records the current wlan0 byte counters as the baseline; later
	 * calls report growth since then. RX_END and TX_END are raw byte differences, while SUM_END is
	 * in MiB. For example, from a zero baseline with 3,145,728 bytes received and 1,048,576 sent,
	 * SUM_END is "4.0". A failure after the status is built still sends "STATUS" 0, just without
	 * "DATA".
	 */
	public void checkDataTransfer(String cbId, String dummy) {
		JSONObject status = new JSONObject();
		try {
			status.put("STATUS", "0");
			status.put("MSG", "SUECCESS");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			long RX = SysClassNet.getRxBytes("wlan0");

			long TX = SysClassNet.getTxBytes("wlan0");

			// UNSUPPORTED serves as the "no baseline yet" marker, which clearDataTransfer
			// restores.
			if (mStartRX == TrafficStats.UNSUPPORTED) {
				mStartRX = RX;
			}

			if (mStartTX == TrafficStats.UNSUPPORTED) {
				mStartTX = TX;
			}

			JSONObject data = new JSONObject();
			double mb = ((RX + TX) - (mStartRX + mStartTX)) / 1024.0 / 1024.0;

			data.put("RX_END", String.format("%.1f", (double) (RX - mStartRX)));
			data.put("TX_END", String.format("%.1f", (double) (TX - mStartTX)));
			data.put("SUM_END", String.format("%.1f", mb));

			status.put("DATA", data);

			String filePath = Environment.getExternalStorageDirectory() + "/SamsungRMH/";
			File pathFile = new File(filePath);
			File fileFile = new File(filePath + "dataUsage.txt");

			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}

			if (!fileFile.exists()) {
				fileFile.createNewFile();
			}

			FileWriter fileWriter = new FileWriter(fileFile, true);
			// totalData is "-1" only before the first measurement of a session, so the START line
			// is written once per session.
			if (totalData.equals("-1")) {
				fileWriter.write("Wi-Fi Hotspot START (" + getNowDateTime("yyyy-MM-dd HH:mm:ss") + ")\n");
				fileWriter.close();
			}

			// Kept for clearDataTransfer, which writes it as the session total.
			totalData = String.format("%.1f", mb);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String jsonString = status.toString();
		callback(cbId, jsonString);
	}

	/**
	 * Ends a measuring session. The total and END line are written only if a START line was
	 * written, and then all baselines are reset. A cbId of "-1" suppresses the callback.
	 */
	public void clearDataTransfer(String cbId, String dummy) {
		JSONObject status = new JSONObject();
		try {
			status.put("STATUS", "0");
			status.put("MSG", "SUECCESS");

			String filePath = Environment.getExternalStorageDirectory() + "/SamsungRMH/";
			File pathFile = new File(filePath);
			File fileFile = new File(filePath + "dataUsage.txt");

			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}

			if (!fileFile.exists()) {
				fileFile.createNewFile();
			}

			if (!totalData.equals("-1")) {
				FileWriter fileWriter = new FileWriter(fileFile, true);
				fileWriter.write("Total Data Usage : " + totalData + " MB\n");
				fileWriter.write("Wi-Fi Hotspot END (" + getNowDateTime("yyyy-MM-dd HH:mm:ss") + ")\n\n");
				fileWriter.close();
			}

			mStartRX = TrafficStats.UNSUPPORTED;
			mStartTX = TrafficStats.UNSUPPORTED;
			mmStartRX = TrafficStats.UNSUPPORTED;
			mmStartTX = TrafficStats.UNSUPPORTED;
			totalData = "-1";

			if (!cbId.equals("-1")) {
				String jsonString = status.toString();
				callback(cbId, jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeExitMessage(String cbId, String msg) {
		String str = msg.replace("\\", "");
		Log.d("INFO", str);

		// A message of two characters or fewer, such as "{}", is ignored and the current text
		// stays.
		if (msg != null && msg.length() > 2) {
			try {
				JSONObject jsonObjMessage = new JSONObject(msg);
				JSONObject jsonObjContent = jsonObjMessage.getJSONObject("message");
				exit_message = jsonObjContent.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies new dialog text and saves the "message" object under "changeMsg" in "LocalSet".
	 * Parse errors are printed, and nothing is saved.
	 */
	public void changeMessage(String cbId, String msg) {
		String str = msg.replace("\\", "");
		Log.d("INFO", str);

		if (msg != null && msg.length() > 2) {
			try {
				JSONObject jsonObjMessage = new JSONObject(msg);
				JSONObject jsonObjContent = jsonObjMessage.getJSONObject("message");
				changeMsg(jsonObjContent);

				SharedPreferences pref = mContext.getSharedPreferences("LocalSet", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("changeMsg", jsonObjContent.toString());
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fields are assigned in order and the first missing key stops the rest, so a partial object
	 * updates only the fields before it.
	 */
	public void changeMsg(JSONObject obj) {
		try {
			dialog_title = obj.getString("dialog_title");
			exit_message = obj.getString("exit_message");
			wifi_enable_message = obj.getString("wifi_enable_message");
			wifi_disable_message = obj.getString("wifi_disable_message");
			wifi_wait = obj.getString("wifi_wait");
			btn_ok = obj.getString("btn_ok");
			btn_close = obj.getString("btn_close");
			btn_cancel = obj.getString("btn_cancel");
			network_time = obj.getString("network_time");
			network_title = obj.getString("network_title");
			network_msg=obj.getString("network_msg");
			program_info = obj.getString("program_info");
			program_info_msg = obj.getString("program_info_msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Scales by densityDpi relative to the 160 dpi baseline and truncates. For example, 10 dips at
	 * 480 dpi gives 30 px.
	 */
	public int convertDipToPixels(float dips) {
		Resources resources = mContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) (dips * (metrics.densityDpi / 160f));
		return px;
	}



	/**
	 * Runs the request on a new thread so the caller is not blocked. The callback is sent exactly
	 * once: "STATUS" 0 on success, or -999 for an empty response or any listed exception.
	 */
	public void getReserveUrl(final String cbId, final String data) {
		Thread reserve = new Thread() {

			@Override
			public void run() {
				HttpClient httpClient = getHttpClient();
        String getURL = "https://openapi.example/openapi/device/auth/rm";
				boolean check = false;

				try {
					// The data JSON must contain DI, FC, MA, MI, MN, VS and LS; a missing key
					// throws JSONException before any request is sent.
					JSONObject json = new JSONObject(data);
					URI url = new URI(getURL);
					HttpGet httpget = new HttpGet();
					httpget.setURI(url);
          httpget.addHeader("AppKey", "YOUR_APP_KEY");
					httpget.addHeader("Category", "reservation");
					httpget.addHeader("DUID", json.getString("DI").trim());
					httpget.addHeader("Firmcode", json.getString("FC").trim());
					httpget.addHeader("MACAddr", json.getString("MA").trim());
					httpget.addHeader("ModelID", json.getString("MI").trim());
					httpget.addHeader("ModelName", json.getString("MN").trim());
					httpget.addHeader("Version", json.getString("VS").trim());
					httpget.addHeader("LocalSet", json.getString("LS").trim());

					HttpResponse response = httpClient.execute(httpget);
					String getResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

					if (!TextUtils.isEmpty(getResponse)) {
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						SaxHandler myHandler = new SaxHandler();
						xr.setContentHandler(myHandler);

						ByteArrayInputStream bais;
						bais = new ByteArrayInputStream(getResponse.getBytes("utf-8"));
						InputSource is = new InputSource(bais);
						xr.parse(is);

						JSONObject status = new JSONObject();
						status.put("STATUS", "0");
						status.put("MSG", "SUECCESS");

						// RM_UI_SERVER is replaced by whatever the response gives for
						// "rminfo_url".
						String url_reserv = myHandler.getData("rminfo_url");

						RM_UI_SERVER = url_reserv;
						Log.d(TAG, getResponse);
						callback(cbId, status.toString());
						check = true;
					}
				} catch (URISyntaxException e) {
					Log.e(TAG, e.getLocalizedMessage());
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					Log.e(TAG, e.getLocalizedMessage());
					e.printStackTrace();
				} catch (IOException e) {
					Log.e(TAG, e.getLocalizedMessage());
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}

				// check is set only after the success callback, so this branch runs only when no
				// success was reported.
				if (!check) {
					try {
						JSONObject status = new JSONObject();
						status.put("STATUS", "-999");
						status.put("MSG", "ERROR");
						callback(cbId, status.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		reserve.start();
	}

}
