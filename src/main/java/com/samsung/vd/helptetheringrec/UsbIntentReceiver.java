/*
 * Shows a long toast for each broadcast it receives, naming a USB mass-storage connect, a
 * disconnect, or any other action.
 */
package com.samsung.vd.helptetheringrec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UsbIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An else-if chain despite the indentation: each broadcast shows exactly one of the three
        // toasts.
        if (intent.getAction().equals("android.intent.action.UMS_CONNECTED")) 
        Toast.makeText(context, "USB Connected", Toast.LENGTH_LONG).show();
            // Usb connected 
            else if (intent.getAction().equals("android.intent.action.UMS_DISCONNECTED")) 
                Toast.makeText(context, "USB Disconnected", Toast.LENGTH_LONG).show();
                    // Usb disconnected 
                    else
                        // Other action.... 
                        Toast.makeText(context, "USB other", Toast.LENGTH_LONG).show(); 
    }
}
