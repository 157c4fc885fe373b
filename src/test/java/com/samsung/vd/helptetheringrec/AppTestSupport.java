package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import device.HotspotWifiManager;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in its host with the hotspot stand-in and talks to the page's bridge. */
abstract class AppTestSupport {

    protected Application app;
    protected HotspotWifiManager hotspot;
    protected Activity activity;
    protected WebView webView;
    protected HybridClass bridge;
    private int lastId;

    protected void start() {
        start("kr");
    }

    protected void start(String networkCountry) {
        app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, since onCreate calls RmhServiceUtil.getInstance.
        RmhServiceUtil.mContext = app;
        // The default "kr" lets the country check pass, so the page loads and RunningCheckService
        // starts.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(networkCountry);
        WifiConfiguration deviceAp = new WifiConfiguration();
        deviceAp.SSID = "DeviceAP";
        deviceAp.preSharedKey = "device-pass";
        deviceAp.allowedKeyManagement.set(4); // WPA2_PSK
        deviceAp.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        deviceAp.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        deviceAp.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        // Installed as the Wi-Fi service before setup, because onCreate reads WIFI_SERVICE only
        // once.
        hotspot = new HotspotWifiManager(app, deviceAp);
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, hotspot);

        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        webView = (WebView) activity.findViewById(R.id.main_webview);
        // Looked up by the same name the activity registers.
        bridge = (HybridClass) shadowOf(webView).getJavascriptInterface("HybridClass");
    }

    /** The page calls a function through CommFunction; returns the callback id it used. */
    protected String call(String name, String arg) {
        // Ids count up per test instance, so each reply can be matched to its call.
        String id = "cb" + (++lastId);
        fromPage(() -> bridge.CommFunction(name, "", id, arg));
        return id;
    }

    /** Runs the page's call on a thread with no looper, as the WebView's bridge thread is, then the main looper. */
    protected static void fromPage(Runnable script) {
        // join comes before idle, so everything the call posts is queued before the main looper
        // runs it.
        Thread bridgeThread = new Thread(script, "JavaBridge");
        bridgeThread.start();
        try {
            bridgeThread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the page gets the reply for id, and returns its JSON. */
    protected JSONObject reply(String id) throws Exception {
        // A reply has the form CbMgr.returnCbFunc("id", {...}). Dropping the prefix and the final
        // ')' leaves the JSON.
        String prefix = "CbMgr.returnCbFunc(" + JSONObject.quote(id) + ", ";
        waitFor(() -> {
            // Only the last evaluated script is seen, so a later script hides an earlier reply.
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith(prefix);
        });
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    /** The last launcher badge broadcast the app sent, or null. */
    protected Intent badge() {
        // Keeps the last match, so the newest badge broadcast wins.
        Intent badge = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                badge = intent;
            }
        }
        return badge;
    }

    /** Runs the main looper, for about 30 s at most, until the condition holds. */
    protected static void waitFor(Condition condition) throws Exception {
        // 1500 tries with a 20 ms sleep each is about 30 s, not counting the time spent idling.
        for (int tries = 0; tries < 1500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        // Checks once more after the last sleep, so a condition met at the very end still passes.
        assertTrue("timed out", condition.holds());
    }

    interface Condition {
        boolean holds() throws Exception;
    }
}
