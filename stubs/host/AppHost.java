/*
 * Starts the app in its host. Robolectric stands in for the Android device: this runs
 * WebViewActivity with the network country KR, lets the page's bridge answer one call, and
 * prints what the page was shown. Run it with the start command in README.md.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import com.samsung.vd.helptetheringrec.HybridClass;
import com.samsung.vd.helptetheringrec.R;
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

        Activity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.main_webview);
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());

        HybridClass bridge = (HybridClass) shadowOf(webView).getJavascriptInterface("HybridClass");
        bridge.CommFunction("hotspotCheck", "", "cb1", "");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("reply: " + shadowOf(webView).getLastEvaluatedJavascript());
    }
}
