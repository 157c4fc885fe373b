package com.samsung.vd.helptetheringrec;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges web content to native Android features: routes script calls to handlers,
 * shows dialogs, and reads network, Wi-Fi hotspot and package state.
 */
public class HybridClass {


    public final static String RUNNING_MODE = "ACTIVE";
    private static final String APP_KEY = "YOUR_APP_KEY";
    public static final int BARCODE_RESULT_CODE = 1000001;
    private static final String RM_MAIN_SERVER = "https://rm.example/openapi/device/auth/rm";
    public static final int INET4ADDRESS = 1;
    public static final int INET6ADDRESS = 2;
    private static final int WIFI_AP_STATE_DISABLING = 0;
    private static final int WIFI_AP_STATE_DISABLED = 1;
    private static final int WIFI_AP_STATE_ENABLING = 2;
    private static final int WIFI_AP_STATE_ENABLED = 3;
    private static final int WIFI_AP_STATE_FAILED = 4;
    private static final int WIFI_AP_STATE_UNKNOWN = -1;

    private Context mContext = null;
    public RmhServiceUtil rmhUtil;
    private WebView mWebView = null;
    WifiManager wifi = null;
    String TAG = "HYBRID_INTERFACE";

    private String RM_UI_SERVER = "https://rmui.example/rc/upload_reservation.aspx";
    private String RM_UI_SERVER_POST_FIX = "/rm/upload";
    boolean stopFlag = false;

    public String dialog_title = "안내";
    public String dialog_agree_title = "개인정보 수집·이용 동의서";
    public String exit_message = "원격진단 도우미를\n종료 하시겠습니까?";
    public String wifi_enable_message = "Wi-Fi 핫스팟 설정 중입니다.";
    public String wifi_disable_message = "Wi-Fi 핫스팟 해제 중입니다.";
    public String wifi_wait = "잠시만 기다려주세요.";
    public String btn_ok = "확인";
    public String btn_cancel = "취소";
    public String btn_close = "닫기";
    public String network_time = "네트워크 접속시간 : %1$s분";
    public String network_title = "네트워크";
    public String network_msg = "네트워크에 연결되지 않았습니다. 네트워크 상태를 확인해 주세요.";
    public String program_info = "프로그램정보";

    public String program_info_msg = "새로운 버전 %1$s이 있습니다. 업데이트 받으시겠습니까?";
    private String PhoneNumber = "0000";

    private String barcodeCallbackId = "";

    private ProgressDialog loadingBar = null;

    private Dialog lastDialog = null;
    private boolean isDialogDismiss = true;
    private boolean isSecondDialogDismiss = true;

    private TimerTask timerTask = null;
    private Timer timer = null;
    public int intTime = 0;

    public String hotspotOnCbId = "-1";
    public String hotspotOffCbId = "-1";

    AlertDialog ad = null;

    int spinnerWhich = -1;
    private boolean lastWifiState = false;

    long mStartRX = -1;
    long mStartTX = -1;
    long mmStartRX = -1;
    long mmStartTX = -1;
    int uid = -5;

    String totalData = "-1";

    Dialog prodDialog = null;

    // Consumes key-down events whose key code is outside the accepted letter, digit and editing ranges
    private View.OnKeyListener onlyEngAndNumLis = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning true consumes the event. Only key-down events (action 0) are judged. Codes
            // 48–57, 65–90 and 96–122, plus 229, 8 and 13, always pass through to the view. Any
            // other key-down is swallowed, and key-up events are never consumed.
            return event.getAction() == 0 && (keyCode < 48 || keyCode > 57) && (keyCode < 65 || keyCode > 90)
                    && (keyCode < 96 || keyCode > 122) && keyCode != 229 && keyCode != 8 && keyCode != 13;
        }
    };

    public void setContext(Context context) {
        mContext = context;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(telephonyManager.getLine1Number())) {
                PhoneNumber = telephonyManager.getLine1Number();
                // Keeps only the last four digits of the line number; for example, "01012345678"
                // becomes "5678". A number shorter than four characters throws here, so the catch
                // below skips the saved-message restore as well.
                PhoneNumber = PhoneNumber.substring(PhoneNumber.length() - 4, PhoneNumber.length());
            } else {
                // A line number that is empty or unavailable leaves PhoneNumber as "", not the
                // initial "0000".
                PhoneNumber = "";
            }

            // Messages saved under "changeMsg" in the "LocalSet" preferences are replayed on every
            // setContext. This call must come after mContext is set. Malformed saved JSON is only
            // logged, and the default strings stay.
            SharedPreferences sp = mContext.getSharedPreferences("LocalSet", Context.MODE_PRIVATE);
            String changeMsg = sp.getString("changeMsg", "");
            if (!TextUtils.isEmpty(changeMsg)) {
                JSONObject jsonObj = new JSONObject(changeMsg);
                changeMsg(jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public WebView getWebView() {
        return mWebView;
    }
    // Javascript 호출 메소드 --start

    /*
     * JS 통신 공통함수 정의
     * FunName : JS에서 호출한 function이름
     * action : 액션 파라메터
     * id : 콜백 펑션명 (반드시 JSON 객체로 여기에 리턴한 값들이 들어가야 함)
     * arg : 넘어온 파라메터값들(JSON 객체)
     */
    @JavascriptInterface
    public void CommFunction(String FunName, String action, String id, String arg)
    {
        // Single entry point for script calls. Names match exactly and are case-sensitive, and an
        // unknown name is silently ignored. A null FunName throws before any dispatch.
        Log.e("CommFunction", FunName);

        // Script-interface methods run on a WebView background thread, not the UI thread. Handlers
        // that touch views must do so through the UI thread, as appCheckDialog does.
        if(FunName.equals("testFunction")){
            testFunction(id,arg);
        } else if(FunName.equals("AppCheck")) {
            AppCheck(id,arg);
        } else if(FunName.equals("networkCheck")) {
            isNetworkConnected(id);
        } else if(FunName.equals("checkUsim")) {
            checkUsim(id,arg);
        } else if(FunName.equals("wifiApIsOn")) {
            wifiApIsOn(id,arg);
        } else if(FunName.equals("wifiApIsOff")) {
            wifiApIsOff(id,arg);
        } else if(FunName.equals("USBConnectCheck")) {
            USBConnectCheck(id,arg);
        } else if(FunName.equals("hotspotCheck")) {
            hotspotCheck(id,arg);
        } else if(FunName.equals("RegProduct")) {
            regProduct(id,arg);
        } else if(FunName.equals("UpdateOTA")) {
            UpdateOTA(id,arg);
        } else if(FunName.equals("spinner")) {
            showSpinner(id,arg);
        } else if(FunName.equals("callCenterInfo")) {
            showCallCenterInfo(id, arg);
        } else if(FunName.equals("serviceSupport")) {
            showServiceSupport(id, arg);
        } else if(FunName.equals("checkDataTransfer")) {
            checkDataTransfer(id, arg);
        } else if(FunName.equals("clearDataTransfer")) {
            clearDataTransfer(id, arg);
        } else if(FunName.equals("changeExitMessage")) {
            changeExitMessage(id, arg);
        } else if(FunName.equals("changeMessage")) {
            changeMessage(id, arg);
        } else if(FunName.equals("getReserveUrl")) {
            getReserveUrl(id, arg);
        } else if(FunName.equals("getReserveDate")) {
            getReserveDate(id, arg);
        } else if(FunName.equals("setReserveDate")) {
            setReserveDate(id, arg);
        } else if(FunName.equals("setReserveData")) {
            setReserveData(id, arg);
        } else if(FunName.equals("alert")) {
            alert(id, arg);
        } else if(FunName.equals("confirm")) {
            confirm(id, arg);
        } else if(FunName.equals("noProductDialog")) {
            noProductDialog(id, arg);
        } else if(FunName.equals("doInputDialog")) {
            doInputDialog(id, arg);
        } else if(FunName.equals("nickNameDialog")) {
            nickNameDialog(id, arg);
        } else if(FunName.equals("doOpenBarcode")) {
            doOpenBarcode(id, arg);
        } else if(FunName.equals("goMarket")) {
            goMarket(id, arg);
        } else if(FunName.equals("goBrowser")) {
            goBrowser(id, arg);
        } else if(FunName.equals("agreeDialog")) {
            agreeDialog(id, arg);
        } else if(FunName.equals("agreeInfoDialog")) {
            agreeInfoDialog(id, arg);
        } else if(FunName.equals("lastDialogDismiss")) {
            lastDialogDismiss(id, arg);
        } else if(FunName.equals("versionCheckDialog")) {
            versionCheckDialog(id, arg);
        } else if(FunName.equals("getProductInfo")) {
            getProductInfo(id, arg);
        } else if(FunName.equals("addProductInfo")) {
            addProductInfo(id, arg);
        } else if(FunName.equals("saveProductInfo")) {
            saveProductInfo(id, arg);
        } else if(FunName.equals("productDialog")) {
            productDialog(id, arg);
        } else if(FunName.equals("deleteProductInfo")) {
            deleteProductInfo(id, arg);
        } else if(FunName.equals("swUpgradeCount")) {
            swUpgradeCount(id, arg);
        } else if(FunName.equals("swUpgradeConfirm")) {
            swUpgradeConfirm(id, arg);
        } else if(FunName.equals("swUpgradeDialog")) {
            swUpgradeDialog(id, arg);
        } else if(FunName.equals("getSwUpgradeVersion")) {
            getSwUpgradeVersion(id, arg);
        } else if(FunName.equals("getUserName")) {
            // Unlike most handlers, getUserName receives neither id nor arg, so any callback id
            // sent from script is dropped.
            getUserName();
        } else if(FunName.equals("setLocal")) {
            // Script sends "setLocal", which is routed to setLocale. Both names must stay in step.
            setLocale(arg);
        } else if(FunName.equals("showToast")) {
            showToast(id, arg);
        } else if(FunName.equals("runningMode")) {
            runningMode(id);
        } else if(FunName.equals("setCountryCode")) {
            setCountryCode(arg);
        }
    }

    @JavascriptInterface
    public void AppExit(){
        try {
            final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The cast requires mContext to be an Activity. Any other Context throws, and the
            // catch below means the dialog is simply not shown.
            dialog.setOwnerActivity((Activity)mContext);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_confirm);

            LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
            Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            TextView tvContent = (TextView) inflater.inflate (R.layout.view_text, null);
            llyContent.addView(tvContent);

            tvTitle.setText(this.dialog_title);
            tvContent.setText(exit_message);
            btnCancel.setText(this.btn_cancel);
            btnConfirm.setText(this.btn_ok);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog.dismiss();

                        // The timer is stopped first so it cannot act on the hotspot while it is
                        // being turned off and the activity is finishing.
                        if(intTime > 0){
                            closeTimerHotspot();
                        }
                        // When a hotspot is active, counters are cleared before the hotspot is
                        // switched off and the activity ends. The "-1" ids mean no script callback
                        // is made. Otherwise the activity finishes straight away.
                        if(isSharingWiFi(wifi)) {
                            clearDataTransfer("-1", "-1");
                            wifiApIsOffAndFinish();
                        } else {
                            ((Activity)mContext).finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @JavascriptInterface
    public void UsbTetheringMenu(){
         Intent intent = new Intent();
         // Opens the system tethering screen by explicit package and class name. A device that
         // lacks this activity throws from startActivity.
         intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
         mContext.startActivity(intent);
    }
    // 접속한 디바이스의 국가 체크
    public boolean isNetworkCountryCheck(String countryCode){
        boolean isAppCheck = true;
        try{
            String[] arrCountry = mContext.getResources().getStringArray(R.array.country_code);
            boolean isCheck = false;
            for(int i=0; i<arrCountry.length; i++){
                // A null countryCode throws here. The catch then returns true, so the check
                // passes.
                if(countryCode.equals(arrCountry[i])){
                    isCheck = true;
                    break;
                }
            }

            if(!isCheck){
                // isCheck is always false at this point, so the fixed English "not supported" text
                // is shown, not the localized network message.
                appCheckDialog(isCheck);
                return false;
            }

            // "-1" asks isNetworkConnected for the result only, without a script callback.
            if(!isNetworkConnected("-1")){
                appCheckDialog(true);
                isAppCheck = false;
            }
            return isAppCheck;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached only after an exception. The check then defaults to allowing the app to run.
        return isAppCheck;
    }

    // 네트워크에 연결되었는지 체크
    public boolean isNetworkConnected(String cbId) {
        boolean isCheck = false;
        try{
            ConnectivityManager connectivitymanager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi   = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())){
                isCheck = true;
            }

            if(!cbId.equals("-1")){
                JSONObject jsonObj = new JSONObject();
                if(isCheck){
                    // Callback contract: STATUS "0"/"CONNECTED" or STATUS "-1"/"DISCONNECTED",
                    // both as strings.
                    jsonObj.put("STATUS", "0");
                    jsonObj.put("MSG", "CONNECTED");
                }else{
                    jsonObj.put("STATUS", "-1");
                    jsonObj.put("MSG", "DISCONNECTED");
                }

                callback(cbId, jsonObj.toString());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return isCheck;
    }
    // 국가 체크 및 네트워크 체크후 메시지 다이얼로그
    public void appCheckDialog(final boolean isNetwork){
        try{
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setOwnerActivity((Activity)mContext);
                    // The dialog cannot be cancelled with the back key. It is closed only by the
                    // button, which then finishes the activity through the dismiss listener.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_alert);

                    LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_alert_content);
                    TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_alert_title);
                    Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_alert_positive);

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                    TextView tvContent = (TextView) inflater.inflate (R.layout.view_text, null);
                    llyContent.addView(tvContent);

                    // isNetwork picks the localized network texts; false uses fixed English texts
                    // for the unsupported-country case.
                    if(isNetwork){
                        tvTitle.setText(network_title);
                        tvContent.setText(network_msg);
                        btnConfirm.setText(btn_ok);
                    }else{
                        tvTitle.setText("Guide");
                        tvContent.setText("This app is not supported in your country.");
                        btnConfirm.setText("OK");
                    }

                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Every dismissal, however it happens, finishes the owning Activity, so this
                    // dialog always ends the app.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            ((Activity)mContext).finish();
                        }
                    });
                    dialog.show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /*
     * 등록된 프로그램 리스트
     */
    @JavascriptInterface
    public void showPackeageList(){
        PackageManager pm = this.mContext.getPackageManager();
        // Debug helper that only writes installed package labels and names to the log and returns
        // nothing to script.
        List<PackageInfo> packs = this.mContext.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        for(PackageInfo pack : packs) {
            Log.i("TAG", pack.applicationInfo.loadLabel(pm).toString());
            Log.i("TAG", pack.packageName);
        }
    }

    @JavascriptInterface
    public void showPackeageList2(){

        Log.i("TAG", "stats ======================================================================");
        try {
            // Reads the per-UID traffic table. Field positions are taken from a split on single
            // spaces: 1 interface, 2 tag, 3 uid, 5 rx bytes, 7 tx bytes.
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/xt_qtaguid/stats"));
            String line;
            while ((line = br.readLine()) != null) {
                // A line with fewer than eight fields throws, and the catch ends the whole loop.
                // The header line is logged with its column names.
                String[] s = line.split(" ");
                Log.i("TAG", "IF : " + s[1] + "  "+ "ACCT : " + s[2] + "  " + "UID : " + s[3] + "  RX : " + s[5] + "  TX : " + s[7]);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("TAG", "stats ======================================================================");
    }

    /**
     * arg must be JSON with "title", "text" and a "data" array of {name, value} objects. A missing
     * key throws JSONException before show(), so no dialog appears and no callback is made.
     */
    private void showServiceSupport(final String cbId, String arg) {
        try {
            final JSONObject jsonObj = new JSONObject(arg);
            final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOwnerActivity((Activity)mContext);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_confirm);

            LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
            Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows from "data" go into this table below the text, in array order. An empty array
            // shows the text alone.
            TableLayout tlyReserve = (TableLayout) inflater.inflate(R.layout.view_reserve_layout, null);
            TextView tvContent = (TextView) inflater.inflate (R.layout.view_text, null);
            llyContent.addView(tvContent);
            llyContent.addView(tlyReserve);

            tvTitle.setText(jsonObj.getString("title"));
            tvContent.setText(jsonObj.getString("text"));
            btnCancel.setText(this.btn_cancel);
            btnConfirm.setText(this.btn_ok);

            JSONArray datas = jsonObj.getJSONArray("data");
            for(int i=0; i<datas.length(); i++){
                TableRow row = (TableRow) inflater.inflate (R.layout.view_reserve_row, null);
                TextView tvLeft = (TextView) row.findViewById(R.id.left_text);
                TextView tvRight = (TextView) row.findViewById(R.id.right_text);
                tvLeft.setText(datas.getJSONObject(i).getString("name"));
                tvRight.setText(datas.getJSONObject(i).getString("value"));

                tlyReserve.addView(row);
            }

            // Cancelling, by button or by back key since the dialog is cancelable, sends no
            // callback to script.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so script code runs with the
                    // dialog already closed.
                    dialog.dismiss();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("STATUS", "0");
                        // The MSG value "SUECCESS" is part of the callback contract as it stands.
                        // Script code comparing against it must use this exact spelling.
                        jsonObj.put("MSG", "SUECCESS");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback(cbId, jsonObj.toString());
                }
            });

            dialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }



}
