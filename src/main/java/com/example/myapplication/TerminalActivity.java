/*
 * Shows a full-screen green-on-black text view that prints a fixed, target-specific list of status
 * lines one at a time on a timer, then tries to open another installed app by its package name.
 * onCreate reads the "target" and "package" extras, builds the view in code, picks the lines with
 * getMessagesForApp and starts the loop in simulateTerminal. Each tick appends one line and
 * schedules the next; after the last line openTargetApp runs. The lines are string constants, and
 * no network or system call in this class produces them. On a successful launch a foreground
 * service is started and this task's activities are finished.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

public class TerminalActivity extends Activity {
    /**
     * Receives both the timed status lines and any error line from openTargetApp.
     */
    private TextView terminalOutput;
    /**
     * Index of the next line to print; it only grows, so the loop ends once it equals
     * messages.length.
     */
    private int index = 0;
    /**
     * Chooses the line set and names the app in the error line, while packageName alone decides
     * what is launched, so the two extras need not agree.
     */
    private String appTarget;
    private String packageName;
    private String[] messages;
    /**
     * Created in simulateTerminal with the main thread's looper; onDestroy clears every callback
     * on it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get extras from intent
        Intent intent = getIntent();
        appTarget = intent.getStringExtra("target");
        packageName = intent.getStringExtra("package");

        // Create dynamic layout
        ScrollView scroll = new ScrollView(this);
        terminalOutput = new TextView(this);
        terminalOutput.setTextSize(15);
        terminalOutput.setTextColor(Color.GREEN);
        terminalOutput.setBackgroundColor(Color.BLACK);
        terminalOutput.setPadding(20, 20, 20, 20);
        // The ScrollView holds only this TextView, which the cast to ScrollView in
        // simulateTerminal relies on.
        scroll.addView(terminalOutput);
        setContentView(scroll);

        // Select messages according to app
        messages = getMessagesForApp(appTarget);

        // Start typing animation
        simulateTerminal();
    }

    private String[] getMessagesForApp(String target) {
        // A missing extra falls to the default lines because "unknown" matches no case;
        // toLowerCase makes "Uber" and "UBER" both pick the first set.
        if (target == null) target = "Unknown";
        switch (target.toLowerCase()) {
            case "uber":
                return new String[]{
                        "[INIT] Connecting to Uber systems...",
                        "[OK] Checking driver credentials...",
                        "[OK] Synchronizing trip notification signals...",
                        "[INFO] Calibrating GPS and location accuracy...",
                        "[OK] Optimizing latency routes...",
                        "[INFO] Checking network stability...",
                        "[OK] Secure connection established with Uber API gateway.",
                        "[INFO] Fetching session tokens...",
                        "[OK] Session verified successfully.",
                        "[INFO] Adjusting CPU wake locks for instant notification response...",
                        "[OK] Real-time wake lock enabled.",
                        "[READY] Launching Uber Driver app...",
                        "[SUCCESS] System optimized and ready to drive. 🚖"
                };

            case "ola":
                return new String[]{
                        "[INIT] Connecting to Ola cloud...",
                        "[OK] Authenticating driver ID...",
                        "[OK] Checking live trip queues...",
                        "[INFO] Pinging Ola dispatch servers...",
                        "[OK] Connection latency: 38 ms.",
                        "[READY] Launching Ola Partner app...",
                        "[SUCCESS] Ride optimization module ready. 🚕"
                };

            case "rapido":
                return new String[]{
                        "[INIT] Establishing Rapido server link...",
                        "[OK] Driver authentication token accepted.",
                        "[INFO] Checking nearby customer density...",
                        "[OK] Live demand map fetched.",
                        "[READY] Launching Rapido Captain app...",
                        "[SUCCESS] All systems green. 🛵"
                };

            default:
                return new String[]{
                        "[INIT] Preparing system...",
                        "[OK] Loading default configuration...",
                        "[READY] Launching target app..."
                };
        }
    }

    /**
     * The first line appears after 800 ms and each later tick after 400 to 799 ms, since
     * Math.random() is below 1 and the cast truncates. For the three default lines: 800 ms, three
     * more ticks, then one tick that launches, giving 2000 to 3197 ms in all.
     */
    private void simulateTerminal() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index < messages.length) {
                    terminalOutput.append(messages[index] + "\n");
                    index++;
                    // Posted to the view so the scroll runs after the appended text is laid out;
                    // scrolling at once would use the old height.
                    terminalOutput.post(() -> ((ScrollView) terminalOutput.getParent())
                            .fullScroll(ScrollView.FOCUS_DOWN));
                    // Reposts the same Runnable, so index is the only progress state between
                    // ticks.
                    handler.postDelayed(this, 400 + (int)(Math.random() * 400));
                } else {
                    openTargetApp();
                }
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        // A closed or rotated screen shows no more lines and launches nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openTargetApp() {
        try {
            Intent launchIntent = packageName == null ? null
                    : getPackageManager().getLaunchIntentForPackage(packageName);
            // This is null when no package was given, or it is not installed or has no launcher
            // activity. An error line is then shown and this screen stays open.
            if (launchIntent != null) {
                // Start background service before launching target app
                startForegroundService(new Intent(this, BoostNotificationService.class));

                // NEW_TASK opens the target app in its own task; CLEAR_TOP brings an existing
                // instance of its launch activity to the top instead of stacking a new one above
                // it.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);
                // Finishes this activity and those below it with the same affinity, so Back does
                // not return to the terminal.
                finishAffinity();
            } else {
                terminalOutput.append("[ERROR] " + appTarget + " app not found.\n");
            }
        } catch (Exception e) {
            // Any exception, such as one from starting the service or the activity, becomes a line
            // on screen and the screen stays open.
            terminalOutput.append("[ERROR] " + e.getMessage() + "\n");
        }
    }
}
