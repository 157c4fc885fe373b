package com.samsung.vd.helptetheringrec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridClass {
    WifiManager wifi = null;
    private Context mContext;
    String TAG = "HYBRID_INTERFACE";
    boolean stopFlag = false;
    public String btn_ok = "확인";
    public String btn_cancel = "취소";
    public String btn_close = "닫기";
    public String network_time = "네트워크 접속시간 : %1$s분";
    
    private boolean isDialogDismiss = true;
    private TimerTask timerTask = null;
    private Timer timer = null;
    public int intTime = 0;
    public String hotspotOnCbId = "-1";
    public String hotspotOffCbId = "-1";
    int spinnerWhich = -1;
    private boolean lastWifiState = false;
    long mStartRX = -1;
    long mStartTX = -1;

    private void showCallCenterInfo(final String cbId, String arg) {
        if (this.isDialogDismiss) {
            this.isDialogDismiss = false;
            try {
                JSONObject jsonObj = new JSONObject(arg);
                JSONObject jsonObjData = jsonObj.getJSONObject("data");
                JSONObject jsonObjMessage = jsonObj.getJSONObject("message");
                String strTitle = jsonObjMessage.getString("title");
                String strContent = jsonObjMessage.getString("content");
                String strCallInfo = jsonObjMessage.getString("btn1");
                if (jsonObjData.has("ContactCenter")) {
                    strCallInfo = String.valueOf(jsonObjMessage.getString("label")) + " : " + jsonObjData.getString("ContactCenter");
                }
                final Dialog dialog2 = new Dialog(this.mContext, R.style.CustomTheme);
                dialog2.requestWindowFeature(1);
                dialog2.setOwnerActivity((Activity) this.mContext);
                dialog2.setCancelable(true);
                dialog2.setContentView(R.layout.dialog_alert);
                LinearLayout llyContent = (LinearLayout) dialog2.findViewById(R.id.lly_dialog_alert_content);
                TextView tvTitle = (TextView) dialog2.findViewById(R.id.tv_dialog_alert_title);
                Button btnClose = (Button) dialog2.findViewById(R.id.btn_dialog_alert_positive);
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
                TextView tvContent = (TextView) inflater.inflate(R.layout.view_text, null);
                Button btnCall = (Button) inflater.inflate(R.layout.view_button2, null);
                llyContent.addView(tvContent);
                llyContent.addView(btnCall);
                tvTitle.setText(strTitle);
                tvContent.setText(strContent);
                btnCall.setText(strCallInfo);
                btnClose.setText(this.btn_close);
                btnCall.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String[] tels = ((Button) v).getText().toString().split(" : ");
                        ((Activity) HybridClass.this.mContext).startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tels[1])));
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog2.dismiss();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HybridClass.this.callback(cbId, jsonObj.toString());
                    }
                });
                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        HybridClass.this.isDialogDismiss = true;
                    }
                });
                dialog2.show();
            } catch (JSONException e1) {
                e1.printStackTrace();
                this.isDialogDismiss = true;
            }
        }
    }

    @SuppressLint({"NewApi"})
	private void callback(final String id, final String json) {
        Log.d(this.TAG, "callback");
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                String quotedId = JSONObject.quote(id);
                if (Build.VERSION.SDK_INT >= 19) {
                    if (json.isEmpty()) {
                        HybridClass.this.getWebView().evaluateJavascript("CbMgr.returnCbFunc(" + quotedId + ")", null);
                    } else {
                        HybridClass.this.getWebView().evaluateJavascript("CbMgr.returnCbFunc(" + quotedId + ", " + json + ")", null);
                    }
                } else if (json.isEmpty()) {
                    HybridClass.this.getWebView().loadUrl("javascript:CbMgr.returnCbFunc(" + quotedId + ")");
                } else {
                    HybridClass.this.getWebView().loadUrl("javascript:CbMgr.returnCbFunc(" + quotedId + ", " + json + ")");
                }
            }
        });
    }

    public void runJavascript(final String script) {
        Log.d(this.TAG, "run javascript");
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    HybridClass.this.getWebView().evaluateJavascript(script, null);
                } else {
                    HybridClass.this.getWebView().loadUrl("javascript:" + script);
                }
            }
        });
    }

    private List<String> jsonArrToList(JSONArray jsonArr, String value) throws JSONException {
        List<String> returnList = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            returnList.add(jsonArr.getJSONObject(i).getString(value));
        }
        return returnList;
    }

    private void showSpinner(final String cbId, String arg) {
        if (this.isDialogDismiss) {
            this.isDialogDismiss = false;
            try {
                final JSONObject jsonObj = new JSONObject(arg);
                final Dialog dialog2 = new Dialog(this.mContext, R.style.CustomTheme);
                dialog2.requestWindowFeature(1);
                dialog2.setOwnerActivity((Activity) this.mContext);
                dialog2.setCancelable(true);
                dialog2.setContentView(R.layout.dialog_no_title);
                LinearLayout llyContent = (LinearLayout) dialog2.findViewById(R.id.lly_dialog_no_title_content);
                LinearLayout llyBottom = (LinearLayout) dialog2.findViewById(R.id.lly_dialog_no_title_bottom);
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
                final ListView listView = (ListView) inflater.inflate(R.layout.view_listview, null);
                Button btnCancel = (Button) inflater.inflate(R.layout.view_button, null);
                Button btnConfirm = (Button) inflater.inflate(R.layout.view_button, null);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
                buttonParams.setMargins(convertDipToPixels(2.0f), 0, convertDipToPixels(2.0f), 0);
                btnCancel.setLayoutParams(buttonParams);
                btnConfirm.setLayoutParams(buttonParams);
                llyContent.addView(listView);
                llyBottom.addView(btnCancel);
                llyBottom.addView(btnConfirm);
                final JSONArray listData = jsonObj.getJSONArray("data");
                ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this.mContext, android.R.layout.select_dialog_singlechoice, jsonArrToList(listData, jsonObj.getString("value")));
                int index = -1;
                try {
                    index = jsonObj.getInt("index");
                } catch (Exception e) {
                }
                this.spinnerWhich = index;
                listView.setAdapter(listAdapter);
                listView.setSelection(index);
                listView.setItemChecked(index, true);
                btnCancel.setText(this.btn_cancel);
                btnConfirm.setText(this.btn_ok);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        HybridClass.this.spinnerWhich = position;
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog2.dismiss();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                            jsonObj.put("DATA", HybridClass.this.spinnerWhich);
                            jsonObj.put("INDEX", HybridClass.this.spinnerWhich);
                            jsonObj.put("DATAJSON", listData.get(HybridClass.this.spinnerWhich).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HybridClass.this.callback(cbId, jsonObj.toString());
                    }
                });
                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        HybridClass.this.isDialogDismiss = true;
                    }
                });
                dialog2.show();
            } catch (JSONException e2) {
                e2.printStackTrace();
                this.isDialogDismiss = true;
            }
        }
    }

    public void testFunction(String cbId, String arg) {
        if (isSharingWiFi(this.wifi)) {
            Toast.makeText(this.mContext, "WIFI 테더링 사용중", 1).show();
        } else {
            Toast.makeText(this.mContext, "TEST", 1).show();
        }
        JSONObject result = new JSONObject();
        try {
            result.put("STATUS", "0");
            result.put("MSG", "SUECCESS");
            result.put("DATA", "function1");
        } catch (JSONException e) {
        }
        callback(cbId, result.toString());
    }

    public void regProduct(String cbId, String arg) {
        new updateOTATask(cbId, arg).execute(new Void[0]);
    }

    public void UpdateOTA(final String cbId, String arg) {
        try {
            new JSONObject(arg).get("version").toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        SimpleDateFormat sim = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        new AlertDialog.Builder(this.mContext).setTitle("소프트웨어 업그레이드").setMessage("최신 소프트웨어 버전이 있습니다.\n지금 업그레이드를 진행 하시겠습니까?\n\n최근 업데이트 확인 :" + sim.format(date) + "\n현재 버전 : " + "1150" + "  최신버전 : " + "1155").setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JSONObject result = new JSONObject();
                try {
                    result.put("STATUS", "0");
                    result.put("MSG", "SUECCESS");
                    result.put("DATA", "function1");
                } catch (JSONException e) {
                }
                HybridClass.this.callback(cbId, result.toString());
            }
        }).setNegativeButton("다음에", null).show();
    }

    public void AppCheck(String cbId, String arg) {
        JSONObject result = new JSONObject();
        try {
            String phoneNum = getPhoneNumber();
            result.put("STATUS", "0");
            result.put("PHONE", phoneNum);
            String language = getContext().getResources().getConfiguration().locale.getLanguage();
            String country, DisplayCountry;
            country = getCountryCode();
            DisplayCountry = getContext().getResources().getConfiguration().locale.getDisplayCountry();
            Log.d("INFO", "================================");
            Log.d("INFO", "language:" + language);
            Log.d("INFO", "country :" + country);
            Log.d("INFO", "DisplayCountry :" + DisplayCountry);
            Log.d("INFO", "================================");
            result.put("LANGUAGE", language);
            result.put("COUNTRY", country);
            result.put("DISPLAYCOUNTRY",  DisplayCountry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback(cbId, result.toString());
    }

    public String getPhoneNumber() {
        TelephonyManager mgr = (TelephonyManager) ((Activity) this.mContext).getSystemService("phone");
        return TextUtils.isEmpty(mgr.getLine1Number()) ? "" : mgr.getLine1Number();
    }

    public void hotspotCheck(String cbId, String arg) {
        JSONObject result = new JSONObject();
        try {
            result.put("STATUS", "0");
            if (isSharingWiFi(this.wifi)) {
                result.put("DATA", "on");
            } else {
                result.put("DATA", "off");
            }
        } catch (Exception e) {
        }
        callback(cbId, result.toString());
    }

    public void startTimerHotspot() {
        try {
            this.intTime = 10;
            this.timerTask = new TimerTask() {
                public void run() {
                    String strTime = String.valueOf(HybridClass.this.intTime);
                    HybridClass.this.intTime += 5;
                    HybridClass.this.showToast(String.format(HybridClass.this.network_time, strTime));
                }
            };
            this.timer = new Timer();
            this.timer.schedule(this.timerTask, 600000, 300000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeTimerHotspot() {
        this.intTime = 0;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void checkUsim(String cbId, String arg) {
        JSONObject result = new JSONObject();
        try {
            if (isHotspotAvailable()) {
                result.put("STATUS", "0");
                result.put("MSG", "SUCCESS");
            } else {
                result.put("STATUS", "-1");
                result.put("MSG", "FAIL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback(cbId, result.toString());
    }

    public void wifiApIsOn(String cbId, String arg) {
        this.hotspotOnCbId = cbId;
        try {
            if (!isSharingWiFi(this.wifi)) {
                this.stopFlag = false;
                new SetWifiAPTask(true, false).execute(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wifiApIsOff(String cbId, String arg) {
        this.hotspotOffCbId = cbId;
        try {
            if (isSharingWiFi(this.wifi) || !this.stopFlag) {
                this.stopFlag = true;
                new SetWifiAPTask(false, false).execute(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wifiApIsOffAndFinish() {
        try {
            if (isSharingWiFi(this.wifi) || !this.stopFlag) {
                this.stopFlag = true;
                new SetWifiAPTask(false, true).execute(new Void[0]);
            }
        } catch (Exception e) {
        }
    }

    private void USBConnectCheck(String cbId, String arg) {
        JSONObject result = new JSONObject();
        if (isConnected(this.mContext)) {
            try {
                result.put("STATUS", "0");
                result.put("MSG", "SUECCESS");
            } catch (Exception e) {
            }
        } else {
            try {
                result.put("STATUS", "-1");
                result.put("MSG", "USB Not Connected");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Toast.makeText(this.mContext, "USB를 연결해주세요.", 1).show();
        }
        callback(cbId, result.toString());
    }

    public boolean isConnected(Context context) {
        int plugged = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("plugged", -1);
        return plugged == 1 || plugged == 2;
    }

    public boolean isHotspotAvailable() {
        TelephonyManager tm = (TelephonyManager) this.mContext.getSystemService("phone");
        return tm.getSimState() != 1;
    }

    // Calls the hidden WifiManager.isWifiApEnabled through reflection.
    public static boolean isSharingWiFi(WifiManager manager) {
        boolean sharing = false;
        try {
            Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled", new Class[0]);
            method.setAccessible(true);
            sharing = ((Boolean) method.invoke(manager, new Object[0])).booleanValue();
        } catch (Throwable th) {
        }
        return sharing;
    }

    public int setWifiApEnabled(boolean enabled) {
        Log.d("WifiAP", "*** setWifiApEnabled CALLED **** " + enabled);
        if (!enabled || this.wifi.getConnectionInfo() == null) {
            try {
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.lastWifiState = this.wifi.isWifiEnabled();
            this.wifi.setWifiEnabled(false);
            try {
                Thread.sleep(1500);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        int state = -1;
        try {
            Method setApMethod = this.wifi.getClass().getMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, Boolean.TYPE});
            WifiConfiguration netConfig = new WifiConfiguration();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("STATUS", "0");
            jsonObj.put("MSG", "SUECCESS");
            if (enabled) {
                saveWifiPreference();
                netConfig.SSID = "RMH_Connection";
                
                netConfig.allowedAuthAlgorithms.set(0);
                setApMethod.invoke(this.wifi, new Object[]{netConfig, Boolean.valueOf(enabled)});
                hotspotCallback(this.hotspotOnCbId, jsonObj);
                this.hotspotOnCbId = "-1";
                startTimerHotspot();
            } else {
                storeWifiPreference();
                hotspotCallback(this.hotspotOffCbId, jsonObj);
                this.hotspotOffCbId = "-1";
                closeTimerHotspot();
            }
            Method getApStateMethod = this.wifi.getClass().getMethod("getWifiApState", new Class[0]);
            state = ((Integer) getApStateMethod.invoke(this.wifi, new Object[0])).intValue();
        } catch (Exception e3) {
        	if(e3.getMessage()!=null){
	        	Log.e("wifi", e3.getMessage());
        	}else{
        		Log.e("wifi", "알수 없는 오류.");
        	}
        }
        wifiConfigWait(enabled);
        if (enabled) {
            if (this.mStartRX == -1) {
                this.mStartRX = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes() - this.mStartRX;
            }
            if (this.mStartTX == -1) {
                this.mStartTX = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes() - this.mStartTX;
            }
        }
        return state >= 10 ? state - 10 : state;
    }

    public void hotspotCallback(String cbId, JSONObject jsonObj) {
        if (!cbId.equals("-1")) {
            callback(cbId, jsonObj.toString());
        }
    }

    private void wifiConfigWait(boolean enabled) {
        if (!enabled) {
            int maxTime = 10;
            while (maxTime > 0 && (getWifiAPState() == 0 || getWifiAPState() == 3 || getWifiAPState() == 4)) {
                try {
                    Thread.sleep(500);
                    maxTime--;
                } catch (Exception e) {
                }
            }
            if (this.lastWifiState) {
                this.wifi.setWifiEnabled(true);
                try {
                    Thread.sleep(1500);
                } catch (Exception e2) {
                }
            }
        } else if (enabled) {
            int maxTime = 10;
            while (maxTime > 0 && (getWifiAPState() == 2 || getWifiAPState() == 1 || getWifiAPState() == 4)) {
                try {
                    Thread.sleep(500);
                    maxTime--;
                } catch (Exception e3) {
                }
            }
        }
    }
}
