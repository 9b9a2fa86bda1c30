/*
 * Tests TerminalActivity, which prints a series of lines and then opens the chosen driver app,
 * together with the boost and keep-alive foreground services. The terminal tests register a fake
 * driver app with the shadow package manager and run the activity for 15 simulated seconds. They
 * read its text from the TextView inside the content's ScrollView. The service tests inspect the
 * foreground notification, the later updates posted through NotificationManager, and what remains
 * scheduled on the main looper.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TerminalAndServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private TerminalActivity runTerminal(String target, String pkg) {
        Intent intent = new Intent(app, TerminalActivity.class)
                .putExtra("target", target).putExtra("package", pkg);
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        // Fifteen simulated seconds cover every printed line and the final launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return activity;
    }

    private static String terminalText(TerminalActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the terminal's layout being content, then a ScrollView, then a TextView;
        // changing that hierarchy breaks every text check.
        return ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private ComponentName installDriverApp() {
        ComponentName driver = new ComponentName("com.ubercab.driver", "com.ubercab.driver.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(driver);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the activity with a launcher filter so that a query for the package's launch
        // intent finds it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(driver, launcher);
        return driver;
    }

    @Test
    public void terminalLaunchesInstalledAppAfterItsLines() {
        ComponentName driver = installDriverApp();

        // The target is given in upper case here while the expected lines use the capitalised
        // name, so the displayed name is not the raw extra.
        TerminalActivity activity = runTerminal("UBER", "com.ubercab.driver");

        assertTrue(terminalText(activity).startsWith("[INIT] Connecting to Uber systems...\n"));
        assertTrue(terminalText(activity).endsWith("[SUCCESS] System optimized and ready to drive. 🚖\n"));
        assertEquals(BoostNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(driver, launch.getComponent());
        // The launch must carry FLAG_ACTIVITY_NEW_TASK so the driver app opens in its own task.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatedTerminalLaunchesOnceAndClosedOneNever() {
        installDriverApp();
        Intent intent = new Intent(app, TerminalActivity.class)
                .putExtra("target", "Uber").putExtra("package", "com.ubercab.driver");

        // recreate destroys and rebuilds the activity before its lines finish, as a rotation does.
        Robolectric.buildActivity(TerminalActivity.class, intent).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // A second poll gives null, so the rebuilt activity did not add a second launch.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Destroyed before its lines finish, the activity must never launch the app.
        Robolectric.buildActivity(TerminalActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void terminalReportsMissingApp() {
        TerminalActivity activity = runTerminal("Ola", "com.olacabs.oladriver");

        assertTrue(terminalText(activity).endsWith(
                "[SUCCESS] Ride optimization module ready. 🚕\n[ERROR] Ola app not found.\n"));
        // A missing app starts no boost service, and the terminal stays open.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void boostServiceShowsUpdatesAndStops() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<BoostNotificationService> controller =
                Robolectric.buildService(BoostNotificationService.class).create().startCommand(0, 1);

        Notification first = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("boost_channel", first.getChannelId());
        assertEquals("Initializing boost system ⚙️", first.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Stop Boost", first.actions[0].title);

        // Runs the tasks due now, which replace the first text in notification 101.
        shadowOf(Looper.getMainLooper()).idle();
        Notification update = shadowOf(notifications).getNotification(101);
        assertNotEquals("Initializing boost system ⚙️", update.extras.getCharSequence(Notification.EXTRA_TEXT));
        // A later update is still queued, so the updates repeat on a timer.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);

        Intent stop = shadowOf(first.actions[0].actionIntent).getSavedIntent();
        // Delivers the Stop Boost action's intent as a new start command, which must make the
        // service stop itself.
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // Destroying the service must remove the pending update, leaving nothing scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void boostServiceShowsNothingWithoutPermission() {
        BoostNotificationService service =
                Robolectric.buildService(BoostNotificationService.class).create().startCommand(0, 1).get();

        // Without POST_NOTIFICATIONS, the service neither goes foreground nor posts updates.
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void keepAliveServiceRunsInForeground() {
        // create alone must bring the service into the foreground.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class).create().get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("godriveearn_channel", notification.getChannelId());
        assertEquals("GoDriveEarn is optimizing trip notifications",
                notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("GoDriveEarn is running to reduce local notification delay",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
