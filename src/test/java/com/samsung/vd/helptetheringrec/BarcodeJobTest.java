/*
 * Drives doOpenBarcode end to end. The bridge starts a scan activity for a result, and the test
 * checks that it resolves to the barcode capture screen. It then feeds back an OK result and a
 * cancelled result and reads the replies the page would get.
 */
package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeJobTest extends AppTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void doOpenBarcodeOpensTheScannerAndAnswersItsResult() throws Exception {
        start();
        String id = call("doOpenBarcode", "");
        // This is the Intent that doOpenBarcode launched; resolving it shows which activity the
        // package manager would open.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        ResolveInfo scanner = app.getPackageManager().resolveActivity(scan, 0);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scanner.activityInfo.name);

        Class<? extends Activity> capture = (Class<? extends Activity>) Class.forName(scanner.activityInfo.name);
        Activity opened = Robolectric.buildActivity(capture, new Intent(scan)).setup().get();
        assertEquals("BarcodeView", opened.findViewById(
                com.google.zxing.client.android.R.id.zxing_barcode_surface).getClass().getSimpleName());

        // receiveResult delivers to WebViewActivity.onActivityResult, which replies STATUS 0 with
        // the SCAN_RESULT extra as DATA.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "T-KTM2|UN55KS8000|1200"));
        JSONObject read = reply(id);
        assertEquals("0", read.getString("STATUS"));
        assertEquals("T-KTM2|UN55KS8000|1200", read.getString("DATA"));

        String cancelled = call("doOpenBarcode", "");
        // A null Intent with RESULT_CANCELED takes the else branch and replies STATUS -1.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("-1", reply(cancelled).getString("STATUS"));
    }
}
