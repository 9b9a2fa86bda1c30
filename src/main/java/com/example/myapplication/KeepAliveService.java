/*
 * Minimal foreground service that posts a fixed notification on a low-importance channel as soon
 * as it is created, then stays running and is restarted by the system if killed.
 */
package com.example.myapplication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class KeepAliveService extends Service {
    private static final String CH_ID = "godriveearn_channel";

    /**
     * startForeground runs in onCreate, so it happens once per instance and before the first
     * onStartCommand, in time for a start made with startForegroundService.
     */
    @Override public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        // On Android 8 and later the channel's IMPORTANCE_LOW decides how this notification
        // appears; PRIORITY_MAX only matters on older versions.
        Notification n = new NotificationCompat.Builder(this, CH_ID)
                .setContentTitle("GoDriveEarn is optimizing trip notifications")
                .setContentText("GoDriveEarn is running to reduce local notification delay")
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
        startForeground(101, n);
    }

    private void createNotificationChannel() {
        NotificationChannel ch = new NotificationChannel(
                CH_ID,
                "GoDriveEarn",
                NotificationManager.IMPORTANCE_LOW
        );
        ch.setDescription("Keeps GoDriveEarn alive to reduce notification latency");
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) nm.createNotificationChannel(ch);
    }

    @Nullable @Override public IBinder onBind(Intent intent) { return null; }
    @Override public int onStartCommand(Intent intent, int flags, int startId) { return START_STICKY; }
}
