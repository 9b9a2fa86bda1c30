/*
 * Checks that MyNotificationListener re-sends each posted notification as a broadcast limited to
 * this app. post() builds the service, hands it a notification from the driver package and returns
 * the newest broadcast after checking its action, package, source and timestamp. The tests then
 * check the title and text extras, the wake lock and the log.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent post(Notification notification) {
        // Taken before posting, so the broadcast timestamp can be required to be no earlier than
        // this.
        long before = System.currentTimeMillis();
        MyNotificationListener listener = Robolectric.buildService(MyNotificationListener.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification("com.ubercab.driver", "com.ubercab.driver",
                7, null, 0, 0, notification, Process.myUserHandle(), null, before));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Earlier broadcasts stay in the list, so the newest one is taken.
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.godriveearn.NOTIF_QUICK", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals("com.ubercab.driver", broadcast.getStringExtra("pkg"));
        assertTrue(broadcast.getLongExtra("timestamp", 0) >= before);
        return broadcast;
    }

    @Test
    public void postedNotificationIsBroadcastUnderAShortWakeLock() {
        Intent broadcast = post(new Notification.Builder(app, "trips")
                .setContentTitle("New trip").setContentText("Pickup in 3 min").build());

        assertEquals("New trip", broadcast.getStringExtra("title"));
        assertEquals("Pickup in 3 min", broadcast.getStringExtra("text"));
        // The wake lock must already be released when onNotificationPosted returns.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GoDriveEarnListener");
        assertTrue(logs.stream().anyMatch(log -> log.msg.startsWith("Pkg=com.ubercab.driver")));
        // Notification content must never reach the log; only the package may.
        assertFalse(logs.stream().anyMatch(log -> log.msg.contains("New trip") || log.msg.contains("Pickup")));
    }

    @Test
    public void notificationWithoutTextGivesEmptyStrings() {
        // A bare Notification has no title or text extras; the listener must send empty strings,
        // not null.
        Intent broadcast = post(new Notification());

        assertEquals("", broadcast.getStringExtra("title"));
        assertEquals("", broadcast.getStringExtra("text"));
    }
}
