/*
 * Checks the hotspot jobs the page calls through the bridge. Turning the hotspot on saves the
 * device's own hotspot setup in the WifiApConf preferences and switches to the app's network.
 * Turning it off puts that setup back and removes the saved copy. hotspotCheck reports the live
 * state. Each test starts the app fresh and reaches the device hotspot through the hotspot field.
 */
package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.os.Looper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotspotJobsTest extends AppTestSupport {

    /**
     * The hotspot setup the device has before any job runs, so the tests can compare the restored
     * setup against it.
     */
    private WifiConfiguration device;

    @Before
    public void setUp() {
        start();
        // Captured after start and before any job changes the hotspot.
        device = hotspot.getWifiApConfiguration();
    }

    private SharedPreferences savedSetup() {
        return app.getSharedPreferences("WifiApConf", Context.MODE_PRIVATE);
    }

    @Test
    public void wifiApIsOnSavesTheDeviceSetupAndStartsTheTimer() throws Exception {
        // STATUS 0 means success. The app's network name replaces the device's while the hotspot
        // is on, and the device's SSID is saved with INSERT marking that a saved copy exists.
        JSONObject reply = reply(call("wifiApIsOn", "{}"));
        assertEquals("0", reply.getString("STATUS"));
        assertTrue(hotspot.isWifiApEnabled());
        assertEquals("RMH_Connection", hotspot.getWifiApConfiguration().SSID);
        assertTrue(savedSetup().getBoolean("INSERT", false));
        assertEquals("DeviceAP", savedSetup().getString("SSID", ""));
        // intTime 10 shows the timer started. closeTimerHotspot ends it before the test finishes.
        assertEquals(10, bridge.intTime);
        bridge.closeTimerHotspot();
    }

    @Test
    public void wifiApIsOffRestoresTheDeviceSetup() throws Exception {
        reply(call("wifiApIsOn", "{}"));
        JSONObject reply = reply(call("wifiApIsOff", "{}"));
        assertEquals("0", reply.getString("STATUS"));
        assertFalse(hotspot.isWifiApEnabled());
        assertEquals("DeviceAP", hotspot.getWifiApConfiguration().SSID);
        assertEquals("device-pass", hotspot.getWifiApConfiguration().preSharedKey);
        // Turning off removes INSERT along with the saved setup and sets intTime back to 0.
        assertFalse(savedSetup().contains("INSERT"));
        assertEquals(0, bridge.intTime);
        WifiConfiguration restored = hotspot.getWifiApConfiguration();
        // The bitsets are compared as well as SSID and key, so the security type must also come
        // back unchanged.
        assertEquals(device.allowedGroupCiphers, restored.allowedGroupCiphers);
        assertEquals(device.allowedPairwiseCiphers, restored.allowedPairwiseCiphers);
        assertEquals(device.allowedKeyManagement, restored.allowedKeyManagement);
    }

    @Test
    public void wifiApIsOffRestoresAnOpenDeviceSetup() throws Exception {
        // The captured setup object is edited before the job runs, so wifiApIsOn saves an open
        // setup: KeyMgmt.NONE and no pairwise ciphers.
        device.allowedKeyManagement.clear();
        device.allowedKeyManagement.set(KeyMgmt.NONE);
        device.allowedPairwiseCiphers.clear();
        reply(call("wifiApIsOn", "{}"));
        reply(call("wifiApIsOff", "{}"));
        assertEquals(device.allowedKeyManagement, hotspot.getWifiApConfiguration().allowedKeyManagement);
    }

    @Test
    public void wifiApIsOnFailsOnADeviceWithoutTheHiddenSwitch() throws Exception {
        // A plain WifiManager over IWifiManager.Default has no hidden setWifiApEnabled to call,
        // and the job answers STATUS -1.
        bridge.wifi = new WifiManager(app, new IWifiManager.Default(), Looper.getMainLooper());
        assertEquals("-1", reply(call("wifiApIsOn", "{}")).getString("STATUS"));
    }

    @Test
    public void hotspotCheckAnswersWhatTheDeviceSays() throws Exception {
        // DATA answers off or on from the hotspot's current state, which is flipped here directly
        // on the device and not through a job.
        assertEquals("off", reply(call("hotspotCheck", "")).getString("DATA"));
        hotspot.setWifiApEnabled(null, true);
        assertEquals("on", reply(call("hotspotCheck", "")).getString("DATA"));
    }
}
