/*
 * Runs a foreground service whose ongoing, silent notification shows one line of status text. That
 * text is replaced every five seconds by a message picked at random from a fixed array.
 * onStartCommand either stops the service, when the intent carries the stop action sent by the
 * notification's own button, or calls startBoostingNotification. That method makes sure the
 * channel exists, builds the tap and stop PendingIntents, enters the foreground and schedules the
 * updater on the shared handler. The updater and onDestroy share that handler, so clearing its
 * queue is what ends the updates.
 */
package com.example.myapplication;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import java.util.Random;

public class BoostNotificationService extends Service {

    private static final String CHANNEL_ID = "boost_channel";
    private static final int NOTIFICATION_ID = 101;
    private static final String ACTION_STOP_BOOST = "STOP_BOOST";

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * service, which is the main thread; the updater therefore runs there.
     */
    private final Handler handler = new Handler();
    private final Random random = new Random();
    /**
     * Pool for the updater. Each tick draws one index at random, so the same line can appear twice
     * in a row. Entries can be added freely because the draw uses the array length.
     */
    private final String[] statusMessages = {
            "Boosting notifications in real time ⚡",
            "Monitoring trip signals 📡",
            "Optimizing latency routes 🚀",
            "Syncing with network nodes 🌐",
            "Improving wake lock response 🔋",
            "Running in background... 🟢"
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("BoostService", "Service starting...");

        // 🧱 Handle stop button
        if (intent != null && ACTION_STOP_BOOST.equals(intent.getAction())) {
            stopSelf();
            Log.d("BoostService", "Stop action received. Stopping service...");
            // START_NOT_STICKY keeps the system from bringing the service back after this
            // deliberate stop.
            return START_NOT_STICKY;
        }

        startBoostingNotification();
        return START_STICKY; // Will restart if killed
    }

    private void startBoostingNotification() {
        try {
            // ✅ Android 13+ permission check
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Log.e("BoostService", "Notification permission not granted");
                // Returning here skips startForeground, so no notification is shown and no updater
                // is scheduled for this start.
                return;
            }

            // ✅ Create notification channel (minimal importance)
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel is built only when absent; later starts reuse the existing one, so edits
            // to these settings do not reach a channel that already exists.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID,
                        "Boost Background Channel",
                        NotificationManager.IMPORTANCE_MIN
                );
                channel.setDescription("Boost notification updater");
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
                Log.d("BoostService", "Notification channel created");
            }

            // 🟢 Intent for opening MainActivity on tap
            PendingIntent mainIntent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // 🛑 Intent for stopping service
            Intent stopIntent = new Intent(this, BoostNotificationService.class);
            stopIntent.setAction(ACTION_STOP_BOOST);
            // Request code 1, unlike the 0 used for the activity intent, keeps the two
            // PendingIntents distinct. Tapping Stop routes back into onStartCommand with
            // ACTION_STOP_BOOST.
            PendingIntent stopPendingIntent = PendingIntent.getService(
                    this,
                    1,
                    stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // 🟢 Start Foreground with initial message
            startForeground(NOTIFICATION_ID, buildSingleLineNotification("Initializing boost system ⚙️", mainIntent, stopPendingIntent));
            Log.d("BoostService", "Foreground started successfully");

            // ⏳ Start dynamic updater, in place of one from an earlier start
            handler.removeCallbacksAndMessages(null);
            // The first update is posted with no delay, so the initializing text is replaced
            // almost at once; after that the runnable reposts itself every 5000 ms.
            handler.post(updateRunnable(mainIntent, stopPendingIntent));

        } catch (Exception e) {
            Log.e("BoostService", "Boost Service error: " + e.getMessage(), e);
        }
    }

    // 🔹 Single-line notification builder
    private Notification buildSingleLineNotification(String text, PendingIntent openIntent, PendingIntent stopIntent) {
        // Each update builds a fresh notification on the same channel, and posting it under
        // NOTIFICATION_ID replaces the previous one. setSilent and setOnlyAlertOnce keep each
        // replacement from sounding or vibrating.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_boost_arrow_white)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSilent(true)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(openIntent)
                .addAction(R.drawable.ic_stop, "Stop Boost", stopIntent)
                .setStyle(null)
                .build();
    }

    // 🔹 Updater
    private Runnable updateRunnable(PendingIntent openIntent, PendingIntent stopPendingIntent) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // nextInt(length) yields 0 to length-1, here 0 to 5 for the six messages.
                    String msg = statusMessages[random.nextInt(statusMessages.length)];
                    Notification notif = buildSingleLineNotification(msg, openIntent, stopPendingIntent);
                    manager.notify(NOTIFICATION_ID, notif);
                    Log.d("BoostService", "Notification updated → " + msg);
                } catch (Exception e) {
                    Log.e("BoostService", "Error updating notification: " + e.getMessage(), e);
                }
                // Rescheduled outside the try, so a failed update still leaves the five-second
                // loop running until the handler queue is cleared.
                handler.postDelayed(this, 5000);
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback, which is what stops the self-reposting
        // updater after stopSelf.
        handler.removeCallbacksAndMessages(null);
        Log.d("BoostService", "Service destroyed, updates stopped");
        super.onDestroy();
    }
}
