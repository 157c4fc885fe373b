/*
 * Checks the page jobs that touch neither the hotspot nor the servers: dialog texts, toasts, the
 * saved locale, product info and firmware badge counts, outside links, the loading bar, the
 * shortcut badge and two logging jobs. Most tests call the bridge the way the page does, by job
 * name with a JSON or quoted-string argument. They read the results back through Robolectric
 * shadows of dialogs, toasts, started activities, badge broadcasts, logs and shared preferences.
 */
package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest extends AppTestSupport {

    @Before
    public void setUp() {
        start();
    }

    /**
     * LocalSet is the preferences file that setLocal and setCountryCode write to.
     */
    private SharedPreferences localSet() {
        return app.getSharedPreferences("LocalSet", Context.MODE_PRIVATE);
    }

    /**
     * Keeps only the message text of each entry logged under the tag, in logging order, so tests
     * can compare whole lines.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void changeMessageRetitlesTheDialogsAndANewStartReplaysIt() throws Exception {
        JSONObject message = new JSONObject();
        // Each dialog text key gets its own name plus " (en)" as its value, so an assertion can
        // tell which key a widget took its text from.
        for (String key : new String[] {"dialog_title", "exit_message", "wifi_enable_message", "wifi_disable_message",
                "wifi_wait", "btn_ok", "btn_close", "btn_cancel", "network_time", "network_title", "network_msg",
                "program_info", "program_info_msg"}) {
            message.put(key, key + " (en)");
        }
        call("changeMessage", new JSONObject().put("message", message).toString());

        // The alert shown after changeMessage must use the new title and OK button texts.
        call("alert", "{\"msg\":\"hello\"}");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("dialog_title (en)", ((TextView) alert.findViewById(R.id.tv_dialog_alert_title)).getText().toString());
        assertEquals("btn_ok (en)", ((TextView) alert.findViewById(R.id.btn_dialog_alert_positive)).getText().toString());

        // A second WebViewActivity, built after the change, gets a new HybridClass whose fields
        // already hold the changed texts. This shows the change outlasts the page that made it.
        WebView again = (WebView) Robolectric.buildActivity(WebViewActivity.class).setup().get().findViewById(R.id.main_webview);
        HybridClass replayed = (HybridClass) shadowOf(again).getJavascriptInterface("HybridClass");
        assertEquals("btn_ok (en)", replayed.btn_ok);
        assertEquals("program_info_msg (en)", replayed.program_info_msg);
    }

    @Test
    public void changeExitMessageIsWhatTheExitDialogSays() {
        // The content string inside the message object becomes the first child of the confirm
        // dialog that AppExit opens.
        call("changeExitMessage", "{\"message\":{\"content\":\"정말 종료할까요?\"}}");
        bridge.AppExit();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lly_dialog_confirm_content);
        assertEquals("정말 종료할까요?", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void showToastFormatsTheMessageWithTheLength() {
        // msg is a format pattern and length fills its %s, so "20" lands at the front of the toast
        // text.
        call("showToast", "{\"msg\":\"%s자 까지 입력할 수 있습니다.\",\"length\":\"20\"}");
        assertEquals("20자 까지 입력할 수 있습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setLocalAndSetCountryCodeAreSavedWithoutQuotes() {
        // Both arguments arrive as JSON strings with quotes, and the values are stored without
        // them: "\"ko\"" saves ko.
        call("setLocal", "\"ko\"");
        call("setCountryCode", "\"KR\"");
        assertEquals("ko", localSet().getString("appLanguage", ""));
        assertEquals("KR", localSet().getString("appCountryCode", ""));
    }

    @Test
    public void getProductInfoFailsWhenNothingIsStoredAndAnswersWhatAddProductInfoAdded() throws Exception {
        // With nothing stored the job fails with STATUS -1. After addProductInfo it answers STATUS
        // 0 and PRODUCT, a JSON array string whose first entry is the added product.
        assertEquals("-1", reply(call("getProductInfo", "")).getString("STATUS"));
        call("addProductInfo", "{\"NN\":\"거실\",\"VS\":\"1200\",\"NV\":\"1200\",\"RL\":\"mobile_qr\"}");
        JSONObject reply = reply(call("getProductInfo", ""));
        assertEquals("0", reply.getString("STATUS"));
        assertEquals("거실", new JSONArray(reply.getString("PRODUCT")).getJSONObject(0).getString("NN"));
    }

    @Test
    public void saveProductInfoCountsProductsWithNewerFirmwareForTheBadgeAndSwUpgradeCount() throws Exception {
        // The first product's NV 1300.0 is above its VS 1200.0 and the third's 001250 is above
        // 001200, while the second's two values are equal. That makes two newer products for both
        // the badge and swUpgradeCount.
        call("saveProductInfo", "[{\"VS\":\"1200.0\",\"NV\":\"1300.0\",\"RL\":\"mobile_qr\"},"
                + "{\"VS\":\"001300\",\"NV\":\"001300\",\"RL\":\"mobile_user\"},"
                + "{\"VS\":\"001200\",\"NV\":\"001250\",\"RL\":\"mobile_user\"}]");
        assertEquals(2, badge().getIntExtra("badge_count", -1));
        assertEquals(2, reply(call("swUpgradeCount", "")).getInt("COUNT"));

        // An empty list clears the count. The badge drops to 0, and swUpgradeCount answers STATUS
        // 1 with no count.
        call("saveProductInfo", "");
        assertEquals(0, badge().getIntExtra("badge_count", -1));
        assertEquals("1", reply(call("swUpgradeCount", "")).getString("STATUS"));
    }

    @Test
    public void goMarketAndGoBrowserOpenTheirAddresses() {
        // goMarket opens the store page for this app's own package id. goBrowser opens its url
        // argument with ACTION_VIEW.
        call("goMarket", "");
        assertEquals("market://details?id=com.samsung.vd.helptetheringrec", shadowOf(app).getNextStartedActivity().getDataString());
        call("goBrowser", "{\"url\":\"https://www.samsung.com/sec/\"}");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.samsung.com/sec/", browser.getDataString());
    }

    @Test
    public void loadingBarShowsTheMessageUntilHidden() {
        // The loading bar is a ProgressDialog that stays up until hideLoadingBar is called.
        fromPage(() -> bridge.showLoadingBar("불러오는 중"));
        ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(bar.isShowing());
        fromPage(bridge::hideLoadingBar);
        assertFalse(bar.isShowing());

        // A hide that follows the show at once, before the show has reached the screen.
        fromPage(() -> {
            // Show and hide run back to back in one block, so the hide is queued right behind the
            // show.
            bridge.showLoadingBar("불러오는 중");
            bridge.hideLoadingBar();
        });
        // The latest dialog comes from the second show and must end up hidden, not left on screen
        // by the late show.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void makeShortCutSendsTheBadgeForTheActivity() {
        // makeShortCut sends a badge broadcast naming WebViewActivity as its class, with a count
        // of 3.
        bridge.makeShortCut();
        assertEquals(WebViewActivity.class.getName(), badge().getStringExtra("badge_count_class_name"));
        assertEquals(3, badge().getIntExtra("badge_count", -1));
    }

    @Test
    public void getUserNameLogsTheProfileRows() {
        // A contacts provider registered for this test answers every query with one display_name
        // row, so getUserName has exactly one profile row to log.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor profile = new MatrixCursor(new String[] {"display_name"});
                profile.addRow(new Object[] {"홍길동"});
                return profile;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        call("getUserName", "");
        // Each column is logged under MYLOG as a name line followed by a value line.
        assertEquals(List.of("name : display_name", "value : 홍길동"), logs("MYLOG"));
    }

    @Test
    public void showPackeageListLogsTheInstalledPackagesAndShowPackeageList2TheTrafficTable() {
        // A package with a fixed label and package name is installed through the shadow package
        // manager, so showPackeageList has a known entry to log under both.
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.example.remote";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        pack.applicationInfo.nonLocalizedLabel = "Remote";
        shadowOf(app.getPackageManager()).installPackage(pack);

        bridge.showPackeageList();
        List<String> logged = logs("TAG");
        assertTrue(logged.contains("Remote"));
        assertTrue(logged.contains("com.example.remote"));

        // The logs are cleared so the count below covers showPackeageList2 alone.
        ShadowLog.clear();
        bridge.showPackeageList2();
        // These machines have no per-UID traffic table: only the two frame lines are logged.
        assertEquals(2, logs("TAG").size());
    }
}
