/*
 * Checks MainActivity's startup terminal, its buttons and the notification-access flow, using
 * Robolectric's paused main looper as the clock. Access is granted by writing the secure setting
 * that lists enabled notification listeners. Tests then advance the looper by seconds so the timed
 * terminal messages play. Finally they check which buttons and terminal views are visible and what
 * text they hold.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void grantAccess() {
        // The value is a flattened component name, package slash class, naming
        // MyNotificationListener as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + MyNotificationListener.class.getName());
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
    }

    private static void runFor(long seconds) {
        // Advances the simulated clock and runs every task that falls due within it, so delayed
        // terminal lines appear without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(String text, String line) {
        // Counts occurrences by splitting. The -1 limit keeps trailing empty pieces, so a line at
        // the very end still counts: "aXbX" split on "X" gives three pieces and a count of 2.
        // Pattern.quote is needed because the lines contain brackets.
        return text.split(Pattern.quote(line), -1).length - 1;
    }

    @Test
    public void grantedAccessShowsDriverButtonsThenAbout() {
        grantAccess();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity activity = controller.get();

        // At 700 ms the first line is shown but the second is not yet, which pins the message
        // timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(text(activity, R.id.mini_terminal).contains("[INIT] Starting GoDriveEarn system..."));
        assertFalse(text(activity, R.id.mini_terminal).contains("[OK] Checking internet connection..."));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_open_uber).getVisibility());

        // Sixty seconds covers the whole sequence, after which the driver buttons and the About
        // panel replace the terminal.
        runFor(60);
        for (int id : new int[]{R.id.btn_open_uber, R.id.btn_open_ola, R.id.btn_open_rapido}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.btn_open_settings).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mini_terminal).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mini_terminal2).getVisibility());
        assertTrue(text(activity, R.id.mini_terminal2).startsWith("⚙️ About GoDriveEarn"));

        // Returning to the screen starts the messages no more.
        controller.pause().resume();
        runFor(60);
        // Exactly one copy each of the first and last lines proves that resuming did not restart
        // the sequence.
        assertEquals(1, count(text(activity, R.id.mini_terminal), "[OK] Loading UBER driver modules..."));
        assertEquals(1, count(text(activity, R.id.mini_terminal), "[✔] System ready — hiding terminal..."));
    }

    @Test
    public void missingAccessOffersSettingsUntilGranted() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Starting without access asks for the notification permission at once.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadow.getLastRequestedPermission().requestedPermissions[0]);

        runFor(5);
        assertTrue(text(activity, R.id.mini_terminal).contains("[ERROR] Notification access not granted ❌"));
        assertTrue(text(activity, R.id.mini_terminal).contains("[INFO] Please enable it via the settings button above."));
        View settings = activity.findViewById(R.id.btn_open_settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_open_uber).getVisibility());

        // One click on the settings button starts two activities and a service.
        settings.performClick();
        // Robolectric hands back the latest start first.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadow.getNextStartedActivity().getAction());
        // Kept so its result can be fed back below.
        Intent listenerSettings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, listenerSettings.getAction());
        assertEquals(KeepAliveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        grantAccess();
        // Simulates returning from the listener settings screen, which triggers the recheck now
        // that access was granted just above.
        shadow.receiveResult(listenerSettings, Activity.RESULT_OK, null);
        runFor(60);
        assertTrue(text(activity, R.id.mini_terminal).contains("[OK] System recheck complete — access confirmed ✅"));
        assertEquals(View.GONE, settings.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_open_rapido).getVisibility());
    }

    @Test
    public void driverButtonsOpenTerminalForTheirApp() {
        MainActivity activity = start();
        // Parallel arrays: clicking buttons[i] must start the terminal with the name and package
        // in targets[i].
        int[] buttons = {R.id.btn_open_uber, R.id.btn_open_ola, R.id.btn_open_rapido};
        String[][] targets = {{"Uber", "com.ubercab.driver"}, {"Ola", "com.olacabs.oladriver"},
                {"Rapido", "com.rapido.driver"}};

        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each call removes the intent, so every loop pass sees only its own button's start.
            Intent terminal = shadowOf(app).getNextStartedActivity();
            assertEquals(TerminalActivity.class.getName(), terminal.getComponent().getClassName());
            assertEquals(targets[i][0], terminal.getStringExtra("target"));
            assertEquals(targets[i][1], terminal.getStringExtra("package"));
        }
    }
}
