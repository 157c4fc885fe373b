package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private Activity start(String networkCountry) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(networkCountry);
        return Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    @Test
    public void startLoadsThePageJoinsTheBridgeAndStartsTheCloseWatch() {
        Activity activity = start("kr");
        WebView webView = (WebView) activity.findViewById(R.id.main_webview);
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());

        HybridClass bridge = (HybridClass) shadowOf(webView).getJavascriptInterface("HybridClass");
        bridge.CommFunction("runningMode", "", "cb1", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CbMgr.returnCbFunc(\"cb1\", {\"STATUS\":\"0\"})", shadowOf(webView).getLastEvaluatedJavascript());

        assertEquals(RunningCheckService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unsupportedCountryShowsTheNoticeAndClosingItFinishes() {
        Activity activity = start("us");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This app is not supported in your country.",
                ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.lly_dialog_alert_content)).getChildAt(0)).getText().toString());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btn_dialog_alert_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
