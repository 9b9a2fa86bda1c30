/*
 * Receives every notification the system posts once notification access is granted, with no filter
 * by package. It relays each one's package, title, text and arrival time as a broadcast delivered
 * only inside this app. A short, time-limited wake lock is held around the relay so the device
 * does not sleep before the broadcast is sent. Removals are ignored.
 */
package com.example.myapplication;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class MyNotificationListener extends NotificationListenerService {
    private static final String TAG = "GoDriveEarnListener";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Listener created");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Taken first, so the timestamp is as close to arrival as this method can make it.
        long msgReceived = System.currentTimeMillis();
        String pkg = sbn.getPackageName();

        // Acquire a short WakeLock while the broadcast is sent
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = null;
        if (pm != null) {
            try {
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GoDriveEarn:shortWake");
                // The timeout makes the system release the lock after 1.5 s even if the release
                // below is never reached.
                wl.acquire(1500L); // hold up to 1.5s
            } catch (Exception e) {
                Log.w(TAG, "WakeLock failed: " + e);
            }
        }

        // extract title/text (quick)
        String title = "";
        String text = "";
        Notification n = sbn.getNotification();
        if (n != null && n.extras != null) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence tx = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            // Missing extras leave both fields empty rather than null, so receivers always get
            // strings.
            title = t != null ? t.toString() : "";
            text = tx != null ? tx.toString() : "";
        }

        Log.i(TAG, "Pkg=" + pkg + " t=" + msgReceived);

        // Broadcast payload
        Intent i = new Intent("com.godriveearn.NOTIF_QUICK");
        // setPackage limits delivery to receivers inside this app.
        i.setPackage(getPackageName());
        i.putExtra("pkg", pkg);
        i.putExtra("title", title);
        i.putExtra("text", text);
        i.putExtra("timestamp", msgReceived);
        sendBroadcast(i);

        // release wakelock if acquired
        if (wl != null) {
            try { if (wl.isHeld()) wl.release(); } catch (Exception e) { /* ignore */ }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // no-op
    }
}
