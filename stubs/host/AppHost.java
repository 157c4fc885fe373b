/*
 * Starts the app in its host. Robolectric stands in for the Android device: this hands in the
 * hotspot stand-in and the wlan0 counters folder, runs WebViewActivity with the network country
 * KR, lets the page's bridge answer a few calls, and prints what the page was shown. Run it with
 * the start command in README.md.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import device.HotspotWifiManager;
import com.samsung.vd.helptetheringrec.HybridClass;
import com.samsung.vd.helptetheringrec.R;
import com.samsung.vd.helptetheringrec.SysClassNet;
import com.samsung.vd.helptetheringrec.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        WifiConfiguration deviceAp = new WifiConfiguration();
        deviceAp.SSID = "AndroidAP";
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.WIFI_SERVICE, new HotspotWifiManager(app, deviceAp));
        SysClassNet.SYS_CLASS_NET = "stubs/net/";

        Activity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.main_webview);
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());

        HybridClass bridge = (HybridClass) shadowOf(webView).getJavascriptInterface("HybridClass");
        for (String name : new String[] {"hotspotCheck", "checkDataTransfer", "runningMode"}) {
            bridge.CommFunction(name, "", name, "");
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("reply: " + shadowOf(webView).getLastEvaluatedJavascript());
        }
    }
}
