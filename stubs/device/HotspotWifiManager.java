/*
 * Stand-in for the device's Wi-Fi hotspot. Android 8 removed the hidden
 * WifiManager.setWifiApEnabled(WifiConfiguration, boolean) that the bridge calls by reflection;
 * this WifiManager keeps the hotspot state as the older API reported it (10 disabling,
 * 11 disabled, 12 enabling, 13 enabled, 14 failed), applies the configuration it is given when
 * the hotspot goes on, and answers the hotspot configuration. A run hands it in as the
 * WIFI_SERVICE (ShadowApplication.setSystemService) before the app starts.
 */
package device;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

public class HotspotWifiManager extends WifiManager {

    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLED = 13;

    private int apState = WIFI_AP_STATE_DISABLED;
    private WifiConfiguration apConfig;

    /** The device starts with its hotspot off and its own hotspot setup. */
    public HotspotWifiManager(Context context, WifiConfiguration deviceConfig) {
        super(context, new IWifiManager.Default(), Looper.getMainLooper());
        apConfig = deviceConfig;
    }

    /**
     * Switches at once and always returns true; the device passes through enabling or disabling
     * first.
     */
    public synchronized boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        if (enabled && config != null) {
            apConfig = config;
        }
        apState = enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
        return true;
    }

    @Override
    public synchronized boolean isWifiApEnabled() {
        return apState == WIFI_AP_STATE_ENABLED;
    }

    @Override
    public synchronized int getWifiApState() {
        return apState;
    }

    @Override
    public synchronized WifiConfiguration getWifiApConfiguration() {
        return apConfig;
    }
}
