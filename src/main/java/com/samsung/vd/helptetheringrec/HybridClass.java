/*
 * Connects a WebView page to device features: tethering, network checks, product records and
 * native dialogs. Script calls enter through CommFunction, which re-posts itself to the UI thread
 * and picks a handler by name. Each handler answers by building a JSON object, usually with STATUS
 * and MSG, and passing it with the caller's id to callback, which calls CbMgr.returnCbFunc in the
 * page. Two flags, isDialogDismiss and isSecondDialogDismiss, let only one dialog of each group
 * open at a time; dismiss listeners and JSON error paths set them back. Hotspot switching runs in
 * SetWifiAPTask, whose background step calls setWifiApEnabled: it saves or restores the previous
 * hotspot setup in preferences and polls the hotspot state through reflection. setContext must run
 * first, because almost every method casts mContext to Activity, and the hotspot methods need the
 * package-visible wifi field to hold a WifiManager.
 */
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
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.os.Environment;
import android.util.DisplayMetrics;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.XML;
import android.widget.CheckBox;
import android.widget.ScrollView;
import java.io.StringReader;
import org.apache.http.entity.StringEntity;
import org.xml.sax.EntityResolver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.inputmethod.InputMethodManager;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Bridges web content to native Android features: routes script calls to handlers,
 * shows dialogs, and reads network, Wi-Fi hotspot and package state.
 */
public class HybridClass {


    /**
     * Compared with "TEST" in productDialog, getCountryCode, addProductInfo and runningMode. With
     * this value the TEST branches are skipped: no extra product rows are added and the saved
     * country code is never read.
     */
    public final static String RUNNING_MODE = "ACTIVE";
    /**
     * Sent as the AppKey header of the getReserveUrl request, together with the device fields
     * taken from the page.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Request code for the scan activity started by doOpenBarcode. barcodeCallback sends the
     * result to the page, using the id saved in barcodeCallbackId.
     */
    public static final int BARCODE_RESULT_CODE = 1000001;
    /**
     * getReserveUrl sends its GET request here. The rminfo_url value in the XML reply replaces
     * RM_UI_SERVER, the address the reservation requests are sent to.
     */
    public static String RM_MAIN_SERVER = "https://rm.example/openapi/device/auth/rm";
    /**
     * Mode values for getLocalIpAddress. Its switch matches the literals 1 and 2, which are the
     * values of these two constants.
     */
    public static final int INET4ADDRESS = 1;
    public static final int INET6ADDRESS = 2;
    /**
     * Hotspot states compared by wifiConfigWait. getWifiAPState subtracts 10 from any reported
     * value of 10 or more, so a reported 13 compares equal to WIFI_AP_STATE_ENABLED (3) and 11
     * compares equal to WIFI_AP_STATE_DISABLED (1).
     */
    private static final int WIFI_AP_STATE_DISABLING = 0;
    private static final int WIFI_AP_STATE_DISABLED = 1;
    private static final int WIFI_AP_STATE_ENABLING = 2;
    private static final int WIFI_AP_STATE_ENABLED = 3;
    private static final int WIFI_AP_STATE_FAILED = 4;
    private static final int WIFI_AP_STATE_UNKNOWN = -1;

    /**
     * Cast to Activity by most methods for runOnUiThread, finish and dialog ownership, so it must
     * be an Activity, set through setContext before any script call arrives.
     */
    private Context mContext = null;
    /**
     * Stores and counts product records and converts length strings. The product handlers use it
     * without a null check, so it must be assigned before they run.
     */
    public RmhServiceUtil rmhUtil;
    private WebView mWebView = null;
    /**
     * Read by every hotspot method. isSharingWiFi returns false while it is null, but
     * setWifiApEnabled and updateOTATask call it directly.
     */
    WifiManager wifi = null;
    String TAG = "HYBRID_INTERFACE";

    /**
     * Target of getReserveDate, setReserveDate and setReserveData. A successful getReserveUrl
     * overwrites it from its worker thread, so requests made after that go to the address the
     * server returned.
     */
    private String RM_UI_SERVER = "https://rmui.example/rc/upload_reservation.aspx";
    private String RM_UI_SERVER_POST_FIX = "/rm/upload";
    /**
     * Set false by a hotspot-on request and true by an off request. wifiApIsOff starts a task only
     * when the hotspot reports on or stopFlag is still false, so a repeated off request after the
     * first is ignored unless the hotspot still reports on.
     */
    boolean stopFlag = false;

    /**
     * Default dialog texts. changeMsg replaces them with values from the page, and setContext
     * reloads the last set saved under LocalSet, so these literals show only until a message set
     * has been received once.
     */
    public String dialog_title = "안내";
    public String dialog_agree_title = "개인정보 수집·이용 동의서";
    public String exit_message = "원격진단 도우미를\n종료 하시겠습니까?";
    public String wifi_enable_message = "Wi-Fi 핫스팟 설정 중입니다.";
    public String wifi_disable_message = "Wi-Fi 핫스팟 해제 중입니다.";
    public String wifi_wait = "잠시만 기다려주세요.";
    public String btn_ok = "확인";
    public String btn_cancel = "취소";
    public String btn_close = "닫기";
    /**
     * Format string with one positional argument; startTimerHotspot fills it with the minute
     * count, e.g. "10" on the first toast.
     */
    public String network_time = "네트워크 접속시간 : %1$s분";
    public String network_title = "네트워크";
    public String network_msg = "네트워크에 연결되지 않았습니다. 네트워크 상태를 확인해 주세요.";
    public String program_info = "프로그램정보";

    /**
     * Format string with one positional argument for a version. Only changeMsg touches it in this
     * class.
     */
    public String program_info_msg = "새로운 버전 %1$s이 있습니다. 업데이트 받으시겠습니까?";
    /**
     * Holds the last four digits of the line number after setContext, or "" when the number is
     * empty. storeWifiPreference uses it as the suffix of its fallback SSID and password values.
     */
    private String PhoneNumber = "0000";

    /**
     * Set by doOpenBarcode and read by barcodeCallback. Each new scan request overwrites it, so
     * only the latest caller receives a scan result.
     */
    private String barcodeCallbackId = "";

    /**
     * At most one spinner dialog exists. It is null when none is showing, and showLoadingBar
     * creates a new one only in that state.
     */
    private ProgressDialog loadingBar = null;

    /**
     * Filled by keepIfShown with the latest alert, confirm, agree or version dialog that actually
     * appeared. lastDialogDismiss closes it and sets it back to null.
     */
    private Dialog lastDialog = null;
    /**
     * True while no dialog of the first group is open. Each guarded handler tests it and clears it
     * before building, and the dialog's dismiss listener, or the JSON error path, sets it back.
     * productDialog holds this flag while its delete confirmation uses isSecondDialogDismiss, so
     * the two dialogs can be open together.
     */
    private boolean isDialogDismiss = true;
    /**
     * Guard for alert, confirm and deleteProductInfo. It works like isDialogDismiss but is tracked
     * separately from it.
     */
    private boolean isSecondDialogDismiss = true;

    /**
     * The timer that startTimerHotspot schedules. closeTimerHotspot cancels the timer and sets it
     * to null, which also ends this task.
     */
    private TimerTask timerTask = null;
    private Timer timer = null;
    /**
     * Minute count for the next hotspot toast. It is 0 whenever no timer runs, and AppExit uses a
     * positive value as the sign that a timer must be stopped.
     */
    public int intTime = 0;

    /**
     * Ids of pending hotspot requests; "-1" means no reply is owed. setWifiApEnabled replies to
     * the matching id once and then sets it back to "-1".
     */
    public String hotspotOnCbId = "-1";
    public String hotspotOffCbId = "-1";

    AlertDialog ad = null;

    /**
     * Selected row of the open showSpinner list. It starts as the preset index and is sent back as
     * DATA and INDEX when the page confirms.
     */
    int spinnerWhich = -1;
    /**
     * Whether Wi-Fi was on just before the hotspot was enabled. When the hotspot is switched off,
     * wifiConfigWait turns Wi-Fi back on if this is true.
     */
    private boolean lastWifiState = false;

    /**
     * Byte-count baselines. -1, the value of TrafficStats.UNSUPPORTED, means no baseline yet.
     * setWifiApEnabled sets them on enable, checkDataTransfer fills any still unset, and
     * clearDataTransfer resets all four.
     */
    long mStartRX = -1;
    long mStartTX = -1;
    long mmStartRX = -1;
    long mmStartTX = -1;
    int uid = -5;

    /**
     * Last total in megabytes written by checkDataTransfer, or "-1" when no session has been
     * logged. It decides whether the START and END lines are written to the usage file.
     */
    String totalData = "-1";

    /**
     * The open product dialog. The delete confirmation in deleteProductInfo closes it together
     * with itself.
     */
    Dialog prodDialog = null;

    // Consumes key-down events whose key code is outside the accepted letter, digit and editing ranges
    private View.OnKeyListener onlyEngAndNumLis = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning true consumes the event. Only key-down events are judged. The
            // digit keys 0-9, the letter keys A-Z, 229, delete and enter always pass through to the
            // view. Any other key-down is swallowed, and key-up events are never consumed.
            return event.getAction() == KeyEvent.ACTION_DOWN && (keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_9)
                    && (keyCode < KeyEvent.KEYCODE_A || keyCode > KeyEvent.KEYCODE_Z) && keyCode != 229
                    && keyCode != KeyEvent.KEYCODE_DEL && keyCode != KeyEvent.KEYCODE_ENTER;
        }
    };

    /**
     * Must run before any other call. Besides storing the context, it derives PhoneNumber and
     * reapplies the message set that changeMessage saved, so translated dialog texts survive a
     * restart.
     */
    public void setContext(Context context) {
        mContext = context;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(telephonyManager.getLine1Number())) {
                PhoneNumber = telephonyManager.getLine1Number();
                // Keeps only the last four characters, e.g. a number ending in 5678 gives "5678"
                // for the hotspot fallback names.
                PhoneNumber = PhoneNumber.substring(PhoneNumber.length() - 4, PhoneNumber.length());
            } else {
                PhoneNumber = "";
            }

            // The "changeMsg" key holds the message object saved by changeMessage. An empty value
            // keeps the built-in texts.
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

    /**
     * Gives other classes the context set by setContext; it is null until then.
     */
    public Context getContext() {
        return mContext;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    /**
     * Used by callback and runJavascript to reach the page, so setWebView must have run before the
     * first reply.
     */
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
        // Logs every incoming function name at error level, before the thread hop, so a call shows
        // up in the log even when it is re-posted.
        Log.e("CommFunction", FunName);

        // Script-interface methods run on a WebView background thread, which has no looper. The
        // handlers build dialogs and toasts, so the call is handed on to the UI thread first.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    CommFunction(FunName, action, id, arg);
                }
            });
            return;
        }
        // Names are matched exactly and case-sensitively. An unknown name matches no branch, so
        // nothing runs and the page callback never fires. Some names differ from their handlers:
        // "networkCheck" calls isNetworkConnected and "setLocal" calls setLocale.
        if(FunName.equals("testFunction")){
            testFunction(id,arg);
        } else if(FunName.equals("AppCheck")) {
            AppCheck(id,arg);
        } else if(FunName.equals("networkCheck")) {
            // The page's id goes through unchanged. An id of "-1" is the value isNetworkConnected
            // treats as "no reply", so the page cannot receive an answer under that id.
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
            // Shows a progress dialog, turns Wi-Fi off in the background and then opens
            // UpdateOTA's dialog with the same id and argument.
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
            // alert and confirm return a dialog even when their guard refused to show one;
            // keepIfShown records it only when it is actually visible.
            keepIfShown(alert(id, arg));
        } else if(FunName.equals("confirm")) {
            keepIfShown(confirm(id, arg));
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
            keepIfShown(agreeDialog(id, arg));
        } else if(FunName.equals("agreeInfoDialog")) {
            keepIfShown(agreeInfoDialog(id, arg));
        } else if(FunName.equals("lastDialogDismiss")) {
            // Closes the recorded dialog without a reply of its own. The closed dialog's dismiss
            // listener may still send one, as alert's does.
            lastDialogDismiss(id, arg);
        } else if(FunName.equals("versionCheckDialog")) {
            keepIfShown(versionCheckDialog(id, arg));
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
            // Takes no id and sends no reply; it only logs the profile columns.
            getUserName();
        } else if(FunName.equals("setLocal")) {
            // These two receive only the argument. Neither sends a reply, so the page's callback
            // for them never fires.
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
        // Called from the page on the WebView's bridge thread; the dialog is built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    AppExit();
                }
            });
            return;
        }
        // The confirmation offers a cancel button that just closes it. Its OK button stops the
        // hotspot timer, then either switches the hotspot off and finishes, or finishes at once.
        try {
            final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

                        // A positive intTime means a toast timer is scheduled; closeTimerHotspot
                        // cancels it and sets the count back to 0.
                        if(intTime > 0){
                            closeTimerHotspot();
                        }
                        // While the hotspot is on, clearDataTransfer with id "-1" writes the
                        // session total to the usage file without replying. wifiApIsOffAndFinish
                        // then ends the activity only after the hotspot has been switched off in
                        // the background.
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
         // Opens the system tethering screen by explicit class name; no reply is sent to the page.
         Intent intent = new Intent();
         intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
         mContext.startActivity(intent);
    }
    // 접속한 디바이스의 국가 체크
    public boolean isNetworkCountryCheck(String countryCode){
        // Returns false and shows a dialog that finishes the activity when the code is not in
        // R.array.country_code, or when neither mobile nor Wi-Fi is connected. A code in the array
        // with a connection returns true. An exception, e.g. from a null code, skips both dialogs
        // and returns true.
        boolean isAppCheck = true;
        try{
            String[] arrCountry = mContext.getResources().getStringArray(R.array.country_code);
            boolean isCheck = false;
            for(int i=0; i<arrCountry.length; i++){
                if(countryCode.equals(arrCountry[i])){
                    isCheck = true;
                    break;
                }
            }

            if(!isCheck){
                // isCheck is false here, so the dialog shows the fixed English "not supported"
                // texts instead of the network texts.
                appCheckDialog(isCheck);
                return false;
            }

            if(!isNetworkConnected("-1")){
                appCheckDialog(true);
                isAppCheck = false;
            }
            return isAppCheck;
        }catch (Exception e){
            e.printStackTrace();
        }

        return isAppCheck;
    }

    // 네트워크에 연결되었는지 체크
    public boolean isNetworkConnected(String cbId) {
        // Only the mobile and Wi-Fi network types are checked, so a device online through another
        // transport reports DISCONNECTED. The page gets STATUS "0" with CONNECTED or "-1" with
        // DISCONNECTED; an id of "-1" skips the reply, and internal callers use that to get only
        // the boolean.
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
        // Not cancelable, so the button is the only way out. Every dismissal ends in the listener
        // that finishes the activity, making this dialog the last screen.
        try{
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setOwnerActivity((Activity)mContext);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_alert);

                    LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_alert_content);
                    TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_alert_title);
                    Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_alert_positive);

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                    TextView tvContent = (TextView) inflater.inflate (R.layout.view_text, null);
                    llyContent.addView(tvContent);

                    // true selects the message set that changeMsg can translate; false selects
                    // fixed English strings that changeMsg never changes.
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
                    // Runs for any dismissal, so the activity ends whether the dialog closes by
                    // its button or otherwise.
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
        // Logs the label and package name of every installed package. Nothing is returned to the
        // page.
        PackageManager pm = this.mContext.getPackageManager();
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
            // Reads the per-UID traffic table and logs columns 1, 2, 3, 5 and 7 of each line after
            // splitting on single spaces. The header row is logged the same way, and a line with
            // fewer columns throws into the catch below, which ends the loop.
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/xt_qtaguid/stats"));
            String line;
            while ((line = br.readLine()) != null) {
                String[] s = line.split(" ");
                Log.i("TAG", "IF : " + s[1] + "  "+ "ACCT : " + s[2] + "  " + "UID : " + s[3] + "  RX : " + s[5] + "  TX : " + s[7]);
            }
            br.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("TAG", "stats ======================================================================");
    }

    /**
     * Not guarded by either dialog flag. A missing title, text or data key throws before any
     * dialog appears, and the page gets no reply. Only the OK button replies; cancel, back and
     * outside touches close it silently.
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
            TableLayout tlyReserve = (TableLayout) inflater.inflate(R.layout.view_reserve_layout, null);
            TextView tvContent = (TextView) inflater.inflate (R.layout.view_text, null);
            llyContent.addView(tvContent);
            llyContent.addView(tlyReserve);

            tvTitle.setText(jsonObj.getString("title"));
            tvContent.setText(jsonObj.getString("text"));
            btnCancel.setText(this.btn_cancel);
            btnConfirm.setText(this.btn_ok);

            // Each element of data becomes one table row showing its name on the left and its
            // value on the right, in array order.
            JSONArray datas = jsonObj.getJSONArray("data");
            for(int i=0; i<datas.length(); i++){
                TableRow row = (TableRow) inflater.inflate (R.layout.view_reserve_row, null);
                TextView tvLeft = (TextView) row.findViewById(R.id.left_text);
                TextView tvRight = (TextView) row.findViewById(R.id.right_text);
                tvLeft.setText(datas.getJSONObject(i).getString("name"));
                tvRight.setText(datas.getJSONObject(i).getString("value"));

                tlyReserve.addView(row);
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("STATUS", "0");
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

    private void showCallCenterInfo(final String cbId, String arg) {
        // A second call while this dialog is open is dropped without a reply, because the flag is
        // false until the dismiss listener runs.
        if (this.isDialogDismiss) {
            this.isDialogDismiss = false;
            try {
                JSONObject jsonObj = new JSONObject(arg);
                JSONObject jsonObjData = jsonObj.getJSONObject("data");
                JSONObject jsonObjMessage = jsonObj.getJSONObject("message");
                String strTitle = jsonObjMessage.getString("title");
                String strContent = jsonObjMessage.getString("content");
                String strCallInfo = jsonObjMessage.getString("btn1");
                // With ContactCenter present the button reads "label : number"; otherwise it shows
                // btn1 as given.
                if (jsonObjData.has("ContactCenter")) {
                    strCallInfo = jsonObjMessage.getString("label") + " : " + jsonObjData.getString("ContactCenter");
                }
                final Dialog dialog = new Dialog(this.mContext, R.style.CustomTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setOwnerActivity((Activity) this.mContext);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_alert);
                LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_alert_content);
                TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_alert_title);
                Button btnClose = (Button) dialog.findViewById(R.id.btn_dialog_alert_positive);
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
                        // Dials the text after the " : " separator, e.g. "Center : 100" dials 100.
                        // A label without the separator opens the dialer with an empty number.
                        String[] tels = ((Button) v).getText().toString().split(" : ");
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (tels.length > 1 ? tels[1] : ""))));
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(cbId, jsonObj.toString());
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        isDialogDismiss = true;
                    }
                });
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed argument clears the guard again, so the next call can open the
                // dialog.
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
                // evaluateJavascript exists from KitKat on; older systems run the same call by
                // loading a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (json.isEmpty()) {
                        getWebView().evaluateJavascript("CbMgr.returnCbFunc(" + quotedId + ")", null);
                    } else {
                        getWebView().evaluateJavascript("CbMgr.returnCbFunc(" + quotedId + ", " + json + ")", null);
                    }
                } else if (json.isEmpty()) {
                    getWebView().loadUrl("javascript:CbMgr.returnCbFunc(" + quotedId + ")");
                } else {
                    getWebView().loadUrl("javascript:CbMgr.returnCbFunc(" + quotedId + ", " + json + ")");
                }
            }
        });
    }

    /**
     * Runs the script as given, through the same UI-thread and version split as callback, without
     * any quoting.
     */
    public void runJavascript(final String script) {
        Log.d(this.TAG, "run javascript");
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWebView().evaluateJavascript(script, null);
                } else {
                    getWebView().loadUrl("javascript:" + script);
                }
            }
        });
    }

    /**
     * Picks one string field from each array element in order, e.g. [{"n":"A"},{"n":"B"}] with "n"
     * gives ["A","B"]. An element that is not an object, or that lacks the key, throws and aborts
     * the whole list.
     */
    private List<String> jsonArrToList(JSONArray jsonArr, String value) throws JSONException {
        List<String> returnList = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            returnList.add(jsonArr.getJSONObject(i).getString(value));
        }
        return returnList;
    }

    private void showSpinner(final String cbId, String arg) {
        // Shows a single-choice list built from the "value" field of each data element and replies
        // only on confirm. Cancel, back and outside touches send nothing.
        if (this.isDialogDismiss) {
            this.isDialogDismiss = false;
            try {
                final JSONObject jsonObj = new JSONObject(arg);
                final Dialog dialog = new Dialog(this.mContext, R.style.CustomTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setOwnerActivity((Activity) this.mContext);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_no_title);
                LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_no_title_content);
                LinearLayout llyBottom = (LinearLayout) dialog.findViewById(R.id.lly_dialog_no_title_bottom);
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final ListView listView = (ListView) inflater.inflate(R.layout.view_listview, null);
                Button btnCancel = (Button) inflater.inflate(R.layout.view_button, null);
                Button btnConfirm = (Button) inflater.inflate(R.layout.view_button, null);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                buttonParams.setMargins(convertDipToPixels(2.0f), 0, convertDipToPixels(2.0f), 0);
                btnCancel.setLayoutParams(buttonParams);
                btnConfirm.setLayoutParams(buttonParams);
                llyContent.addView(listView);
                llyBottom.addView(btnCancel);
                llyBottom.addView(btnConfirm);
                final JSONArray listData = jsonObj.getJSONArray("data");
                ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this.mContext, android.R.layout.select_dialog_singlechoice, jsonArrToList(listData, jsonObj.getString("value")));
                // A missing or non-numeric index leaves -1, so no row starts checked and
                // spinnerWhich starts at -1.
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
                // A tap only records the position; the reply waits for the confirm button.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        spinnerWhich = position;
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                            // DATA and INDEX both carry the row position; DATAJSON carries the
                            // full original element as JSON text, e.g. row 1 of
                            // [{"v":"A"},{"v":"B"}] sends {"v":"B"}.
                            jsonObj.put("DATA", spinnerWhich);
                            jsonObj.put("INDEX", spinnerWhich);
                            jsonObj.put("DATAJSON", listData.get(spinnerWhich).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(cbId, jsonObj.toString());
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        isDialogDismiss = true;
                    }
                });
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
                this.isDialogDismiss = true;
            }
        }
    }

    public void testFunction(String cbId, String arg) {
        // The toast shows whether the hotspot is on; the reply is fixed whatever the argument.
        if (isSharingWiFi(this.wifi)) {
            Toast.makeText(this.mContext, "WIFI 테더링 사용중", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.mContext, "TEST", Toast.LENGTH_LONG).show();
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
        // The task shows its own progress dialog, switches Wi-Fi off in the background and then
        // calls UpdateOTA from the UI thread.
        new updateOTATask(cbId, arg).execute();
    }

    public void UpdateOTA(final String cbId, String arg) {
        try {
            new JSONObject(arg).get("version").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Formats the current time in the device's default locale for the dialog text.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        // Only the positive button replies. The negative button has no listener, so declining
        // sends nothing back to the page.
        new AlertDialog.Builder(this.mContext).setTitle("소프트웨어 업그레이드").setMessage("최신 소프트웨어 버전이 있습니다.\n지금 업그레이드를 진행 하시겠습니까?\n\n최근 업데이트 확인 :" + sim.format(date) + "\n현재 버전 : " + "1150" + "  최신버전 : " + "1155").setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JSONObject result = new JSONObject();
                try {
                    result.put("STATUS", "0");
                    result.put("MSG", "SUECCESS");
                    result.put("DATA", "function1");
                } catch (JSONException e) {
                }
                callback(cbId, result.toString());
            }
        }).setNegativeButton("다음에", null).show();
    }

    public void AppCheck(String cbId, String arg) {
        // Replies with STATUS "0", the full line number (or "") as PHONE, and the locale language,
        // country code and display country. An exception part-way still sends whatever fields were
        // put before it.
        JSONObject result = new JSONObject();
        try {
            String phoneNum = getPhoneNumber();
            result.put("STATUS", "0");
            result.put("PHONE", phoneNum);
            String language = getContext().getResources().getConfiguration().locale.getLanguage();
            String country, DisplayCountry;
            // getCountryCode prefers the network country, then the SIM country, then the locale
            // country.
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
        // Unlike the PhoneNumber field, this is the full line number, re-read on each call, or ""
        // when the system reports none.
        TelephonyManager mgr = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return TextUtils.isEmpty(mgr.getLine1Number()) ? "" : mgr.getLine1Number();
    }

    public void hotspotCheck(String cbId, String arg) {
        // DATA is "on" or "off" from the reflected hotspot state; a failed reflection reads as
        // "off".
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
        // Replaces any earlier timer. The first toast comes after 600000 ms (10 minutes) and shows
        // 10; each following one comes 300000 ms (5 minutes) later, showing 15, 20 and so on,
        // because the count is read before it is increased.
        try {
            closeTimerHotspot();
            this.intTime = 10;
            this.timerTask = new TimerTask() {
                public void run() {
                    String strTime = String.valueOf(intTime);
                    intTime += 5;
                    // The task runs on the Timer's own thread; showToast(String) posts to the UI
                    // thread, which Toast needs.
                    showToast(String.format(network_time, strTime));
                }
            };
            this.timer = new Timer();
            this.timer.schedule(this.timerTask, 600000, 300000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeTimerHotspot() {
        // Zeroing the count marks that no timer runs; AppExit checks this before calling here.
        this.intTime = 0;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void checkUsim(String cbId, String arg) {
        JSONObject result = new JSONObject();
        try {
            // Any SIM state other than ABSENT counts as available, including locked or unknown
            // states.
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
        // The id is stored before the check. When the hotspot already reports on, no task starts
        // and this id is answered only by the next enable that does run.
        this.hotspotOnCbId = cbId;
        try {
            if (!isSharingWiFi(this.wifi)) {
                this.stopFlag = false;
                new SetWifiAPTask(true, false).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wifiApIsOff(String cbId, String arg) {
        // The stored id is answered by setWifiApEnabled when the off switch runs; if the guard
        // skips the task, it stays pending.
        this.hotspotOffCbId = cbId;
        try {
            if (isSharingWiFi(this.wifi) || !this.stopFlag) {
                this.stopFlag = true;
                new SetWifiAPTask(false, false).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wifiApIsOffAndFinish() {
        // No id is involved. When the guard fails, nothing runs and the activity stays open.
        try {
            if (isSharingWiFi(this.wifi) || !this.stopFlag) {
                this.stopFlag = true;
                new SetWifiAPTask(false, true).execute();
            }
        } catch (Exception e) {
        }
    }

    private void USBConnectCheck(String cbId, String arg) {
        // STATUS "0" for an AC or USB charger, otherwise STATUS "-1" with a toast asking for the
        // cable.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this.mContext, "USB를 연결해주세요.", Toast.LENGTH_LONG).show();
        }
        callback(cbId, result.toString());
    }

    public boolean isConnected(Context context) {
        // Registering a null receiver returns the last sticky battery broadcast without
        // registering anything. Only AC and USB plug types count, so a wireless charger reads as
        // not connected and an AC charger passes as connected.
        int plugged = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    public boolean isHotspotAvailable() {
        TelephonyManager tm = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_ABSENT counts as unavailable; every other state, including unknown,
        // returns true.
        return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    // Calls the hidden WifiManager.isWifiApEnabled through reflection.
    public static boolean isSharingWiFi(WifiManager manager) {
        // Any Throwable, including a null manager or a device without the hidden method, leaves
        // the answer false.
        boolean sharing = false;
        try {
            Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            sharing = (Boolean) method.invoke(manager);
        } catch (Throwable th) {
        }
        return sharing;
    }

    public int setWifiApEnabled(boolean enabled) {
        // Runs on SetWifiAPTask's background thread and blocks it with several sleeps. It returns
        // the folded hotspot state, or -1 when reflection fails. Every path waits about 1.5 s
        // first.
        Log.d("WifiAP", "*** setWifiApEnabled CALLED **** " + enabled);
        // Wi-Fi is switched off first only when enabling with connection info present; in every
        // other case the method just waits the same 1.5 s.
        if (!enabled || this.wifi.getConnectionInfo() == null) {
            try {
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Saved before Wi-Fi is switched off, so that turning the hotspot off later can
            // restore Wi-Fi.
            this.lastWifiState = this.wifi.isWifiEnabled();
            this.wifi.setWifiEnabled(false);
            try {
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int state = -1;
        try {
            Method setApMethod = this.wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            WifiConfiguration netConfig = new WifiConfiguration();
            // The success reply is built before the hidden calls. It is sent as soon as the enable
            // or restore call returns, before the state wait, so it confirms that the call was
            // accepted, not that the hotspot is up.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("STATUS", "0");
            jsonObj.put("MSG", "SUECCESS");
            if (enabled) {
                // Snapshots the current hotspot configuration into preferences before it is
                // replaced. The snapshot is taken only while no earlier one is stored, so repeated
                // enables keep the first configuration.
                saveWifiPreference();
                // The new configuration sets only the SSID and the OPEN authentication bit.
                netConfig.SSID = "RMH_Connection";
                
                netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                setApMethod.invoke(this.wifi, netConfig, enabled);
                hotspotCallback(this.hotspotOnCbId, jsonObj);
                this.hotspotOnCbId = "-1";
                // The minute toasts begin only after the enable call has returned without an
                // exception.
                startTimerHotspot();
            } else {
                // storeWifiPreference turns the hotspot off itself, reapplying any saved
                // configuration on the way.
                storeWifiPreference();
                hotspotCallback(this.hotspotOffCbId, jsonObj);
                this.hotspotOffCbId = "-1";
                closeTimerHotspot();
            }
            // Reads the raw state right away; the folding into 0-4 happens in the return
            // expression.
            Method getApStateMethod = this.wifi.getClass().getMethod("getWifiApState");
            state = (Integer) getApStateMethod.invoke(this.wifi);
        } catch (Exception e) {
        	if(e.getMessage()!=null){
	        	Log.e("wifi", e.getMessage());
        	}else{
        		Log.e("wifi", "알수 없는 오류.");
        	}
        	// An id still waiting means no reply went out: the page is told the switch failed.
        	try {
        		JSONObject failObj = new JSONObject();
        		failObj.put("STATUS", "-1");
        		failObj.put("MSG", "FAIL");
        		hotspotCallback(enabled ? this.hotspotOnCbId : this.hotspotOffCbId, failObj);
        	} catch (JSONException e2) {
        		e2.printStackTrace();
        	}
        	if (enabled) this.hotspotOnCbId = "-1"; else this.hotspotOffCbId = "-1";
        }
        // Blocks for at most 10 polls of 500 ms each, about 5 s. On disable it may also switch
        // Wi-Fi back on.
        wifiConfigWait(enabled);
        if (enabled) {
            // Baselines are set only while unset, so re-enabling before clearDataTransfer keeps
            // the session's first start. Each value is the total count minus the mobile count.
            if (this.mStartRX == -1) {
                this.mStartRX = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
            }
            if (this.mStartTX == -1) {
                this.mStartTX = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
            }
        }
        // Same folding as getWifiAPState, e.g. a reported 13 returns 3 and a reported 3 returns 3.
        return state >= 10 ? state - 10 : state;
    }

    public void hotspotCallback(String cbId, JSONObject jsonObj) {
        // "-1" marks an id with no pending reply, so internal calls can pass it to skip the page.
        if (!cbId.equals("-1")) {
            callback(cbId, jsonObj.toString());
        }
    }

    private void wifiConfigWait(boolean enabled) {
        // Each loop polls up to 10 times at 500 ms. Disabling waits while the state reads
        // DISABLING, ENABLED or FAILED; enabling waits while it reads ENABLING, DISABLED or
        // FAILED. An unknown state (-1) ends either loop at once, and an interrupted sleep does
        // not count as a poll.
        if (!enabled) {
            int maxTime = 10;
            while (maxTime > 0 && (getWifiAPState() == WIFI_AP_STATE_DISABLING || getWifiAPState() == WIFI_AP_STATE_ENABLED || getWifiAPState() == WIFI_AP_STATE_FAILED)) {
                try {
                    Thread.sleep(500);
                    maxTime--;
                } catch (Exception e) {
                }
            }
            // Wi-Fi comes back only if it was on before the hotspot was enabled, followed by a 1.5
            // s pause to let it start.
            if (this.lastWifiState) {
                this.wifi.setWifiEnabled(true);
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                }
            }
        } else {
            int maxTime = 10;
            while (maxTime > 0 && (getWifiAPState() == WIFI_AP_STATE_ENABLING || getWifiAPState() == WIFI_AP_STATE_DISABLED || getWifiAPState() == WIFI_AP_STATE_FAILED)) {
                try {
                    Thread.sleep(500);
                    maxTime--;
                } catch (Exception e) {
                }
            }
        }
    }

	@SuppressLint("NewApi")
	@SuppressWarnings({ "unused", "deprecation" })
	private WifiConfiguration storeWifiPreference() {

		// Returned as built, empty when no configuration was saved; setWifiApEnabled discards the
		// return value.
		WifiConfiguration netConfig = new WifiConfiguration();
		Method method;
		Method method1;

		try {
			method = wifi.getClass().getMethod("getWifiApConfiguration");
			WifiConfiguration configuration = (WifiConfiguration) method.invoke(wifi);

			// Same preference file that saveWifiPreference writes; the INSERT flag below shows
			// whether a snapshot exists.
			SharedPreferences pref = mContext.getSharedPreferences("WifiApConf", Activity.MODE_PRIVATE);



			method1 = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

			boolean isInserted = pref.getBoolean("INSERT", false);
			// With a snapshot, the saved settings are rebuilt and applied by switching the hotspot
			// off, then on with this configuration, then off again, with a state wait after the
			// first two steps. The preferences are then cleared so the next enable takes a fresh
			// snapshot.
			if (isInserted) {
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
				// The fallbacks built from PhoneNumber apply only when the key is missing; after a
				// snapshot, SSID and PASSWORD hold the stored values.
				netConfig.SSID = pref.getString("SSID", "AndroidHotspot" + PhoneNumber);
				netConfig.preSharedKey = pref.getString("PASSWORD", "AndroidHotspot" + PhoneNumber);
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.LEAP, pref.getBoolean("LEAP", false));
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN, pref.getBoolean("OPEN", false));
				netConfig.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED, pref.getBoolean("SHARED", false));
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
				netConfig.allowedPairwiseCiphers.set(PairwiseCipher.CCMP, pref.getBoolean("PAIRWISE_CCMP", false));
				netConfig.allowedPairwiseCiphers.set(PairwiseCipher.NONE, pref.getBoolean("PAIRWISE_NONE", false));
				netConfig.allowedPairwiseCiphers.set(PairwiseCipher.TKIP, pref.getBoolean("PAIRWISE_TKIP", false));
				netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN, pref.getBoolean("RSN", false));
				netConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA, pref.getBoolean("WPA", false));
				// Keys that were never stored come back as "", so the array always has four
				// entries.
				netConfig.wepKeys = new String[] { pref.getString("WEP KEY 0", ""), pref.getString("WEP KEY 1", ""), pref.getString("WEP KEY 2", ""), pref.getString("WEP KEY 3", "")};
				method1.invoke(wifi, netConfig, false);
				wifiConfigWait(false);
				method1.invoke(wifi, netConfig, true);
				wifiConfigWait(false);
				method1.invoke(wifi, netConfig, false);
				// clear() also removes INSERT, which lets saveWifiPreference take a new snapshot
				// on the next enable.
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				editor.commit();
			} else {
				// No snapshot: the hotspot is just switched off, passing an empty configuration.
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
			// A snapshot already present is left as is, so only the configuration in place before
			// the first enable is kept.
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
				editor.putBoolean("PAIRWISE_CCMP", config.allowedPairwiseCiphers.get(PairwiseCipher.CCMP));
				editor.putBoolean("PAIRWISE_NONE", config.allowedPairwiseCiphers.get(PairwiseCipher.NONE));
				editor.putBoolean("PAIRWISE_TKIP", config.allowedPairwiseCiphers.get(PairwiseCipher.TKIP));
				editor.putBoolean("RSN", config.allowedProtocols.get(WifiConfiguration.Protocol.RSN));
				editor.putBoolean("WPA", config.allowedProtocols.get(WifiConfiguration.Protocol.WPA));
				// The four WEP key slots are read by index, matching the four keys
				// storeWifiPreference reads back.
				String[] values = config.wepKeys;
				editor.putString("WEP KEY 0", values[0]);
				editor.putString("WEP KEY 1", values[1]);
				editor.putString("WEP KEY 2", values[2]);
				editor.putString("WEP KEY 3", values[3]);

				editor.commit();
			}

			// The log lines run on every call, whether or not a snapshot was written.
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
		// Called from the page on the WebView's bridge thread; the toasts are shown from the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					getClientList();
				}
			});
			return;
		}

		// Counts neighbour-table entries whose fourth column looks like a MAC address and shows a
		// toast for each. The header row's fourth column is a word, so it is not counted. Nothing
		// is returned to the page.
		int macCount = 0;
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				// Columns are separated by runs of spaces, so the fourth element is the
				// hardware-address column of each entry.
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
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@SuppressWarnings("deprecation")
	private int getWifiAPState() {
		// Returns -1 when reflection fails, otherwise the state with 10 subtracted from values of
		// 10 or more, so values land in the range the WIFI_AP_STATE constants use.
		int state = -1;
		Method method;
		try {
			method = wifi.getClass().getMethod("getWifiApState");
			state = (Integer) method.invoke(wifi);
			if (state >= 10)
				state -= 10;
		}

		catch (Exception e) {
		}

		return state;
	}



	public void checkDataTransfer(String cbId, String dummy) {
		// The reply carries STATUS "0" even when reading the counters fails; in that case DATA is
		// missing.
		JSONObject status = new JSONObject();
		try {
			status.put("STATUS", "0");
			status.put("MSG", "SUECCESS");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Reads the wlan0 interface counters. A baseline still at -1 is taken from these
			// readings, so the first check after a reset reports zero.
			long RX = SysClassNet.getRxBytes("wlan0");

			long TX = SysClassNet.getTxBytes("wlan0");

			if (mStartRX == TrafficStats.UNSUPPORTED) {
				mStartRX = RX;
			}

			if (mStartTX == TrafficStats.UNSUPPORTED) {
				mStartTX = TX;
			}

			JSONObject data = new JSONObject();
			// For example, baselines RX 1048576 and TX 0 with readings RX 3145728 and TX 1048576
			// give RX_END "2097152.0", TX_END "1048576.0" and SUM_END "3.0". RX_END and TX_END are
			// raw byte differences; only SUM_END is in megabytes.
			double mb = ((RX + TX) - (mStartRX + mStartTX)) / 1024.0 / 1024.0;

			// String.format uses the default locale, so the decimal separator may be a comma on
			// some devices.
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
			// The START line is written only for the first check of a session, while totalData is
			// still "-1".
			if (totalData.equals("-1")) {
				fileWriter.write("Wi-Fi Hotspot START (" + getNowDateTime("yyyy-MM-dd HH:mm:ss") + ")\n");
			}
			fileWriter.close();

			// Keeps the latest total for clearDataTransfer, which logs this value and not a fresh
			// reading.
			totalData = String.format("%.1f", mb);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String jsonString = status.toString();
		callback(cbId, jsonString);
	}

	public void clearDataTransfer(String cbId, String dummy) {
		// Ends a usage session: writes the last total and an END line when a session was started,
		// resets all baselines and totalData to their unset values, and replies unless the id is
		// "-1".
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

			// With no check since the last reset, no lines are written, so the file shows no empty
			// session.
			if (!totalData.equals("-1")) {
				FileWriter fileWriter = new FileWriter(fileFile, true);
				fileWriter.write("Total Data Usage : " + totalData + " MB\n");
				fileWriter.write("Wi-Fi Hotspot END (" + getNowDateTime("yyyy-MM-dd HH:mm:ss") + ")\n\n");
				fileWriter.close();
			}

			// UNSUPPORTED is -1, the same unset value that setWifiApEnabled and checkDataTransfer
			// test.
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
		// The backslash-free copy is only logged; parsing uses the original text.
		String str = msg.replace("\\", "");
		Log.d("INFO", str);

		// Values of two characters or fewer, such as "" or "{}", are ignored. Otherwise only
		// message.content is taken, replacing the exit text for this session only; unlike
		// changeMessage, nothing is saved.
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

	public void changeMessage(String cbId, String msg) {
		// Applies the message object and stores it under LocalSet so setContext can reapply it on
		// the next start. No reply is sent.
		String str = msg.replace("\\", "");
		Log.d("INFO", str);

		if (msg != null && msg.length() > 2) {
			try {
				JSONObject jsonObjMessage = new JSONObject(msg);
				JSONObject jsonObjContent = jsonObjMessage.getJSONObject("message");
				// changeMsg runs before the save. A set missing some keys is still saved whole,
				// and it stops at the same key again on reload.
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

	public void changeMsg(JSONObject obj) {
		// Keys are read in this order and each field is replaced as soon as its key is read. A
		// missing key throws, so the fields before it take the new values and those after it keep
		// their old ones.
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



	public int convertDipToPixels(float dips) {
		Resources resources = mContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Truncates dips × densityDpi / 160, e.g. 2 dp at 480 dpi gives 6 px and at 240 dpi gives
		// 3 px.
		int px = (int) (dips * (metrics.densityDpi / 160f));
		return px;
	}



	public void getReserveUrl(final String cbId, final String data) {
		// Runs the request on its own thread and replies from there; callback hands the page call
		// to the UI thread. Any failure, or an empty body, ends in STATUS "-999" with ERROR.
		Thread reserve = new Thread() {

			@Override
			public void run() {
				HttpClient httpClient = getHttpClient();
        String getURL = RM_MAIN_SERVER;
				boolean check = false;

				try {
					JSONObject json = new JSONObject(data);
					URI url = new URI(getURL);
					HttpGet httpget = new HttpGet();
					httpget.setURI(url);
          httpget.addHeader("AppKey", APP_KEY);
					httpget.addHeader("Category", "reservation");
					// The page must send DI, FC, MA, MI, MN, VS and LS; a missing key throws
					// JSONException before the request is sent. Values are trimmed before use as
					// headers.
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

						// After the XML reply is parsed, the rminfo_url value becomes the new
						// reservation address.
						String url_reserv = myHandler.getData("rminfo_url");

						RM_UI_SERVER = url_reserv;
						Log.d(TAG, getResponse);
						callback(cbId, status.toString());
						// Setting check only after the success reply keeps the error reply below
						// from being sent too.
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

    /** DIALOG */

    public void getReserveDate(final String cbId, final String arg) {
        // Posts with fixed headers and no body. A reply of "NO FILEs" or an empty one is swapped
        // for an empty reservation document and answered with STATUS "-1" and MSG "N", so the page
        // always gets a DATA object in that case.
        Thread thread = new Thread() {
            public void run() {
                HttpClient httpClient = getHttpClient();
                String strUrl = RM_UI_SERVER;
                JSONObject jsonObj = new JSONObject();

                boolean checkState = false;

                try {
                    URI url = new URI(strUrl);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(url);
                    httpPost.addHeader("DUID", "MODILE");
                    httpPost.addHeader("crc32", "MODILE");
                    httpPost.addHeader("category", "reservation_date");

                    HttpResponse response = httpClient.execute(httpPost);
                    String responseXml = EntityUtils.toString(response.getEntity(), "UTF-8");

                    if( !TextUtils.isEmpty(responseXml) && !responseXml.equals("NO FILEs")) {
                        checkState = true;
                        jsonObj.put("STATUS", "0");
                        jsonObj.put("MSG", "SUCCESS");
                    } else {
                        // no dates available: answer with an empty reservation list
                        responseXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><RESERVATION_INFO><AVAILABLE_DATE></AVAILABLE_DATE></RESERVATION_INFO>";
                        checkState = true;
                        jsonObj.put("STATUS",  "-1");
                        jsonObj.put("MSG",  "N");
                    }

                    // The XML is converted to nested JSON objects by the org.json XML converter
                    // before being sent as DATA.
                    JSONObject jObj = XML.toJSONObject(responseXml);
                    jsonObj.put("DATA", jObj);
                    Log.d(TAG, jsonObj.toString());

                    callback(cbId, jsonObj.toString());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that does not convert was not handled, even though checkState was set.
                    checkState = false;
                }
                // Network and parse failures before the reply leave checkState false and lead to
                // STATUS "-999".
                if (!checkState) {
                    try {
                        jsonObj.put("STATUS",  "-999");
                        jsonObj.put("MSG", "ERROR");
                        callback(cbId, jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }
    public void setReserveDate(final String cbId, final String arg) {
        // Builds the request XML from page fields, gzips it, writes it to a timestamped file in
        // external storage and posts that file as the multipart part "data". The reply's rsp_stat
        // decides between STATUS "0" with CODE and STATUS "-1" with the server's error message and
        // code.
        Thread thread = new Thread() {
            public void run() {
                HttpClient httpClient = getHttpClient();
                String urlString = RM_UI_SERVER;
                boolean checkState = false;
                String fullXmlFilePath = Environment.getExternalStorageDirectory() + "/SamsungRMH/";
                File fSendDir = new File(fullXmlFilePath);
                File fSend = new File(fullXmlFilePath + "send_" + System.currentTimeMillis() + ".xml");
                try {
                    JSONObject jObject = new JSONObject(arg);

                    URI url = new URI(urlString);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(url);
                    httpPost.addHeader("DUID", "MODILE");
                    httpPost.addHeader("crc32", "MODILE");
                    httpPost.addHeader("category", "reservation_mobile");

                    // Only the name and phone values are wrapped in CDATA. The reservation value
                    // is inserted as a ready-made XML fragment and the remaining values are
                    // inserted as given, so the page must send them as valid XML text.
                    String xItem = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                            "<servicerequest>" +
                            "<reserveinfo>" +
                            "<lastname><![CDATA[" + jObject.getString("lastname") + "]]></lastname>" +
                            "<firstname><![CDATA[" + jObject.getString("firstname") + "]]></firstname>" +
                            "<phone><![CDATA[" + jObject.getString("phone") + "]]></phone>" +
                            "<cellphone><![CDATA[" + jObject.getString("cellphone") + "]]></cellphone>" +
                            jObject.getString("reservation") +
                            "<problemlist>" + jObject.getString("problemlist") + "</problemlist>" +
                            "</reserveinfo>" +
                            "<deviceinfo>" +
                            "<devicetype>MOBILE</devicetype>" +
                            "<Model_Name>" + jObject.getString("MN") + "</Model_Name>" +
                            "<Date_Of_Purchase>" + jObject.getString("PD") + "</Date_Of_Purchase>" +
                            "<SerialNumber>" + jObject.getString("SN") + "</SerialNumber>" +
                            "<Firmware_Version>" + jObject.getString("FW") + "</Firmware_Version>" +
                            "<DUID>" + jObject.getString("DI") + "</DUID>" +
                            "<MAC>" + jObject.getString("MA") + "</MAC>" +
                            "<LocalSet>" + jObject.getString("LS") + "</LocalSet>" +
                            "</deviceinfo>" +
                            "</servicerequest>";
                    Log.e("sendXML", xItem);

                    // the request body is sent as a gzipped file
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gzos = null;
                    try {
                        gzos = new GZIPOutputStream(bos);
                        gzos.write(xItem.getBytes("UTF-8"));
                    } finally {

                        if (gzos != null) {
                            try {
                                gzos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    // The directory is created if missing; the file name carries the current time
                    // in milliseconds, so calls made in the same millisecond would share a file.
                    if (!fSendDir.exists()) {
                        fSendDir.mkdirs();
                    }
                    if (!fSend.exists()) {
                        fSend.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(fSend);
                    bos.writeTo(fos);
                    fos.close();

                    MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                    // The file itself is the upload body, so it must be fully written and closed
                    // before the request is built.
                    multipartEntityBuilder.addBinaryBody("data", fSend);
                    httpPost.setEntity(multipartEntityBuilder.build());
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String str = EntityUtils.toString(entity, "UTF-8");
                    Log.d(TAG, xItem);
                    Log.d(TAG, str);
                    // An empty reply skips parsing and leaves checkState false, which leads to the
                    // error reply below.
                    if (!TextUtils.isEmpty(str)) {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = null;

                        sp = spf.newSAXParser();

                        XMLReader xr = sp.getXMLReader();
                        // keep external entities of the server response unresolved
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                        SaxHandler xmlHandler = new SaxHandler();
                        xr.setContentHandler(xmlHandler);
                        InputStream istream = new ByteArrayInputStream(str.getBytes("utf-8"));
                        xr.parse(new InputSource(istream));
                        String check = xmlHandler.getData("rsp_stat");
                        JSONObject jsonObj = new JSONObject();
                        // Success sends the crc_state value as CODE; any other rsp_stat sends the
                        // server's err_msg and err_code.
                        if (check.equals("ok")) {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                            jsonObj.put("CODE", xmlHandler.getData("crc_state"));
                        } else {
                            jsonObj.put("STATUS", "-1");
                            jsonObj.put("MSG", xmlHandler.getData("err_msg"));
                            jsonObj.put("CODE", xmlHandler.getData("err_code"));
                        }
                        callback(cbId, jsonObj.toString());
                        checkState = true;
                    } else {
                        checkState = false;
                    }
                    // deleteDir in the finally block removes the file again on error paths; for a
                    // plain file it just deletes it.
                    fSend.delete();
                } catch (URISyntaxException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    deleteDir(fSend);
                }
                // MSG is lowercase "error" here and in setReserveData, unlike the "ERROR" of
                // getReserveUrl and getReserveDate.
                if (!checkState) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("STATUS", "-999");
                        jsonObj.put("MSG", "error");
                        callback(cbId, jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }
    public void setReserveData(final String cbId, final String arg) {
        // Same flow as setReserveDate without the reservation fragment. The reply is parsed
        // without an emptiness check, so an empty body makes the parser throw and the page gets
        // the "-999" answer.
        Thread thread = new Thread() {
            public void run() {
                HttpClient httpClient = getHttpClient();
                String urlString = RM_UI_SERVER;
                boolean checkState = false;
                String fullXmlFilePath = Environment.getExternalStorageDirectory() + "/SamsungRMH/";
                File fSendDir = new File(fullXmlFilePath);
                File fSend = new File(fullXmlFilePath + "send_" + System.currentTimeMillis() + ".xml");
                try {
                    JSONObject jObject = new JSONObject(arg);

                    URI url = new URI(urlString);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(url);
                    httpPost.addHeader("DUID", "MODILE");
                    httpPost.addHeader("crc32", "MODILE");
                    httpPost.addHeader("category", "reservation_mobile");

                    String xItem = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                            "<servicerequest>" +
                            "<reserveinfo>" +
                            "<lastname><![CDATA[" + jObject.getString("lastname") + "]]></lastname>" +
                            "<firstname><![CDATA[" + jObject.getString("firstname") + "]]></firstname>" +
                            "<phone><![CDATA[" + jObject.getString("phone") + "]]></phone>" +
                            "<cellphone><![CDATA[" + jObject.getString("cellphone") + "]]></cellphone>" +
                            "<problemlist>" + jObject.getString("problemlist") + "</problemlist>" +
                            "</reserveinfo>" +
                            "<deviceinfo>" +
                            "<devicetype>MOBILE</devicetype>" +
                            "<Model_Name>" + jObject.getString("MN") + "</Model_Name>" +
                            "<Date_Of_Purchase>" + jObject.getString("PD") + "</Date_Of_Purchase>" +
                            "<SerialNumber>" + jObject.getString("SN") + "</SerialNumber>" +
                            "<Firmware_Version>" + jObject.getString("FW") + "</Firmware_Version>" +
                            "<DUID>" + jObject.getString("DI") + "</DUID>" +
                            "<MAC>" + jObject.getString("MA") + "</MAC>" +
                            "<LocalSet>" + jObject.getString("LS") + "</LocalSet>" +
                            "</deviceinfo>" +
                            "</servicerequest>";
                    Log.e("sendXML", xItem);

                    // the request body is sent as a gzipped file
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gzos = null;
                    try {
                        gzos = new GZIPOutputStream(bos);
                        gzos.write(xItem.getBytes("UTF-8"));
                    } finally {

                        if (gzos != null) {
                            try {
                                gzos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    if (!fSendDir.exists()) {
                        fSendDir.mkdirs();
                    }
                    if (!fSend.exists()) {
                        fSend.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(fSend);
                    bos.writeTo(fos);
                    fos.close();

                    MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                    multipartEntityBuilder.addBinaryBody("data", fSend);
                    httpPost.setEntity(multipartEntityBuilder.build());
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String str = EntityUtils.toString(entity, "UTF-8");

                    Log.d(TAG, xItem);
                    Log.d(TAG, str);
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = null;

                    sp = spf.newSAXParser();

                    XMLReader xr = sp.getXMLReader();
                    // keep external entities of the server response unresolved
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                    SaxHandler xmlHandler = new SaxHandler();
                    xr.setContentHandler(xmlHandler);
                    InputStream istream = new ByteArrayInputStream(str.getBytes("utf-8"));
                    xr.parse(new InputSource(istream));
                        String check = xmlHandler.getData("rsp_stat");
                        JSONObject jsonObj = new JSONObject();
                        if (check.equals("ok")) {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                            jsonObj.put("CODE", xmlHandler.getData("crc_state"));
                        } else {
                            jsonObj.put("STATUS", "-1");
                            jsonObj.put("MSG", xmlHandler.getData("err_msg"));
                            jsonObj.put("CODE", xmlHandler.getData("err_code"));
                        }

                        callback(cbId, jsonObj.toString());
                    // Set only after the reply went out; any exception above leaves it false and
                    // leads to the error reply.
                    checkState = true;
                    fSend.delete();

                } catch (URISyntaxException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    deleteDir(fSend);
                }
                if (!checkState) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("STATUS", "-999");
                        jsonObj.put("MSG", "error");
                        callback(cbId, jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }

    public HttpClient getHttpClient() {
        // Builds a new client on every call, with a 10 s connect timeout and a 15 s read timeout,
        // HTTP/1.1 and UTF-8 content. A thread-safe connection manager serves http on port 80 and
        // https on port 443. If setup throws, a default client without these timeouts is returned.
        DefaultHttpClient ret;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 15000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            ret = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            ret = new DefaultHttpClient();
        }

        return ret;
    }

    public Dialog alert(final String cbId, String arg) {
        // The dialog is created before the guard so something can always be returned; when the
        // guard refuses, it is never shown and keepIfShown ignores it.
        final Dialog alert = new Dialog(mContext, R.style.CustomTheme);
        try {

            // only one of these dialogs is shown at a time
            if (isSecondDialogDismiss) {
                isSecondDialogDismiss = false;
                JSONObject jObject = new JSONObject(arg);

                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.setOwnerActivity((Activity) mContext);
                alert.setCancelable(true);

                alert.setContentView(R.layout.dialog_alert);
                LinearLayout llyContent = (LinearLayout)alert.findViewById(R.id.lly_dialog_alert_content);
                TextView tvTitle = (TextView)alert.findViewById(R.id.tv_dialog_alert_title);
                Button btnConfirm = (Button)alert.findViewById(R.id.btn_dialog_alert_positive);

                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView tvContent = (TextView)inflater.inflate(R.layout.view_text, null);
                llyContent.addView(tvContent);

                // title is optional and falls back to dialog_title; msg is required, and without
                // it the catch below releases the guard.
                tvTitle.setText(jObject.has("title") ? jObject.getString("title") : dialog_title);
                tvContent.setText(jObject.getString("msg"));
                btnConfirm.setText(btn_ok);

                // 버튼선택 실행
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                // The reply is sent from the dismiss listener, so the page gets STATUS "0" however
                // the dialog closes: button, back key, outside touch or lastDialogDismiss.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isSecondDialogDismiss = true;
                        JSONObject jsonObj = new JSONObject();

                        try {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback(cbId, jsonObj.toString());
                    }
                });


                alert.show();
            }
        } catch (JSONException e) {  // JSONException 발생
            isSecondDialogDismiss = true;
            e.printStackTrace();
        }

        return alert;
    }


    public Dialog alert2(final String cbId, String arg) {
        // Like alert but without a guard flag and with the one-button default layout; every
        // dismissal replies STATUS "0".
        final Dialog alert = new Dialog(mContext, R.style.CustomTheme);
        try {
            JSONObject jObject = new JSONObject(arg);

            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setOwnerActivity((Activity) mContext);
            alert.setCancelable(true);

            alert.setContentView(R.layout.dialog_default);
            LinearLayout bodyLayout = (LinearLayout)alert.findViewById(R.id.body_layout);
            LinearLayout buttonLayout = (LinearLayout)alert.findViewById(R.id.button_layout);
            TextView titleTextView = (TextView)alert.findViewById(R.id.title_text);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // Keeps a 2 dp gap on each side of the button row and 15 dp above and below the text.
            param.setMargins(convertDipToPixels(2.0f),0,convertDipToPixels(2.0f),0);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            param2.setMargins(0,convertDipToPixels(15f),0,convertDipToPixels(15.0f));

            String title_text = jObject.has("title") ? jObject.getString("title") : dialog_title;
            titleTextView.setText(title_text);

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView body_text = (TextView) inflater.inflate(R.layout.view_text, null);
            body_text.setText(jObject.getString("msg"));
            body_text.setLayoutParams(param2);

            LinearLayout btnLayout = (LinearLayout) inflater.inflate(R.layout.view_button_one, null);
            btnLayout.setLayoutParams(param);
            Button btnOK = (Button) btnLayout.findViewById(R.id.default_one_button);
            btnOK.setText(btn_ok);

            bodyLayout.addView(body_text);
            buttonLayout.addView(btnLayout);

            // 버튼선택 실행
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("STATUS", "0");
                        jsonObj.put("MSG", "SUECCESS");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback(cbId, jsonObj.toString());
                }
            });


            alert.show();

        } catch (JSONException e) {  // JSONException 발생
            e.printStackTrace();
        }

        return alert;
    }

	/**
	 * Shows the dialog and returns it. While a previous confirm is open, isSecondDialogDismiss is
	 * false and a new, unconfigured dialog is returned.
	 */
	public Dialog confirm(final String cbId, String arg) {
		final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
		if (isSecondDialogDismiss) {
			isSecondDialogDismiss = false;
			try {
				final JSONObject jsonObj = new JSONObject(arg);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				// Cancelable: a back-press or outside-touch cancel sends no callback, and the dismiss
				// listener below clears isSecondDialogDismiss however the dialog closes.
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);

				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView)dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);
				TextView tvContent = (TextView) ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_text, null);

				llyContent.addView(tvContent);

				String strTitle;
				if (jsonObj.has("title")) {
					strTitle = jsonObj.getString("title");
				} else {
					strTitle = dialog_title;
				}
				tvTitle.setText(strTitle);
				tvContent.setText(jsonObj.getString("msg"));
				btnCancel.setText(btn_cancel);
				btnConfirm.setText(btn_ok);
				// Cancel replies STATUS "-1" with CANCEL and OK replies STATUS "0". Both set the
				// flag themselves before replying, and the dismiss listener sets it again.
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();

						isSecondDialogDismiss = true;
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "-1");
							jsonObj.put("MSG", "CANCEL");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});

				btnConfirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();

						isSecondDialogDismiss = true;
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "0");
							jsonObj.put("MSG", "SUECCESS");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						callback(cbId, jsonObj.toString());
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						isSecondDialogDismiss = true;
					}
				});
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isSecondDialogDismiss = true;
			}
		}
		return dialog;
	}


	public Dialog agreeDialog(final String cbId, String arg) {
		// Not cancelable and not guarded, so only the close button ends it. The reply carries the
		// checkbox state as CHECK, and it is sent before the dialog closes.
		final Dialog dialog= new Dialog(mContext, R.style.CustomTheme);
		
		try {
			final JSONObject jsonObj = new JSONObject(arg);
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOwnerActivity((Activity) mContext);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_default);
			
			LinearLayout bodyLayout = (LinearLayout) dialog.findViewById(R.id.body_layout);
			LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.button_layout);
			TextView titleTextView = (TextView) dialog.findViewById(R.id.title_text);
			LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			LinearLayout btnLayout = (LinearLayout) inflater.inflate(R.layout.view_button_one, null); 
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        
	        params.setMargins(convertDipToPixels(2), 0, convertDipToPixels(2), 0);
			params2.setMargins(convertDipToPixels(5), 0, convertDipToPixels(5), convertDipToPixels(5));
			params3.setMargins(convertDipToPixels(10), 0, convertDipToPixels(10), 0);

			String title_text;
			if (jsonObj.has("title")) {
				title_text = jsonObj.getString("title");
			}else{
				title_text = dialog_title;
			}
			titleTextView.setText(title_text);
			
			// The message goes into a scrolling text view, with the checkbox placed below it.
			ScrollView default_scroll = (ScrollView)inflater.inflate(R.layout.view_scroll_text, null);
			default_scroll.setLayoutParams(params2);
			bodyLayout.setLayoutParams(params2);
			
			TextView default_scroll_text = (TextView) default_scroll.findViewById(R.id.default_scroll_text);
			final CheckBox agree_check = (CheckBox)inflater.inflate(R.layout.view_checkbox, null);
			agree_check.setLayoutParams(params3);
			
			default_scroll_text.setText(jsonObj.getString("msg"));
			agree_check.setText(jsonObj.getString("agree_text"));
			
			bodyLayout.addView(default_scroll);
			bodyLayout.addView(agree_check);

			Button btnClose = (Button)btnLayout.findViewById(R.id.default_one_button);
			
			btnClose.setText(btn_close);
			
			
			btnLayout.setLayoutParams(params);
		    
			buttonLayout.addView(btnLayout);

			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("STATUS", "0");
						jsonObj.put("MSG", "SUECCESS");
						jsonObj.put("CHECK", agree_check.isChecked());
	                } catch (JSONException e) {
						e.printStackTrace();
					}

					callback(cbId, jsonObj.toString());
		            dialog.dismiss();
				}
			});
			dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();		
		}

		return dialog;
	}
	
	public Dialog agreeInfoDialog(final String cbId, String arg) {
		// Not cancelable. With agree_info true it starts on an information text with cancel and
		// full-text buttons; otherwise it starts on the agreement text with a checkbox and a close
		// button. Only close replies, sending CHECK. Cancel closes without a reply, and the button
		// labels are fixed literals that changeMsg does not touch.
		final Dialog dialog= new Dialog(mContext, R.style.CustomTheme);

		try {
			final JSONObject jsonObj = new JSONObject(arg);
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOwnerActivity((Activity) mContext);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_default);
			
			LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			LinearLayout bodyLayout = (LinearLayout) dialog.findViewById(R.id.body_layout);
			LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.button_layout);
			final LinearLayout buttonCloseLayout = (LinearLayout)inflater.inflate(R.layout.view_button_one, null); 
			ScrollView scrollView = (ScrollView)inflater.inflate(R.layout.view_scroll_text, null);
			
			TextView tvTitle = (TextView) dialog.findViewById(R.id.title_text);
			final TextView tvContent = (TextView) scrollView.findViewById(R.id.default_scroll_text);
			final CheckBox chkAgree = (CheckBox)inflater.inflate(R.layout.view_checkbox, null);
			final Button btnCancel = (Button)inflater.inflate(R.layout.view_button, null); 
			final Button btnAgreeList = (Button)inflater.inflate(R.layout.view_button, null); 
			final Button btnClose = (Button)buttonCloseLayout.findViewById(R.id.default_one_button);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        
	        params.setMargins(convertDipToPixels(2), 0, convertDipToPixels(2), 0);
			params2.setMargins(convertDipToPixels(5), 0, convertDipToPixels(5), convertDipToPixels(5));
			params3.setMargins(convertDipToPixels(10), 0, convertDipToPixels(10), 0);
			
			bodyLayout.setLayoutParams(params2);

			buttonCloseLayout.setLayoutParams(params);
			scrollView.setLayoutParams(params2);
			
			btnAgreeList.setLayoutParams(params);
			btnCancel.setLayoutParams(params);
			
			chkAgree.setLayoutParams(params3);
			
			chkAgree.setText(jsonObj.getString("agree_text"));

			btnClose.setText("닫기");
			btnCancel.setText("취소");
			btnAgreeList.setText("전문보기");

			// A missing agree_info throws, so the key is required even though it only chooses the
			// starting view.
			final boolean agreeInfo = jsonObj.getBoolean("agree_info");

			if(agreeInfo)
			{
				chkAgree.setVisibility(View.GONE);
				buttonCloseLayout.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnAgreeList.setVisibility(View.VISIBLE);
				tvTitle.setText("안내");
				tvContent.setText(jsonObj.getString("agree_info_msg"));
			}
			else
			{
				chkAgree.setVisibility(View.VISIBLE);
				buttonCloseLayout.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnAgreeList.setVisibility(View.GONE);
				tvTitle.setText(jsonObj.getString("agree_title"));
				tvContent.setText(jsonObj.getString("agree_msg"));
			}

			bodyLayout.addView(scrollView);
			bodyLayout.addView(chkAgree);
			
			// All three button holders are added to the row; visibility alone decides which ones
			// show.
			buttonLayout.addView(buttonCloseLayout);
			buttonLayout.addView(btnCancel);
			buttonLayout.addView(btnAgreeList);

			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {  

					try {
						JSONObject sendjsonObj = new JSONObject();
						sendjsonObj.put("STATUS", "0");
						sendjsonObj.put("MSG", "SUECCESS");
						sendjsonObj.put("CHECK", chkAgree.isChecked());
						callback(cbId, sendjsonObj.toString());
					}catch(JSONException e) {
						e.printStackTrace();
					}

					dialog.dismiss();
				}
	        });
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {  
					dialog.dismiss();
				}
	        });
			
			// Switches the same dialog to the agreement view. The title set for the information
			// view stays as it is.
			btnAgreeList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {  
					try {
						chkAgree.setVisibility(View.VISIBLE);
						buttonCloseLayout.setVisibility(View.VISIBLE);
						btnCancel.setVisibility(View.GONE);
						btnAgreeList.setVisibility(View.GONE);
						tvContent.setText(jsonObj.getString("agree_msg"));
					}catch(JSONException e) {
						e.printStackTrace();
					}	
				}
	        });
			
			dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();		
		}

		return dialog;
	}

	public Dialog versionCheckDialog(final String cbId, String arg) {
		// Guarded by isDialogDismiss. No path replies to the page: close just dismisses, and the
		// action button acts only when isGoMarket is true, dismissing and opening the store page.
		final Dialog dialog= new Dialog(mContext, R.style.CustomTheme);
		
		if(isDialogDismiss)
		{
			isDialogDismiss = false;
			
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_version_check);

				TextView tvTitle = (TextView) dialog.findViewById(R.id.title_text);
				TextView tvNowVersion = (TextView) dialog.findViewById(R.id.text_now_version);
				TextView tvTitleNowVersion = (TextView) dialog.findViewById(R.id.title_now_version);
				TextView tvNewVersion = (TextView) dialog.findViewById(R.id.text_new_version);
				TextView tvTitleNewVersion = (TextView) dialog.findViewById(R.id.title_new_version);
				Button btnAction = (Button)dialog.findViewById(R.id.button_action);
				Button btnClose = (Button)dialog.findViewById(R.id.button_close);

				String title_text;
				if (jsonObj.has("title")) {
					title_text = jsonObj.getString("title");
				}else{
					title_text = dialog_title;
				}
				tvTitle.setText(title_text);
				tvNowVersion.setText(jsonObj.getString("nowVersion"));
				tvNewVersion.setText(jsonObj.getString("newVersion"));
				tvTitleNowVersion.setText(jsonObj.getString("nowVersionTitle"));
				tvTitleNewVersion.setText(jsonObj.getString("newVersionTitle"));
				btnAction.setText(jsonObj.getString("btn_action"));
				// A missing isGoMarket throws here, so the key is required even when the action
				// should do nothing.
				if(jsonObj.getBoolean("isGoMarket"))
				{
					btnAction.setBackgroundResource(R.drawable.button_type4);
				}
				btnClose.setText(btn_close);
				
				btnClose.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {  
						dialog.dismiss();
					}
		        });
				btnAction.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {  
						try {
							if(jsonObj.getBoolean("isGoMarket"))
							{
								dialog.dismiss();
								goMarket("", "");
							}
						} catch (JSONException e) {
							e.printStackTrace();		
						}
					}
				});
				
				// 다이얼로그 해제도 확인 
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				     @Override
				     public void onDismiss(DialogInterface dialog) 
				     {
				    	 isDialogDismiss = true;
				     }
				}); 
				dialog.show();
			
			} catch (JSONException e) {
				e.printStackTrace();	
				isDialogDismiss = true;
			}
		}
		
		return dialog;
	}
	
	
	
	/**
	 * @methodName 				: getProductInfo
	 * @Method description  	: 시스템에 저장된 Product 정보 Return
	*/
	public void getProductInfo(String cbId, String arg) {		
		try {
			// rmhUtil must be set; the stored product text is sent unchanged as PRODUCT.
			String productInfo = rmhUtil.getStringProduct();

			JSONObject jsonObj = new JSONObject();
			// An empty product string still reports PRODUCT, with the failure status "-1".
			if(TextUtils.isEmpty(productInfo)) {

				jsonObj.put("STATUS", "-1");
				jsonObj.put("MSG", "FAIL");

			}else {

				jsonObj.put("STATUS", "0");
				jsonObj.put("MSG", "SUCCESS");

			}
			jsonObj.put("PRODUCT", productInfo);

			callback(cbId, jsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * @methodName 				: addProductInfo
	 * @Method description  	: 아래 추가된 Product 정보를 추가한다.
	*/
	public void addProductInfo(String cbId, String arg) {
		try {

			// RUNNING_MODE is "ACTIVE", never "TEST", so this log line never runs.
			if(RUNNING_MODE.equals("TEST")) Log.e("addProductInfo", "addProductInfo : " + arg);
			
			// Appends one product object to the stored array and saves the whole array, with no
			// duplicate check. An empty argument leaves the store unchanged, and the page gets no
			// reply.
			JSONArray jsonArr = rmhUtil.getJSONArrayProduct();
			
			if(jsonArr == null) {
				jsonArr = new JSONArray();
			}

			if(!TextUtils.isEmpty(arg)){
				JSONObject jsonObj = new JSONObject(arg);
				jsonArr.put(jsonObj);
				rmhUtil.saveProductInfo(jsonArr);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * @methodName 				: saveProductInfo
	 * @Method description  	: Product 정보를 저장한다.
	 */
	public void saveProductInfo(String cbId, String arg) {
		try {
			// Replaces the stored list with the given array; an empty argument stores an empty
			// array. No reply is sent.
			JSONArray jsonArr = null;

			if(!TextUtils.isEmpty(arg)){
				jsonArr = new JSONArray(arg);
			}else{
				jsonArr = new JSONArray();
			}
			
			rmhUtil.saveProductInfo(jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * @methodName 				: swUpgradeCount
	 * @Method description  	: SW업그레이드가 필요한 product의 갯수
	 */
	public void swUpgradeCount(String cbId, String arg) {

		try {
			// A positive count replies STATUS "0" with COUNT; zero replies STATUS "1" with FAIL
			// and no COUNT. An id of "-1" skips the reply.
			JSONArray jsonArr = rmhUtil.getJSONArrayProduct();
			int count = rmhUtil.swUpgradeCount(jsonArr);

			JSONObject jsonParam = new JSONObject();
			if(count > 0){
				jsonParam.put("STATUS", "0");
				jsonParam.put("MSG", "SUCCESS");
				jsonParam.put("COUNT", count);

			}else{
				jsonParam.put("STATUS", "1");
				jsonParam.put("MSG", "FAIL");
			}

			if(!cbId.equals("-1")) {
				callback(cbId, jsonParam.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void getSwUpgradeVersion(final String cbId, final String arg) {
		try{
			final JSONObject jsonObj = new JSONObject();
			// Runs two requests on a worker thread: a GET for a token using the UID and SUID saved
			// in the "pref" preferences, then a POST for the firmware list using that token. One
			// reply is always sent at the end: the parsed result, or STATUS "-999" when a step
			// failed or the argument was an empty object.
			Thread thread = new Thread() {

				boolean isCheck = false;

				@Override
				public void run() {
					HttpClient httpClient = getHttpClient();
					String strToken = RmhServiceUtil.PROXY_SERVER+RmhServiceUtil.PROXY_GET_TOKEN;
					try {

						JSONObject jsonParam = new JSONObject(arg);
						SharedPreferences pref = mContext.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);

						if(jsonParam.length() > 0) {
							SAXParserFactory factory = SAXParserFactory.newInstance();
							SAXParser parser = factory.newSAXParser();
							XMLReader reader= parser.getXMLReader();
							SaxHandler handler = new SaxHandler();
							// One handler and reader are reused for both responses, so the second
							// parse runs on the same handler instance.
							reader.setContentHandler(handler);
							// External entities in the server response are never resolved
							reader.setEntityResolver(new EntityResolver() {
								@Override
								public InputSource resolveEntity(String publicId, String systemId) {
									return new InputSource(new StringReader(""));
								}
							});

							URI urlToken = new URI(strToken);
							HttpGet httpGet = new HttpGet();
							httpGet.setURI(urlToken);
							httpGet.addHeader("UID", pref.getString("MOBILE_UID",""));
							httpGet.addHeader("SUID", pref.getString("MOBILE_SUID",""));

							HttpResponse responseGetData = httpClient.execute(httpGet);
			                String strGetData = EntityUtils.toString(responseGetData.getEntity(),"UTF-8");
			                
			                if(!TextUtils.isEmpty(strGetData)) {
			                	InputStream getInputStream = new ByteArrayInputStream(strGetData.getBytes("utf-8"));
				                reader.parse(new InputSource(getInputStream));
				                
				                if(handler.getData("rsp_stat").equals("ok"))
				                {
				                	String strFwList = RmhServiceUtil.PROXY_SERVER+RmhServiceUtil.PROXY_POST_FWLIST;
									URI urlFwList = new URI(strFwList);
									HttpPost httpPost = new HttpPost();
									httpPost.setURI(urlFwList);
									httpPost.addHeader("UID", pref.getString("MOBILE_UID",""));
									httpPost.addHeader("TOKEN", handler.getData("token"));
				                	
				                	//Firmware Version Update 	
									String version = jsonParam.getString("VS");

									if(jsonParam.getString("RL").equals("mobile_user"))
									{
										if(version.length() > 6)
										{
											version = "00" + version.substring(2, 6); 
										}
										else if(version.length() == 4)
										{
											version = "00" + version;
										}
									}
									else
									{
										version = rmhUtil.getSplitVersion(version);
									}
					                // The body is sent as one string: "Query=" followed by type,
					                // model id with a literal "+" after it, version, firmware
					                // code, an empty ip and the request location.
					                String strEntity = "Query="
																+"type=fw_info"
																+"&modelid=" + jsonParam.getString("MI") + "+"
																+"&version=" + version
																+"&firmcode=" + jsonParam.getString("FC")
																+"&ip="
																+"&requestlocation=" + jsonParam.getString("RL");
					                StringEntity entity = new StringEntity(strEntity);
					                httpPost.setEntity(entity);
				                	
				                	HttpResponse responseUrl = httpClient.execute(httpPost);
				                	
				            		String strPostData = EntityUtils.toString(responseUrl.getEntity(),"UTF-8");
					                InputStream inputStream = new ByteArrayInputStream(strPostData.getBytes("utf-8"));
					                reader.parse(new InputSource(inputStream));
					                
					                if(handler.getData("rsp_stat").equals("ok"))
					                {
								        isCheck = true;
					                	jsonObj.put("STATUS", "0");
					                	jsonObj.put("MSG", "SUECCESS");
					                	jsonObj.put("COUNT", handler.getData("fwlist_count"));
					                	
					                	// A count of "0" sends no NEW_VERSION; otherwise the
					                	// version is taken from the list, with "00" added for
					                	// mobile_user.
					                	if(!handler.getData("fwlist_count").equals("0"))
					                	{
					                		String newVersion = handler.getData("firmware_version");
											if(jsonParam.getString("RL").equals("mobile_user"))
											{
												newVersion = "00" + rmhUtil.getSplitVersion(newVersion);
											}
					                		jsonObj.put("NEW_VERSION", newVersion);
					                	}
					                	
					                }else{
					                	// A server error still counts as handled, so the page gets
					                	// the server's message and code instead of "-999".
					                	isCheck = true;
					                	jsonObj.put("STATUS", "-1");
					                	jsonObj.put("MSG", handler.getData("err_msg"));
					                	jsonObj.put("CODE", handler.getData("err_code"));
					                }
				                }
			                }
						}
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (ParserConfigurationException e1) {
						e1.printStackTrace();
					} catch (SAXException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					try {
						if(!isCheck) 
						{
							jsonObj.put("STATUS", "-999");
							jsonObj.put("MSG", "ERROR");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

                	callback(cbId, jsonObj.toString());
				}
			};

			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <pre>
	 * 용도 : 제품 상세 정보 조회 화면
	 * @param cbId
	 * @param arg : {"nick_name":"닉네임", "model_name":"모델명", "fw_version":"펌웨어버전", "sn_number":"시리얼번호", "model_id":"모델id", "version":"버전", "length":"150", "check_length":"%s자 까지 입력 할 수 있습니다.", "check_model_name":"영문(대문자),숫자만 입력 할 수 있습니다.", "check_model_id":"영문(대문자),숫자만 입력 할 수 있습니다.", "check_version":"숫자만 입력 할 수 있습니다."}
	 * </pre>
	 */
	public void productDialog(final String cbId, final String arg) {
		if(isDialogDismiss){
			// Guarded by isDialogDismiss. Shows a stored product and lets the page's user edit it.
			// For mobile_user, model name, model id and version can be edited as well as the
			// nickname; for mobile_qr only the nickname is used. Confirm replies with the updated
			// data object, and delete opens a second confirmation.
			isDialogDismiss = false;
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				final JSONObject jsonData = jsonObj.getJSONObject("data");
				prodDialog = new Dialog(mContext, R.style.CustomTheme);
				prodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
				prodDialog.setOwnerActivity((Activity) mContext);
				prodDialog.setCancelable(true);
				prodDialog.setContentView(R.layout.dialog_product);

				final LinearLayout llyDefault = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_default);
				final LinearLayout llyEdit = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_edit);
				final LinearLayout llyModelNameEdit = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_model_name_edit);
				final LinearLayout llyFwVersionEdit = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_fw_version_edit);
				final LinearLayout llyFwVersion = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_fw_version);
				final LinearLayout llySnNumber = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_sn_number);
				Button btnEdit = (Button) prodDialog.findViewById(R.id.btn_dialog_product_edit);
				Button btnDelete = (Button) prodDialog.findViewById(R.id.btn_dialog_product_delete);
				Button btnCancel = (Button) prodDialog.findViewById(R.id.btn_dialog_product_cancel);
				Button btnConfirm = (Button) prodDialog.findViewById(R.id.btn_dialog_product_confirm);
				TextView tvNickName = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_nick_name);
				TextView tvLabelModelName = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_label_model_name);
				TextView tvLabelFwVersion = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_label_fw_version);
				TextView tvLabelSnNumber = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_label_sn_number);
				final TextView tvModelName = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_model_name);
				final TextView tvFwVersion = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_fw_version);
				TextView tvSnNumber = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_sn_number);
				final EditText edtNickName = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_nick_name);
				final EditText edtModelName = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_model_name);
				final EditText edtModelId = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_model_id);
				final EditText edtVersion = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_version);

				edtModelName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
				edtModelId.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

				if(RUNNING_MODE.equals("TEST")) {
					LinearLayout llyAdd = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_add);
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					String[] arrLabel = {"구매일자","펌웨어코드","모델ID","LocalSet","DUID","MAC주소","현재버전","최신버전"};
					String[] arrText = {jsonData.getString("PD"),jsonData.getString("FC"),jsonData.getString("MI"),jsonData.getString("LS"),jsonData.getString("DI"),jsonData.getString("MA"),jsonData.getString("VS"),jsonData.getString("NV")};
					for(int i=0; i<arrLabel.length; i++){
						LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_product_row, null);
						TextView tvLabel = (TextView) layout.findViewById(R.id.tv_dialog_product_label);
						TextView tvText = (TextView) layout.findViewById(R.id.tv_dialog_product_text);
						tvLabel.setText(arrLabel[i]);
						if(arrText[i].equals("MOBILE")){
							tvText.setText("-");
						} else{
							tvText.setText(arrText[i]);
						}
						llyAdd.addView(layout);
					}

				} else {
					if (jsonData.getString("RL").equals("mobile_user")) {
						llySnNumber.setVisibility(View.GONE);
						llyFwVersion.setBackgroundResource(R.drawable.bg_product_bottom);
						tvLabelFwVersion.setBackgroundResource(R.drawable.bg_product_bottom_label);
					} else {
						llySnNumber.setVisibility(View.VISIBLE);
						llyFwVersion.setBackgroundResource(R.drawable.bg_product_row);
						tvLabelFwVersion.setBackgroundResource(R.drawable.bg_product_label);
					}
				}

				tvNickName.setText(jsonData.getString("NN"));
				tvLabelModelName.setText(jsonObj.getString("model_name"));
				tvLabelFwVersion.setText(jsonObj.getString("fw_version"));
				tvLabelSnNumber.setText(jsonObj.getString("sn_number"));

				tvModelName.setText(jsonData.getString("MN"));
				tvFwVersion.setText(jsonData.getString("FW"));
				// A serial of "MOBILE" is shown as "-".
				if(jsonData.getString("SN").equals("MOBILE")){
					tvSnNumber.setText("-");
				} else {
					tvSnNumber.setText(jsonData.getString("SN"));
				}

				edtNickName.setText(jsonData.getString("NN"));
				edtModelName.setText(jsonData.getString("MN"));
				// Editing works on the parts without their prefixes: "T-" is removed from the
				// model id, and a six-character mobile_user version keeps its last four
				// characters, e.g. "001155" shows as "1155". Confirm puts the prefixes back.
				edtModelId.setText(jsonData.getString("MI").replace("T-", ""));
				String version = jsonData.getString("VS");
				if (jsonData.getString("RL").equals("mobile_user") && version.length() == 6) {
					version = version.substring(2, 6);
				}
				edtVersion.setText(version);

				edtNickName.setHint(jsonObj.getString("nick_name"));
				edtModelName.setHint(jsonObj.getString("model_name"));
				edtModelId.setHint(jsonObj.getString("model_id"));
				edtVersion.setHint(jsonObj.getString("version"));

				final String strLength = jsonObj.getString("length");
				final int length = rmhUtil.convertStringToInt(strLength);

				// 닉네임 길이조절
				edtNickName.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							// On a rejected edit, setText(beforeText) fires this watcher again;
							// the restored text is within the limit, so the second pass changes
							// nothing.
							if (s.length() > length) {
								edtNickName.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), strLength), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 모델명 길이, 영문 대문자, 숫자만 가능하게 함
				edtModelName.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							// The model name is limited to 12 letters or digits. The AllCaps
							// filter upper-cases typed letters, and the pattern accepts either
							// case.
							if (s.length() > 12) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "12"), Toast.LENGTH_SHORT).show();
							} else if (!s.toString().matches("^[A-Za-z0-9]*$")) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_name").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 모델ID 길이, 영문 대문자, 숫자만 가능하게 함
				edtModelId.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							// The model id is limited to 20 letters or digits, with the same
							// revert-and-toast handling as the model name.
							if (s.length() > 20) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "20"), Toast.LENGTH_SHORT).show();
							} else if (!s.toString().matches("^[A-Za-z0-9]*$")) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_id").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 버전 길이, 숫자만 가능하게 함
				edtVersion.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							// The version is limited to four digits; confirm then requires exactly
							// four.
							if (s.length() > 4) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "4"), Toast.LENGTH_SHORT).show();
							} else if (!s.toString().matches("^[0-9]*$")) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 수정 버튼클릭 이벤트
				btnEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// For mobile_user the read-only model name and version are swapped for
						// their edit fields, and every cursor is moved to the end of its text.
						llyDefault.setVisibility(View.GONE);
						llyEdit.setVisibility(View.VISIBLE);
						try {
							if (jsonData.getString("RL").equals("mobile_user")) {
								tvModelName.setVisibility(View.GONE);
								llyModelNameEdit.setVisibility(View.VISIBLE);
								tvFwVersion.setVisibility(View.GONE);
								llyFwVersionEdit.setVisibility(View.VISIBLE);
							}

							edtNickName.setSelection(edtNickName.getText().toString().length());
							edtModelName.setSelection(edtModelName.getText().toString().length());
							edtModelId.setSelection(edtModelId.getText().toString().length());
							edtVersion.setSelection(edtVersion.getText().toString().length());

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// 삭제 버튼클릭 이벤트
				btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reuses this dialog's id and argument, so the argument must also hold
						// delete_title and delete_msg; the delete reply goes to the product
						// dialog's caller.
						deleteProductInfo(cbId, arg);
					}
				});

				// 취소 버튼클릭 이벤트
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						llyDefault.setVisibility(View.VISIBLE);
						llyEdit.setVisibility(View.GONE);
						try {
							if (jsonData.getString("RL").equals("mobile_user")) {
								tvModelName.setVisibility(View.VISIBLE);
								llyModelNameEdit.setVisibility(View.GONE);
								tvFwVersion.setVisibility(View.VISIBLE);
								llyFwVersionEdit.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// 확인 버튼클릭 이벤트
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String strNickName = edtNickName.getText().toString().trim();
						String strModelName = edtModelName.getText().toString().trim();
						String strModelId = edtModelId.getText().toString().trim();
						String strVersion = edtVersion.getText().toString().trim();

						try {
							JSONObject jsonParam = new JSONObject();
							if (jsonData.getString("RL").equals("mobile_user")) {
								// For mobile_user all four values must be non-empty after
								// trimming; a missing field shows the argument's "null" text.
								if (TextUtils.isEmpty(strNickName) || TextUtils.isEmpty(strModelName) || TextUtils.isEmpty(strModelId) || TextUtils.isEmpty(strVersion)) {
									Toast.makeText(mContext, jsonObj.get("null").toString(), Toast.LENGTH_SHORT).show();
								} else {
									// For example, id "UE55" with version "1155" gives FW
									// "T-UE55-1155", FC "SWU-OU_T-UE55-1155-000000", MI "T-UE55"
									// and both VS and NV "001155".
									if (strVersion.length() == 4) {
										jsonData.put("NN", strNickName);    // NICK_NAME
										jsonData.put("MN", strModelName);   // MODEL_NAME
										jsonData.put("FW", "T-" + strModelId + "-" + strVersion);   // FW_VERSION
										jsonData.put("FC", "SWU-OU_T-" + strModelId + "-" + strVersion + "-000000"); // FIRMWARE_CODE
										jsonData.put("MI", "T-" + strModelId);       // MODEL_ID
										jsonData.put("VS", "00" + strVersion);       // VERSION
										jsonData.put("NV", "00" + strVersion);       // NEW_VERSION

										jsonParam.put("STATUS", "0");
										jsonParam.put("MSG", "SUECCESS");
										jsonParam.put("DATA", jsonData);
										callback(cbId, jsonParam.toString());
										prodDialog.dismiss();
									} else {
										Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
									}
								}
							} else if (jsonData.getString("RL").equals("mobile_qr")) {
								if (TextUtils.isEmpty(strNickName)) {
									Toast.makeText(mContext, jsonObj.get("null").toString(), Toast.LENGTH_SHORT).show();
								} else {
									jsonData.put("NN", strNickName);    // NICK_NAME

									jsonParam.put("STATUS", "0");
									jsonParam.put("MSG", "SUECCESS");
									jsonParam.put("DATA", jsonData);
									callback(cbId, jsonParam.toString());
									prodDialog.dismiss();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

				prodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				prodDialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
	}

	/**
	 * <pre>
	 * 용도 : 제품 삭제 확인 팝업 (제품 정보 조회 화면 내부에서 실행)
	 * @param cbId
	 * @param arg : {"delete_title":"제품삭제", "delete_msg":"제품을 삭제 하시겠습니까?"}
	 * </pre>
	 */
	public void deleteProductInfo(final String cbId, final String arg) {
		// Uses the second flag so it can open over the product dialog, which holds the first.
		// Confirm closes both dialogs and replies STATUS "1" with DELETE; cancel closes only this
		// one, without a reply.
		if(isSecondDialogDismiss){
			isSecondDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);

				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);

				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView tvContent = (TextView) inflater.inflate(R.layout.view_text, null);
				llyContent.addView(tvContent);

				tvTitle.setText(jsonObj.getString("delete_title"));
				tvContent.setText(jsonObj.getString("delete_msg"));

				btnCancel.setText(btn_cancel);
				btnConfirm.setText(btn_ok);

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// Closing prodDialog fires its listener, which releases isDialogDismiss
						// for the next product dialog.
						prodDialog.dismiss();

						try {
							JSONObject jsonParam = new JSONObject();
							jsonParam.put("STATUS", "1");
							jsonParam.put("MSG", "DELETE");
							callback(cbId, jsonParam.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isSecondDialogDismiss = true;
					}
				});
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isSecondDialogDismiss = true;
			}
		}
	}

	// A refused dialog is never shown and leaves the open one in lastDialog.
	private void keepIfShown(Dialog dialog) {
		if (dialog.isShowing()) {
			lastDialog = dialog;
		}
	}

	private void lastDialogDismiss(String id, String arg) {
		try {
			// Forgets the dialog even when it has already closed, so a later call does nothing.
			if(lastDialog != null) {
				if(lastDialog.isShowing()) {
					lastDialog.dismiss();
				}
				lastDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <pre>
	 * 용도 : SW 업그레이드 확인 팝업
	 * @param cbId
	 * @param arg : {"title":"업그레이드 모니터링 중단", "msg":"SW 업그레이드 모니터링을 중단 하시겠습니까?", "btn_no":"아니오", "btn_yes":"예"}
	 * </pre>
	 */
	public void swUpgradeConfirm(final String cbId, String arg) {
		// Yes replies STATUS "0" with YES and no replies STATUS "1" with NO; a back press or
		// outside touch closes without a reply.
		if(isDialogDismiss){
			isDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);

				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnNo = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnYes = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);

				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView tvContent = (TextView) inflater.inflate(R.layout.view_text, null);
				llyContent.addView(tvContent);

				tvTitle.setText(jsonObj.getString("title"));
				tvContent.setText(jsonObj.getString("msg"));

				btnNo.setText(jsonObj.getString("btn_no"));
				btnYes.setText(jsonObj.getString("btn_yes"));

				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS","1");
							jsonObj.put("MSG","NO");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});

				btnYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS","0");
							jsonObj.put("MSG","YES");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
	}

	// language

	
	public void swUpgradeDialog(final String cbId, String arg) {
		// Update replies STATUS "0" with UPDATE and return replies STATUS "1" with RETURN; other
		// dismissals send nothing.
		if(isDialogDismiss) {
			isDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);
				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnReturn = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnUpdate = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);
				LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView tvContent = (TextView) li.inflate(R.layout.view_text, null);
				TextView tvUpdateConfirm = (TextView) li.inflate(R.layout.view_text, null);
				TextView tvVersion = (TextView) li.inflate(R.layout.view_text, null);
				
				llyContent.addView(tvContent);
				llyContent.addView(tvUpdateConfirm);
				llyContent.addView(tvVersion);

				tvTitle.setText(jsonObj.getString("title"));
				tvContent.setText(jsonObj.getString("msg"));
				// The time is shown in 12-hour form with an AM/PM marker, formatted in US locale
				// by getNowDateTime.
				tvUpdateConfirm.setText(jsonObj.getString("msg_update_confirm") + " : " + getNowDateTime("yy/MM/dd hh:mm a"));
				tvVersion.setText(jsonObj.getString("msg_current_version") + " : " + jsonObj.getString("current_version") + "\n" + jsonObj.getString("msg_new_version") + " : " + jsonObj.getString("new_version"));

				btnReturn.setText(jsonObj.getString("btn_return"));
				btnUpdate.setText(jsonObj.getString("btn_update"));
				
				btnReturn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "1");
							jsonObj.put("MSG", "RETURN");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				btnUpdate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "0");
							jsonObj.put("MSG", "UPDATE");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
	}
	
	public void noProductDialog(final String cbId, String arg) {
		// Input replies STATUS "0" with INPUT and QR replies STATUS "1" with QRCODE. The touch
		// listeners only recolor the labels and icons.
		if(isDialogDismiss) {
			isDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_no_product);

				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_title);
				TextView tvContent = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_content);
				final TextView tvInput = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_negative);
				final TextView tvQrCode = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_positive);
				final Button btnInput = (Button) dialog.findViewById(R.id.btn_dialog_no_product_negative);
				final Button btnQrcode = (Button) dialog.findViewById(R.id.btn_dialog_no_product_positive);
				
				tvTitle.setText(dialog_title);
				tvContent.setText(jsonObj.getString("msg"));
				tvInput.setText(jsonObj.getString("btn_input"));
				tvQrCode.setText(jsonObj.getString("btn_qrcode"));
				
				btnInput.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the event to the button, so its click listener
						// still fires. On move, the pressed state tells whether the finger is
						// still on the button, and the highlight follows it.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							tvInput.setTextColor(Color.parseColor("#ffffff"));
							tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input_select), null);
							break;
						case MotionEvent.ACTION_MOVE:
							if(v.isPressed()) {
								tvInput.setTextColor(Color.parseColor("#ffffff"));
								tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input_select), null);
							} else {
								tvInput.setTextColor(Color.parseColor("#025196"));
								tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input), null);
							}
							break;
						case MotionEvent.ACTION_UP:
							tvInput.setTextColor(Color.parseColor("#025196"));
							tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input), null);
							break;
						}
						return false;
					}
				});

				btnQrcode.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							tvQrCode.setTextColor(Color.parseColor("#ffffff"));
							tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr_select), null);
							break;
						case MotionEvent.ACTION_MOVE:
							if(v.isPressed()) {
								tvQrCode.setTextColor(Color.parseColor("#ffffff"));
								tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr_select), null);
							} else {
								tvQrCode.setTextColor(Color.parseColor("#025196"));
								tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr), null);
							}
							break;
						case MotionEvent.ACTION_UP:
							tvQrCode.setTextColor(Color.parseColor("#025196"));
							tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr), null);
							break;
						}
						return false;
					}
				});
				
				btnInput.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "0");
							jsonObj.put("MSG", "INPUT");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				btnQrcode.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "1");
							jsonObj.put("MSG", "QRCODE");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
		
	}
	
	public void doInputDialog(final String cbId, String arg) {
		// Guarded by isDialogDismiss. The keyboard starts hidden, and the explanation is built as
		// HTML so <br> produces line breaks. Confirm replies with MN, FW, FC, MI and VS built from
		// the inputs, without the NN and NV that productDialog adds.
		if(isDialogDismiss) {
			isDialogDismiss = false;
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_input);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
				final LinearLayout llyDialog = (LinearLayout) dialog.findViewById(R.id.lly_dialog_input_layout);
				final LinearLayout llyBottom = (LinearLayout) dialog.findViewById(R.id.lly_dialog_input_bottom);
				final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_input_title);
				final TextView tvExplain = (TextView) dialog.findViewById(R.id.tv_dialog_input_explain);
				final TextView tvModelName = (TextView) dialog.findViewById(R.id.tv_dialog_input_model_name);
				final TextView tvSwVersion = (TextView) dialog.findViewById(R.id.tv_dialog_input_sw_version);
				final EditText edtModelName = (EditText) dialog.findViewById(R.id.edt_dialog_input_model_name);
				final EditText edtModelId = (EditText) dialog.findViewById(R.id.edt_dialog_input_model_id);
				final EditText edtVersion = (EditText) dialog.findViewById(R.id.edt_dialog_input_model_version);
				final Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_input_negative);
				final Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_input_positive);
				// AllCaps turns typed letters into upper case. The pattern below still accepts
				// lower case.
				edtModelName.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
				edtModelId.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
				
				String privacy = "";
				// The privacy line and its break are added only when msg_privacy is non-empty; the
				// key itself is required.
				if(jsonObj.getString("msg_privacy").length() > 0) {
					privacy = "<br>" + jsonObj.getString("msg_privacy");
				}
				String msg = jsonObj.getString("msg") + privacy + "<br><br>" + jsonObj.getString("msg_ex");
				
				tvTitle.setText(jsonObj.getString("title"));
				tvExplain.setText(Html.fromHtml(msg));
				tvModelName.setText(jsonObj.getString("model_name"));
				tvSwVersion.setText(jsonObj.getString("sw_version"));
				edtModelName.setHint(jsonObj.getString("model_name"));
				edtModelId.setHint(jsonObj.getString("model_id"));
				edtVersion.setHint(jsonObj.getString("version"));
				btnCancel.setText(btn_cancel);
				btnConfirm.setText(btn_ok);
				
				// Hide the bottom bar while the soft keyboard takes up the screen
				llyDialog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			        @Override
			        public void onGlobalLayout() {
			        	Rect r = new Rect();
			            llyDialog.getWindowVisibleDisplayFrame(r);
			            int screenHeight = llyDialog.getRootView().getHeight();
			            int keyboardHeight = screenHeight - r.bottom;
			            // The keyboard counts as open when it covers more than 15% of the root
			            // height, e.g. a root of 2000 px with the visible frame ending at 1100 px
			            // leaves 900 px, above 300, so the buttons hide.
			            if (keyboardHeight > screenHeight * 0.15) {
			        		llyBottom.setVisibility(View.GONE);
			            } else {
			            	llyBottom.setVisibility(View.VISIBLE);
			            }
			        }
				});
				
				edtModelName.addTextChangedListener(new TextWatcher(){
					String beforeText = "";
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						try {
							if(arg0.length() > 12) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "12"), Toast.LENGTH_SHORT).show();
							} else if(!arg0.toString().matches("^[A-Za-z0-9]*$")) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_name").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						beforeText = arg0.toString();
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						// Keeps the cursor at the end, including after a rejected edit has
						// restored the old text.
						edtModelName.setSelection(edtModelName.getText().length());
					}
				});
				
				edtModelId.addTextChangedListener(new TextWatcher(){
					String beforeText = "";
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						try {
							if(arg0.length() > 20) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "20"), Toast.LENGTH_SHORT).show();
							} else if(!arg0.toString().matches("^[A-Za-z0-9]*$")) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_id").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						beforeText = arg0.toString();
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						edtModelId.setSelection(edtModelId.getText().length());
					}
				});
				
				edtVersion.addTextChangedListener(new TextWatcher(){
					String beforeText = "";
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						try {
							// Only digits pass. Four characters is the maximum, and the
							// confirm button requires exactly four.
							if(arg0.length() > 4) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "4"), Toast.LENGTH_SHORT).show();
							} else if(!arg0.toString().matches("^[0-9]*$")) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						beforeText = arg0.toString();
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						edtVersion.setSelection(edtVersion.getText().length());
					}
				});
				
				btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String strModelName = edtModelName.getText().toString();
						String strModelId = edtModelId.getText().toString();
						String strVersion = edtVersion.getText().toString();
						
						// An empty field shows the argument's "null" text, and a version of other
						// than four digits, e.g. "115", shows check_version; the dialog stays open
						// in both cases.
						if(TextUtils.isEmpty(strModelName) || TextUtils.isEmpty(strModelId) || TextUtils.isEmpty(strVersion)) {
							try {
								Toast.makeText(mContext, jsonObj.get("null").toString(), Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							if(strVersion.length() != 4) {
								try {
									Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								JSONObject jsonParam = new JSONObject();
								dialog.dismiss();
								
								try {
									JSONObject jsonData = new JSONObject();
									jsonData.put("MN", strModelName);
									jsonData.put("FW", "T-" + strModelId + "-" + strVersion);
									jsonData.put("FC", "SWU-OU_T-" + strModelId + "-" + strVersion + "-000000");
									jsonData.put("MI", "T-" + strModelId);
									jsonData.put("VS", "00" + strVersion);
									
									jsonParam.put("STATUS", "0");
									jsonParam.put("MSG", "SUECCESS");
									jsonParam.put("DATA", jsonData);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callback(cbId, jsonParam.toString());
							}
						}
					}
				});
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
		
	}
	
	public void nickNameDialog(final String cbId, String arg) {
		// Not guarded, so repeated calls stack dialogs. Confirm needs a non-blank nickname but
		// sends the text untrimmed as DATA; a back press or outside touch sends no reply.
		try {
			Log.e("arg", "arg : " + arg);
			final JSONObject jsonObj = new JSONObject(arg);
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOwnerActivity((Activity) mContext);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_alert_scroll);
			
			LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_scroll_content);
			TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_scroll_title);
			Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_scroll_positive);
			
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			TextView tvContent = (TextView) li.inflate(R.layout.view_text, null);
			TextView tvNickName = (TextView) li.inflate(R.layout.view_text, null);
			final EditText edtNickName = (EditText) li.inflate(R.layout.view_edittext, null);

			llyContent.addView(tvContent);
			llyContent.addView(tvNickName);
			llyContent.addView(edtNickName);

			String privacy = "";
			if(jsonObj.getString("msg_privacy").length() > 0) {
				privacy = "\n" + jsonObj.getString("msg_privacy");
			}
			tvContent.setText(jsonObj.getString("msg") + privacy + "\n\n" + jsonObj.getString("msg_ex"));
			tvTitle.setText(jsonObj.getString("title"));
			tvNickName.setText(jsonObj.getString("nickname"));
			btnConfirm.setText(btn_ok);
			
			final String strLength = jsonObj.getString("length");
			final int length = rmhUtil.convertStringToInt(strLength);
			
			edtNickName.addTextChangedListener(new TextWatcher(){
				String beforeText = "";
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					try {
						// The limit comes from the argument's length value as converted by
						// rmhUtil; over-long input is reverted with a toast.
						if(arg0.length() > length) {
							edtNickName.setText(beforeText);
							Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), strLength), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					beforeText = arg0.toString();
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					edtNickName.setSelection(edtNickName.getText().length());
				}
			});
			
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(edtNickName.getText().toString().trim().length() > 0) {
						dialog.dismiss();
						JSONObject jsonParam = new JSONObject();
						try {
							jsonParam.put("STATUS", "0");
							jsonParam.put("MSG", "SUECCESS");
							jsonParam.put("DATA", edtNickName.getText().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonParam.toString());
					} else {
						try {
							Toast.makeText(mContext, jsonObj.getString("nickname_check"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			dialog.show();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	protected void showSoftKeyboard(final EditText et) {
		// The Handler binds to the calling thread's looper, so these helpers must be called from a
		// looper thread such as the UI thread; the 10 ms delay lets the view settle first.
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
				// Toggles rather than shows, so a call while the keyboard is visible hides it.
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

	public void doOpenBarcode(String cbId, String arg){
		// Only the latest id is kept, and the reply is sent later by barcodeCallback with whatever
		// result text it is given.
		barcodeCallbackId = cbId;
		Intent intent = new Intent("com.samsung.vd.helptetheringrec.qrcode.SCAN"); 
		intent.putExtra("SCAN_FORMATS", "QR_CODE"); 
		((Activity)mContext).startActivityForResult(intent, BARCODE_RESULT_CODE);  	
	}
	public void barcodeCallback(String jsonStr ){ 
		callback(barcodeCallbackId,jsonStr);
	}

	public void goMarket(String cbId, String arg){
		// Opens this app's store page in a new task; no reply is sent.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
		.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(goToMarket);
	}

	public void goBrowser(String cbId, String arg){
		try {
			// Opens the argument's url in a viewer; no reply is sent.
			JSONObject jsonObj = new JSONObject(arg);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(jsonObj.getString("url"));
			intent.setData(uri); 
			mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}	    
	}


	@JavascriptInterface
	public void showLoadingBar(final String message){		
		((Activity)mContext).runOnUiThread(new Runnable(){ public void run() {
			// A call while the bar exists leaves it and its message unchanged. It can only be
			// closed by hideLoadingBar, since back presses and outside touches are disabled.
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
				int countDown = loadingBar.getProgress(); 
				if(countDown > 0) countDown = countDown - 1;
			}
		}
		});
	}	

	@JavascriptInterface
	public void hideLoadingBar(){
		// On the UI thread, like showLoadingBar, so a hide comes after the show posted before it.
		((Activity)mContext).runOnUiThread(new Runnable(){ public void run() {
		try{
			// Clearing the field lets the next showLoadingBar build a new dialog.
			if(loadingBar != null && loadingBar.isShowing()) {
				loadingBar.dismiss();
				loadingBar = null;
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		}
		});
	}

	@JavascriptInterface
	public void makeShortCut(){
		// Broadcasts a badge update with a count of 3 for this activity's component; no reply is
		// sent.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count_package_name", ((Activity)mContext).getComponentName().getPackageName());
		intent.putExtra("badge_count_class_name", ((Activity)mContext).getComponentName().getClassName());
		intent.putExtra("badge_count", 3);
		mContext.sendBroadcast(intent);
	}


	class updateOTATask extends AsyncTask<Void, Void, Void> {
		/**
		 * Shows a progress dialog, then in the background switches Wi-Fi off when connection info
		 * exists and waits 1.5 s either way. Afterwards it opens UpdateOTA's dialog, which sends
		 * the page's reply.
		 */
		ProgressDialog d = new ProgressDialog(mContext);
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
			UpdateOTA(mcbId, marg);
		}

		protected Void doInBackground(Void... params) {

			try { 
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
			// Deletes children before the directory itself; a plain file skips the loop and is
			// just deleted.
			if( dir.isDirectory() ){
				File[] childFileList = dir.listFiles();
				for(File childFile : childFileList)
					if(childFile.isDirectory()) deleteDir(childFile);
					else childFile.delete();
			}
			dir.delete();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getUserName() {
		try{
			// Logs every column name and value of each profile row; an empty profile logs nothing.
			// Nothing is returned to the page.
			ContentResolver cr = ((Activity)mContext).getApplication().getContentResolver();
			Cursor c = cr.query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);

			// An empty profile has no first row: nothing is logged and the cursor is closed.
			if(c.moveToFirst())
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
			// RUNNING_MODE is "ACTIVE", never "TEST", so STATUS is always "0" and the callback
			// always gets {"STATUS":"0"}.
			if(RUNNING_MODE.equals("TEST")){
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
		// Stores the language with double quotes stripped, e.g. "\"ko\"" becomes ko; null or empty
		// input is ignored.
		if(language != null && language.length() > 0){
			SharedPreferences pref = mContext.getSharedPreferences("LocalSet",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("appLanguage", language.replaceAll("\"", ""));
			editor.commit();

		}
	}
	//국가코드 저장
	public void setCountryCode(String country){
		// Stored the same way as the language; getCountryCode reads it back only in TEST mode.
		if(TextUtils.isEmpty(country) == false){
			SharedPreferences pref = mContext.getSharedPreferences("LocalSet",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("appCountryCode", country.replaceAll("\"", ""));
			editor.commit();
		}
	}

	public String getCountryCode(){
		// In ACTIVE mode the saved code is skipped. The network country comes first, then the SIM
		// country, then the locale country, each upper-cased, e.g. an empty network value with SIM
		// "kr" gives "KR".
		String countryCode = "";
		try{
			if(RUNNING_MODE.equals("TEST")){
				SharedPreferences pref = mContext.getSharedPreferences("LocalSet",Context.MODE_PRIVATE);
				if(TextUtils.isEmpty(pref.getString("appCountryCode", "")) == false){
					countryCode = pref.getString("appCountryCode", "");
				}
			}
			if(TextUtils.isEmpty(countryCode)){

				final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				if(TextUtils.isEmpty(tm.getNetworkCountryIso().toUpperCase()) == false){
					countryCode = tm.getNetworkCountryIso().toUpperCase();
				}else if(TextUtils.isEmpty(tm.getSimCountryIso().toUpperCase()) == false){
					countryCode = tm.getSimCountryIso().toUpperCase();
				}else{
					countryCode = mContext.getResources().getConfiguration().locale.getCountry().toUpperCase();
				}
			}

			if(RUNNING_MODE.equals("TEST"))
				setCountryCode(countryCode);

		}catch(Exception e){
			e.printStackTrace();
		}
		return countryCode;
	}

	public static String getLocalIpAddress(int mode) {
		// Returns the first non-loopback address of the requested family, in the order the
		// interfaces are listed. Other mode values, no match or a SocketException return null.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						switch(mode){
						case 1:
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
		// Fills the msg format with the length value, e.g. "%s" with "20" shows "20". No reply is
		// sent, and it runs on the UI thread because CommFunction re-posts first.
		try {
			JSONObject jsonObj = new JSONObject(arg);
			String length = jsonObj.getString("length");
			String msg = jsonObj.getString("msg"); 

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
		// Same formatting as showToast(cbId, arg).
		try {
			JSONObject jsonObj = new JSONObject(arg);
			String length = jsonObj.getString("length");
			String msg = jsonObj.getString("msg"); 


			Toast.makeText(mContext, String.format(msg, length), Toast.LENGTH_SHORT).show(); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	public String sha1Hash(String toHash) {
		try
		{	String hash = "";
		// Hashes the string's default-charset bytes. Adding 0x100 before the hex conversion gives
		// three digits, and dropping the first one leaves a zero-padded pair, e.g. byte 0x0a gives
		// "10a" and then "0a", for 40 characters in all.
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(toHash.getBytes());
		byte[] digest = md.digest();
		StringBuffer sb = new StringBuffer();
		for (byte b : digest) {
			sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
		}

		hash = sb.toString();
		return hash;
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}


	public String getNowDateTime(String format){
		// Uses the US locale so month names, AM/PM markers and digits come out the same on every
		// device.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);

		Calendar calendar = Calendar.getInstance();   

		String todayDate = dateFormat.format(calendar.getTime()).toString();
		return todayDate;
	}

	public String getNowDate(){
		// Returns year, month and day with no separator, e.g. month 3 day 5 gives the year
		// followed by "0305".
		return getNowDate("");
	}

	public String getNowDate(String mark){

		Calendar cal = Calendar.getInstance();

		String date = "";

		date += Integer.toString(cal.get(Calendar.YEAR));

		// Calendar months start at 0, hence the +1; months and days below 10 get a leading zero.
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
		// Groups digits with the default locale's grouping symbol, e.g. "1234567" gives
		// "1,234,567" and "1234.56" gives "1,234.6", since one decimal place is kept. With
		// ignoreZero, a zero value such as "0.0" is returned unchanged; non-numeric text is
		// returned as given and "" gives "".
		if(string.length() == 0) return "";
		try{
			if(string.indexOf(".") >= 0){
				double value = Double.parseDouble(string);
				if(ignoreZero && value == 0) return string;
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
		/**
		 * Shows a non-cancelable progress dialog titled by mode, switches the hotspot in the
		 * background through setWifiApEnabled, then dismisses the dialog and finishes the activity
		 * when mFinish is set.
		 */
		ProgressDialog d = new ProgressDialog(mContext);

		boolean mMode = false;
		boolean mFinish = false;

		public SetWifiAPTask(boolean mode, boolean finish) {
			mMode = mode;
			mFinish = finish;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			d.setTitle(mMode ? wifi_enable_message:wifi_disable_message); 
			d.setMessage(wifi_wait);
			d.setCanceledOnTouchOutside(false);
			d.setCancelable(false);
			d.show();
		}

		protected void onPostExecute (Void aVoid){
			super.onPostExecute(aVoid);
			try{
				// Dismissing can throw IllegalArgumentException when the window is already gone;
				// it is ignored so the finish step still runs.
				d.dismiss();
			}catch (IllegalArgumentException e){}
			if(mFinish ) ((Activity)mContext).finish();
		}

		protected Void doInBackground (Void...params){
			setWifiApEnabled(this.mMode);
			return null;
		}
	}

}
