/*
 * Checks the bridge's device-facing functions against the host: traffic counters, the hotspot and
 * the app-close watch, battery, SIM, network, phone info, tethering settings, the ARP table and
 * USB broadcasts. Each test starts the activity in setUp and points SysClassNet at a per-test copy
 * of the wlan0 counter files. It then calls functions as the page would and reads their JSON
 * replies. Counter growth is written straight into those files, and the data usage log is read
 * back from external storage.
 */
package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends AppTestSupport {

    @Rule
    public TemporaryFolder sysClassNet = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        start();
        // The stand-in counters folder, copied so that a test can let the counters grow.
        File statistics = sysClassNet.newFolder("wlan0", "statistics");
        for (String counter : new String[] {"rx_bytes", "tx_bytes"}) {
            // Files.copy throws if a source file is missing; the stubs path is resolved against
            // the working directory the tests run in.
            Files.copy(new File("stubs/net/wlan0/statistics", counter).toPath(), new File(statistics, counter).toPath());
        }
        // The trailing slash is needed because readCounter appends the interface name directly
        // onto this root.
        SysClassNet.SYS_CLASS_NET = sysClassNet.getRoot().getPath() + "/";
    }

    /**
     * Keeps the format readCounter parses: a file holding 1000 grown by 1024 becomes 2024 followed
     * by a newline.
     */
    private void grow(String counter, long by) throws Exception {
        File file = new File(sysClassNet.getRoot(), "wlan0/statistics/" + counter);
        long now = Long.parseLong(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
        Files.write(file.toPath(), (now + by + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private String dataUsage() throws Exception {
        // Throws NoSuchFileException if the app has not written the log yet.
        File file = new File(Environment.getExternalStorageDirectory(), "SamsungRMH/dataUsage.txt");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Replaces the running-task list with one task whose top activity is className in this app's
     * package. The watch test switches this between the app's activity and a launcher.
     */
    private void topActivity(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), className);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void checkDataTransferCountsGrowthSinceHotspotOnAndClearEndsTheSession() throws Exception {
        // The host's traffic counts agree with the counters folder: all of it on wlan0.
        ShadowTrafficStats.setTotalRxBytes((int) SysClassNet.getRxBytes("wlan0"));
        ShadowTrafficStats.setTotalTxBytes((int) SysClassNet.getTxBytes("wlan0"));
        ShadowTrafficStats.setMobileRxBytes(0);
        ShadowTrafficStats.setMobileTxBytes(0);
        reply(call("wifiApIsOn", "{}"));
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        bridge.closeTimerHotspot();

        // The first check after the hotspot comes on reports zero growth and starts the log with a
        // START line.
        JSONObject first = reply(call("checkDataTransfer", "")).getJSONObject("DATA");
        assertEquals("0.0", first.getString("RX_END"));
        assertEquals("0.0", first.getString("TX_END"));
        assertEquals("0.0", first.getString("SUM_END"));
        assertTrue(dataUsage().startsWith("Wi-Fi Hotspot START ("));

        grow("rx_bytes", 3145728);
        grow("tx_bytes", 1048576);
        // Growth is measured from the counters at the first check. RX 3145728 plus TX 1048576 is
        // 4194304 bytes, and 4194304 / 1048576 gives SUM_END 4.0, which the END line below states
        // in MB.
        JSONObject data = reply(call("checkDataTransfer", "")).getJSONObject("DATA");
        assertEquals("3145728.0", data.getString("RX_END"));
        assertEquals("1048576.0", data.getString("TX_END"));
        assertEquals("4.0", data.getString("SUM_END"));

        // Clearing appends the total and an END line; later growth no longer shows, since the last
        // check reports RX_END 0.0 despite 1024 more bytes.
        assertEquals("0", reply(call("clearDataTransfer", "")).getString("STATUS"));
        assertTrue(dataUsage().contains("Total Data Usage : 4.0 MB\nWi-Fi Hotspot END ("));

        grow("rx_bytes", 1024);
        assertEquals("0.0", reply(call("checkDataTransfer", "")).getJSONObject("DATA").getString("RX_END"));
    }

    @Test
    public void appExitWithTheHotspotOnClearsTheCountersTurnsItOffAndFinishes() throws Exception {
        // The first check writes the START line, so the log already exists when the exit path
        // appends END.
        reply(call("checkDataTransfer", ""));
        hotspot.setWifiApEnabled(null, true);

        // AppExit is called from a thread without a looper, as the page would call it. The
        // positive button of the dialog it shows leads to the hotspot going off, the END line and
        // the activity finishing.
        fromPage(bridge::AppExit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_confirm_positive).performClick();
        waitFor(() -> activity.isFinishing());

        assertFalse(hotspot.isWifiApEnabled());
        assertTrue(dataUsage().contains("Wi-Fi Hotspot END ("));
    }

    @Test
    public void closeWatchTurnsTheHotspotOffOnceTheAppIsGone() throws Exception {
        hotspot.setWifiApEnabled(null, true);
        // Creating the service schedules the watch alarm. Clearing started services afterwards
        // drops the start made by WebViewActivity, so getNextStartedService below sees only
        // services started later.
        ServiceController<RunningCheckService> watchService = Robolectric.buildService(RunningCheckService.class).create();
        shadowOf(app).clearStartedServices();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm watch = alarms.peekNextScheduledAlarm();

        topActivity(WebViewActivity.class.getName());
        watch.operation.send();
        // A condition that always holds idles the main looper once, which lets work posted by the
        // alarm run before the asserts.
        waitFor(() -> true);
        // With the app's own activity on top, the alarm stays scheduled and no service starts.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, alarms.getScheduledAlarms().size());

        topActivity("com.android.launcher.Launcher");
        watch.operation.send();
        waitFor(() -> true);
        // With another app on top, the watch starts hotspotKillService, cancels its alarm and
        // stops RunningCheckService.
        Intent kill = shadowOf(app).getNextStartedService();
        assertEquals(hotspotKillService.class.getName(), kill.getComponent().getClassName());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(RunningCheckService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The kill service turns the hotspot off on its own thread, so the test polls instead of
        // checking once.
        Robolectric.buildService(hotspotKillService.class, kill).create().startCommand(0, 1);
        waitFor(() -> !hotspot.isWifiApEnabled());

        // Newer platforms list no task at all once the app's own task is gone.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        watch.operation.send();
        waitFor(() -> true);
        // An empty task list is handled like another app on top.
        assertEquals(hotspotKillService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        watchService.destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void usbConnectCheckAnswersPluggedByUsbOrAsksForTheCable() throws Exception {
        // Per the asserts, a sticky battery broadcast with plugged 2 makes USBConnectCheck reply
        // STATUS 0. With plugged 0 it replies USB Not Connected and shows a toast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 2));
        assertEquals("0", reply(call("USBConnectCheck", "")).getString("STATUS"));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0));
        assertEquals("USB Not Connected", reply(call("USBConnectCheck", "")).getString("MSG"));
        assertEquals("USB를 연결해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUsimAnswersWhetherASimIsPresent() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("0", reply(call("checkUsim", "")).getString("STATUS"));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("-1", reply(call("checkUsim", "")).getString("STATUS"));
    }

    @Test
    public void networkCheckAnswersConnectedOrNot() throws Exception {
        // Under the host's default connectivity the first check says CONNECTED; marking both
        // mobile and Wi-Fi as disconnected turns the answer to DISCONNECTED.
        assertEquals("CONNECTED", reply(call("networkCheck", "")).getString("MSG"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals("DISCONNECTED", reply(call("networkCheck", "")).getString("MSG"));
    }

    @Test
    public void appCheckAnswersPhoneLanguageAndCountry() throws Exception {
        // PHONE echoes the line1 number set here; LANGUAGE and COUNTRY are expected as en and KR
        // in this setup, where start() set the network country to kr.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        JSONObject reply = reply(call("AppCheck", ""));
        assertEquals("01012345678", reply.getString("PHONE"));
        assertEquals("en", reply.getString("LANGUAGE"));
        assertEquals("KR", reply.getString("COUNTRY"));
    }

    @Test
    public void testFunctionToastsAndAnswers() throws Exception {
        assertEquals("function1", reply(call("testFunction", "")).getString("DATA"));
        assertEquals("TEST", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usbTetheringMenuAsksForTheTetheringSettings() {
        // Called directly on the test thread; the tethering screen is identified by the class name
        // of the started activity's component.
        bridge.UsbTetheringMenu();
        assertEquals("com.android.settings.TetherSettings",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getClientListToastsEachMacAddressInTheArpTable() throws Exception {
        // Reads the host's own ARP table, so the test needs a /proc/net/arp file; one toast is
        // expected for each line after the header.
        List<String> arp = Files.readAllLines(new File("/proc/net/arp").toPath());
        fromPage(bridge::getClientList);
        assertEquals(arp.size() - 1, ShadowToast.shownToastCount());
    }

    @Test
    public void usbIntentReceiverToastsConnectDisconnectAndOther() throws Exception {
        // The UMS intents go through the registered receiver and are delivered on the main looper,
        // hence the idles. ACTION_POWER_CONNECTED is handed straight to a new receiver and ends in
        // the USB other toast.
        app.sendBroadcast(new Intent("android.intent.action.UMS_CONNECTED"));
        waitFor(() -> true);
        assertEquals("USB Connected", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent("android.intent.action.UMS_DISCONNECTED"));
        waitFor(() -> true);
        assertEquals("USB Disconnected", ShadowToast.getTextOfLatestToast());
        new UsbIntentReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals("USB other", ShadowToast.getTextOfLatestToast());
    }
}
