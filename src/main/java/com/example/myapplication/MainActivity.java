/*
 * Shows a simulated terminal that prints scripted status lines one at a time. If this app holds
 * notification-listener access, it then prints a longer success script that reveals the three
 * launch buttons and finally swaps the terminal for a static description. Without access it shows
 * a settings button that opens the listener and battery settings and starts KeepAliveService.
 * onResume and onActivityResult recheck access after short delays. The settings button's
 * visibility acts as the shared flag telling a recheck whether the success script still needs to
 * run, and every step is chained through main-looper handlers.
 */
package com.example.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

    private TextView terminal;
    private TextView terminal2;
    private Button uberBtn, olaBtn, rapidoBtn, settingsBtn;
    /**
     * Printed 700 ms apart before the access check, so that check runs about 2.1 s after onCreate.
     */
    private String[] bootMessages = {
            "[INIT] Starting GoDriveEarn system...",
            "[OK] Checking internet connection...",
            "[INFO] Checking notification access..."
    };

    private static final int REQ_NOTIFY_SETTINGS = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        terminal2 = findViewById(R.id.mini_terminal2);
        terminal = findViewById(R.id.mini_terminal);
        uberBtn = findViewById(R.id.btn_open_uber);
        olaBtn = findViewById(R.id.btn_open_ola);
        rapidoBtn = findViewById(R.id.btn_open_rapido);
        settingsBtn = findViewById(R.id.btn_open_settings);

        // Hide buttons initially
        terminal2.setVisibility(View.GONE);
        uberBtn.setVisibility(View.GONE);
        olaBtn.setVisibility(View.GONE);
        rapidoBtn.setVisibility(View.GONE);
        settingsBtn.setVisibility(View.GONE);

        simulateBootSequence();

        // Driver app buttons
        uberBtn.setOnClickListener(v -> startTerminal("Uber", "com.ubercab.driver"));
        olaBtn.setOnClickListener(v -> startTerminal("Ola", "com.olacabs.oladriver"));
        rapidoBtn.setOnClickListener(v -> startTerminal("Rapido", "com.rapido.driver"));

        // ✅ Request notification permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                        != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.POST_NOTIFICATIONS
            }, 1001);
        }

        settingsBtn.setOnClickListener(v -> {
            try {
                // Notification Listener settings
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                // Started for a result, so onActivityResult can recheck access when the user comes
                // back.
                startActivityForResult(intent, REQ_NOTIFY_SETTINGS);
                Toast.makeText(this,
                        "Grant Notification Access for GoDriveEarn and return.",
                        Toast.LENGTH_LONG).show();

                // ✅ Open battery optimization settings
            Intent batteryIntent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            startActivity(batteryIntent);

              // Runs on every tap; a repeat start reaches the running instance's onStartCommand
              // instead of creating a new service.
              startForegroundService(new Intent(this, KeepAliveService.class));

            } catch (Exception e) {
                Toast.makeText(this, "Cannot open settings: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so these two rechecks fire while the boot
        // script is still printing. With the settings button hidden at that point, they cannot
        // start the success script early.
        recheckNotificationAccessWithDelay(300);
        recheckNotificationAccessWithDelay(900);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the listener-settings request adds this 500 ms recheck, so a return from settings
        // gets rechecks near 300, 500 and 900 ms.
        if (requestCode == REQ_NOTIFY_SETTINGS) {
            recheckNotificationAccessWithDelay(500);
        }
    }

    private void recheckNotificationAccessWithDelay(long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(this::recheckNotificationAccess, ms);
    }

    private void simulateBootSequence() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Index 0 starts the chain, and checkNotificationAccess runs only after the last boot line
        // has printed.
        showMessagesSequentially(handler, bootMessages, 0, 700, this::checkNotificationAccess);
    }

    private void checkNotificationAccess() {
        if (isNotificationServiceEnabled()) {
            // Sixteen lines at 1200 ms each take about 19.2 s. The three Loading lines carry the
            // uppercase platform words that reveal the launch buttons.
            String[] successMessages = {
                    "[OK] Notification access granted ✅",
                    "[OK] Notification access Uber Driver Handling ✅",
                    "[OK] Loading UBER driver modules...",
                    "[READY] System operational — all functions unlocked ✅",
                    "[OK] Notification access granted ✅",
                    "[OK] Notification access OLA Partner Handling ✅",
                    "[OK] Loading OLA Partner modules...",
                    "[READY] System operational — all functions unlocked ✅",
                    "[OK] Notification access granted ✅",
                    "[OK] Notification access RAPIDO Handling ✅",
                    "[OK] Loading RAPIDO CAPTAIN modules...",
                    "[READY] System operational — all functions unlocked ✅",
                    "HAVE A NICE DAY ✅",
                    "HAVE A NICE DAY ✅",
                    "HAVE A NICE DAY ✅",
                    "HAVE A NICE DAY ✅"
            };

            // ✅ Detect the successful boot, then wait 2 seconds before hiding terminal
            Handler localHandler = new Handler(Looper.getMainLooper());
            showMessagesSequentially(localHandler, successMessages, 0, 1200, () -> {
                localHandler.postDelayed(() -> {
                    terminal.append("\n[✔] System ready — hiding terminal...");
                    // A zero-length fade runs its end action at once, so showAboutText follows the
                    // 2000 ms pause with no visible animation.
                    terminal.animate().alpha(0f).setDuration(0).withEndAction(this::showAboutText).start();
                }, 2000); // wait 2 seconds after all messages are appended
            });

        } else {
            terminal.append("\n[ERROR] Notification access not granted ❌");
            terminal.append("\n[INFO] Please enable it via the settings button above.");
            // Showing this button also marks access as missing, which recheckNotificationAccess
            // reads later.
            settingsBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showAboutText() {
        terminal.setVisibility(View.GONE);
        terminal2.setVisibility(View.VISIBLE);
        terminal2.setText(
                "⚙️ About GoDriveEarn\n\n" +
                        "GoDriveEarn is a Driver Speed Enhancer tool built to help professional drivers " +
                        "respond to trip opportunities more quickly.\n\n" +
                        "This app boosts the visibility and responsiveness of trip notifications from ride-hailing " +
                        "platforms like Uber, Ola, and Rapido — ensuring that the original app’s trip notifications " +
                        "reach the driver faster and more reliably.\n\n" +
                        "🚫 Important Note:\n" +
                        "GoDriveEarn does not create, modify, or increase trip requests in any way.\n" +
                        "It also does not send alerts, sounds, or display trips separately.\n" +
                        "All trips still come directly from the official driver platforms — this app simply helps " +
                        "your phone receive and show them more promptly.\n\n" +
                        "📊 Your trip count still depends on:\n" +
                        "Your rating\n" +
                        "Your acceptance rate\n" +
                        "Your cancellation rate\n" +
                        "and other factors managed by the respective ride platforms.\n\n" +
                        "✅ GoDriveEarn only improves notification delivery speed, helping you respond faster " +
                        "when a real trip request arrives."
        );
    }

    /**
     * Recursive. Each posted callback prints messages[index] and posts the next index delay ms
     * later, so even the first line waits one delay. An index past the end runs onComplete
     * instead, which for an empty array happens at once.
     */
    private void showMessagesSequentially(Handler handler, String[] messages, int index, int delay, Runnable onComplete) {
        if (index >= messages.length) {
            if (onComplete != null) onComplete.run();
            return;
        }

        handler.postDelayed(() -> {
            terminal.append("\n" + messages[index]);
            terminal.invalidate();

            if (messages[index].contains("UBER")) uberBtn.setVisibility(View.VISIBLE);
            if (messages[index].contains("OLA")) olaBtn.setVisibility(View.VISIBLE);
            if (messages[index].contains("RAPIDO")) rapidoBtn.setVisibility(View.VISIBLE);

            showMessagesSequentially(handler, messages, index + 1, delay, onComplete);
        }, delay);
    }

    private void recheckNotificationAccess() {
        if (isNotificationServiceEnabled()) {
            terminal.append("\n[OK] System recheck complete — access confirmed ✅");
            // The boot sequence starts the messages; a recheck starts them only once access was found missing
            boolean wasMissing = settingsBtn.getVisibility() == View.VISIBLE;
            settingsBtn.setVisibility(View.GONE);
            // The button was just hidden, so later rechecks find wasMissing false and never start
            // the success script a second time.
            if (wasMissing) checkNotificationAccess();
        } else {
            terminal.append("\n[INFO] Notification access not yet granted...");
            settingsBtn.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNotificationServiceEnabled() {
        String pkgName = getPackageName();
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // Reads the system's list of enabled listener components and tests it for this package
        // name as a substring, so any listener component of this app counts.
        return flat != null && flat.contains(pkgName);
    }

    private void startTerminal(String target, String pkg) {
        // The display name and package travel under the extra keys target and package.
        Intent intent = new Intent(this, TerminalActivity.class);
        intent.putExtra("target", target);
        intent.putExtra("package", pkg);
        startActivity(intent);
    }
}
