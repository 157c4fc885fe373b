/*
 * Checks how WebViewActivity starts, with the network country passed to start. With kr it loads
 * the bundled index page, exposes the bridge and starts RunningCheckService. With us it shows the
 * not-supported notice and finishes only once that notice is closed.
 */
package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestSupport {

    @Test
    public void startLoadsThePageJoinsTheBridgeAndStartsTheCloseWatch() {
        start("kr");
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());

        // The answer reaches the page as a CbMgr.returnCbFunc script carrying the callback id, so
        // the main looper must idle before the evaluated script can be read.
        bridge.CommFunction("runningMode", "", "cb1", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CbMgr.returnCbFunc(\"cb1\", {\"STATUS\":\"0\"})", shadowOf(webView).getLastEvaluatedJavascript());

        assertEquals(RunningCheckService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unsupportedCountryShowsTheNoticeAndClosingItFinishes() {
        start("us");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This app is not supported in your country.",
                ((TextView) ((ViewGroup) dialog.findViewById(R.id.lly_dialog_alert_content)).getChildAt(0)).getText().toString());
        // The activity stays open while the notice is showing. Pressing its button and idling the
        // looper then finishes it.
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btn_dialog_alert_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
