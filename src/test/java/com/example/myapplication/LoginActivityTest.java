/*
 * Tests the login screen under Robolectric, using a temporary JSON file as the database and
 * publishing its path through a system property. Each test writes the users it needs and starts
 * LoginActivity, either through the launcher intent or through a deep link resolved from the
 * manifest. It fills and clicks the form, then idles the main looper so database callbacks run
 * before it checks toasts, dialogs, the saved session and the next started activity. The
 * pending-login test reads the file back afterwards to see what the activity removed.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Property key cleared after every test, so a test that never calls useDatabase cannot see an
     * earlier test's file.
     */
    private static final String DATABASE_SETTING =
            "firebase.database.your-project-id-default-rtdb.asia-southeast1.firebasedatabase.app";
    private static final String REG_URL = "https://registration.example/register.html";

    private final Application app = RuntimeEnvironment.getApplication();
    private File database;

    @After
    public void clearDatabase() {
        System.clearProperty(DATABASE_SETTING);
    }

    private void useDatabase(String json) throws Exception {
        // Every call makes a new file and repoints the property, so a second call within one test
        // replaces the database that the activity reads next.
        database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        Files.write(database.toPath(), json.getBytes("UTF-8"));
        System.setProperty(DATABASE_SETTING, database.getPath());
    }

    private void useUser(String regDate) throws Exception {
        // One user keyed by phone 5550001 with password secret; only the registration date varies
        // between tests.
        useDatabase("{\"Users\":{\"5550001\":{\"password\":\"secret\",\"regDate\":\"" + regDate + "\"}}}");
    }

    private static String today() {
        // Formats the current date in the dd-MM-yyyy form the user records use, so a user
        // registered today has a current subscription.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    private LoginActivity start(Intent intent) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Database reads are posted to the main looper, so idling here delivers any read started
        // in onCreate, such as the saved-session check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private LoginActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // Pins the manifest, so the launcher entry point really is LoginActivity.
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
        return start(intent.setClassName(app, launcher.activityInfo.name));
    }

    private void logIn(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        // Without this idle, the login click's database callback would not have run by the time
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMainActivityOpened(LoginActivity activity) {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which fails here with NullPointerException.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherShowsLoginScreen() {
        LoginActivity activity = launch();

        for (int id : new int[]{R.id.etPhone, R.id.etPassword, R.id.btnLogin}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals("Login", ((TextView) activity.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void rightPasswordSavesSessionAndOpensMainActivity() throws Exception {
        useUser(today());
        LoginActivity activity = launch();

        logIn(activity, "5550001", "secret");

        assertMainActivityOpened(activity);
        assertEquals("5550001",
                app.getSharedPreferences("APP_SESSION", 0).getString("phone", null));
    }

    @Test
    public void savedSessionLogsInAutomatically() throws Exception {
        useUser(today());
        // commit writes synchronously, so the session exists before onCreate reads it.
        app.getSharedPreferences("APP_SESSION", 0).edit().putString("phone", "5550001").commit();

        assertMainActivityOpened(launch());
    }

    private LoginActivity openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving through the package manager checks the manifest's intent filter for the
        // godriveearn scheme, not just the activity class.
        ResolveInfo handler = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(LoginActivity.class.getName(), handler.activityInfo.name);
        return start(intent.setClassName(app, handler.activityInfo.name));
    }

    @Test
    public void deepLinkFillsFieldsAndWelcomes() {
        // No database file is set for this test, so these checks rest on the link's query
        // parameters.
        LoginActivity activity = openLink("godriveearn://login?phone=5550001&name=Ann&password=secret");

        assertEquals("5550001", ((EditText) activity.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("secret", ((EditText) activity.findViewById(R.id.etPassword)).getText().toString());
        TextView register = activity.findViewById(R.id.tvRegister);
        assertEquals("Welcome Ann — Please Login", register.getText().toString());
        // The register link becomes a plain greeting that no longer opens registration.
        assertFalse(register.isClickable());
    }

    @Test
    public void pendingLoginLogsInOnlyItsOwnDeviceAndIsCleanedUp() throws Exception {
        useDatabase("{\"Users\":{\"5550001\":{\"password\":\"secret\",\"regDate\":\"" + today()
                + "\",\"pendingPhone\":\"5550001\",\"pendingPassword\":\"secret\",\"pendingName\":\"Ann\"}}}");

        // An ordinary launch on another device must not use the pending fields: the password stays
        // empty and nothing is started.
        LoginActivity other = launch();
        assertEquals("", ((EditText) other.findViewById(R.id.etPassword)).getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The link whose phone matches the pending entry logs in; afterwards the file keeps the
        // real password but none of the pending fields.
        assertMainActivityOpened(openLink("godriveearn://login?phone=5550001&name=Ann&password=secret"));
        JSONObject user = new JSONObject(new String(Files.readAllBytes(database.toPath()), "UTF-8"))
                .getJSONObject("Users").getJSONObject("5550001");
        assertEquals("secret", user.getString("password"));
        assertFalse(user.has("pendingPhone") || user.has("pendingPassword") || user.has("pendingName"));
    }

    @Test
    public void expiredSubscriptionShowsDialogWhoseOkOpensRegistration() throws Exception {
        // A registration date long in the past makes the subscription expired.
        useUser("01-01-2020");
        LoginActivity activity = launch();

        logIn(activity, "5550001", "secret");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The activity stays open behind the dialog instead of moving on.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(REG_URL, browser.getDataString());
    }

    @Test
    public void registerLinkOpensRegistration() {
        launch().findViewById(R.id.tvRegister).performClick();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(REG_URL, browser.getDataString());
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity activity = launch();
        View login = activity.findViewById(R.id.btnLogin);

        // Phone is checked before password: with both empty, only the phone toast appears.
        login.performClick();
        assertEquals("Enter phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etPhone)).setText("5550001");
        login.performClick();
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserAndWrongPasswordAreRefused() throws Exception {
        useUser(today());
        LoginActivity activity = launch();

        logIn(activity, "5550002", "secret");
        assertEquals("User not found!", ShadowToast.getTextOfLatestToast());
        logIn(activity, "5550001", "wrong");
        assertEquals("Wrong Password!", ShadowToast.getTextOfLatestToast());
        // Neither failure may save a session or open another screen.
        assertTrue(app.getSharedPreferences("APP_SESSION", 0).getAll().isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unparsableDateAndUnreadableDatabaseShowTheirErrors() throws Exception {
        useUser("2020/01/01");
        LoginActivity activity = launch();

        logIn(activity, "5550001", "secret");
        // The toast carries the ParseException message from the dd-MM-yyyy parser, which quotes
        // the rejected text.
        assertEquals("Date error: Unparseable date: \"2020/01/01\"", ShadowToast.getTextOfLatestToast());

        // The same activity reads the truncated file on the next click; the test relies on the
        // property change taking effect without a restart.
        useDatabase("{\"Users\":");
        logIn(activity, "5550001", "secret");
        // The prefix comes from the onCancelled error in the database stub, followed by the JSON
        // parser's own message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot read the database: "));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
