/*
 * Signs a user in against a Firebase Realtime Database node keyed by phone number, and opens the
 * main screen only while the stored registration date is less than one month old. onCreate wires
 * the views, then runs three paths. checkAutoLogin reuses a phone saved in preferences,
 * handleDeepLink prefills the fields from the launch URI, and checkPendingLogin signs in
 * automatically when a record's pending credentials match those fields. Every successful path ends
 * in validateSubscription, which either finishes into MainActivity or shows a blocking renewal
 * dialog. All reads are single-value listeners whose callbacks arrive later on the main thread.
 */
package com.example.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LoginActivity extends AppCompatActivity {

    EditText etPhone, etPassword;
    Button btnLogin;
    TextView tvRegister;

    DatabaseReference usersRef;
    String REG_URL = "https://registration.example/register.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Firebase must be initialised before the database instance is requested below.
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_login);

        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvRegister = findViewById(R.id.tvRegister);

        // Each child of Users is keyed by the phone number itself, which is why every lookup goes
        // through child(phone).
        usersRef = FirebaseDatabase
                .getInstance("https://your-project-id-default-rtdb.asia-southeast1.firebasedatabase.app/")
                .getReference("Users");

        tvRegister.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(REG_URL)))
        );

        // Skip login if session saved
        checkAutoLogin();

        // Handle deep link + registration success
        handleDeepLink();
        // Must run after handleDeepLink, because checkPendingLogin reads the phone and password
        // fields that the deep link has just filled.
        checkPendingLogin();

        btnLogin.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            String pass = etPassword.getText().toString().trim();

            if (phone.isEmpty()) {
                Toast.makeText(this, "Enter phone number", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pass.isEmpty()) {
                Toast.makeText(this, "Enter password", Toast.LENGTH_SHORT).show();
                return;
            }

            loginUser(phone, pass);
        });
    }

    // ======================================================
    // AUTO LOGIN (if session exists)
    // ======================================================
    private void checkAutoLogin() {
        SharedPreferences prefs = getSharedPreferences("APP_SESSION", MODE_PRIVATE);

        String savedPhone = prefs.getString("phone", null);
        // No saved phone means no session, so the normal login form stays in use.
        if (savedPhone == null) return;

        usersRef.child(savedPhone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snap) {
                // A saved phone with no matching record is ignored silently, as is a cancelled
                // read, leaving the user on the form.
                if (!snap.exists()) return;

                // String.valueOf turns a missing regDate into the text null. That fails parsing
                // and ends in the date-error toast rather than a crash.
                String regDate = String.valueOf(snap.child("regDate").getValue());
                validateSubscription(regDate);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }


    // ======================================================
    // DEEP LINK AUTO PREFILL (phone, name, password)
    // ======================================================
    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data == null) return;

        // Each parameter is applied only when present, so a link can prefill any subset of the
        // fields.
        String phone = data.getQueryParameter("phone");
        String name = data.getQueryParameter("name");
        String password = data.getQueryParameter("password");

        if (phone != null) etPhone.setText(phone);
        if (password != null) etPassword.setText(password);

        if (name != null) {
            tvRegister.setText("Welcome " + name + " — Please Login");
            // Clicks are turned off while the greeting is shown, so the text no longer opens the
            // registration page.
            tvRegister.setClickable(false);
        }
    }

    // ======================================================
    // PENDING LOGIN (after registration)
    // ======================================================
    private void checkPendingLogin() {
        // Only the registration that the deep link named, phone and password, is this device's
        String ownPhone = etPhone.getText().toString().trim();
        String ownPass = etPassword.getText().toString().trim();
        // Reads the whole Users node at once and scans every record. The first record whose
        // pending phone and password both equal the prefilled values is used, and the loop stops
        // there.
        usersRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot user : snapshot.getChildren()) {

                    boolean hasPending =
                            user.hasChild("pendingPhone") && user.hasChild("pendingPassword")
                                    && ownPhone.equals(user.child("pendingPhone").getValue(String.class))
                                    && ownPass.equals(user.child("pendingPassword").getValue(String.class));

                    if (hasPending) {
                        String phone = user.child("pendingPhone").getValue(String.class);
                        String pass = user.child("pendingPassword").getValue(String.class);

                        etPhone.setText(phone);
                        etPassword.setText(pass);

                        // loginUser re-reads the record by phone and checks the stored password,
                        // so the pending values only choose the account and do not replace the
                        // password check.
                        loginUser(phone, pass);

                        // Cleanup pending data
                        usersRef.child(phone).child("pendingPhone").removeValue();
                        usersRef.child(phone).child("pendingPassword").removeValue();
                        usersRef.child(phone).child("pendingName").removeValue();

                        break;
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }


    // ======================================================
    // MANUAL LOGIN
    // ======================================================
    private void loginUser(String phone, String password) {
        usersRef.child(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snap) {
                // The entered phone is used directly as the key, so any formatting that differs
                // from the stored key reads as an unknown user.
                if (!snap.exists()) {
                    Toast.makeText(LoginActivity.this, "User not found!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The stored value is stringified and compared exactly with the entered password,
                // which was already trimmed in the click handler.
                String dbPass = String.valueOf(snap.child("password").getValue());
                if (!dbPass.equals(password)) {
                    Toast.makeText(LoginActivity.this, "Wrong Password!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Save session
                SharedPreferences prefs = getSharedPreferences("APP_SESSION", MODE_PRIVATE);
                // The session is saved before the subscription check. A user whose date has
                // expired therefore still gets a session and sees the expiry dialog again on the
                // next launch through checkAutoLogin.
                prefs.edit().putString("phone", phone).apply();

                String regDate = String.valueOf(snap.child("regDate").getValue());
                validateSubscription(regDate);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    // ======================================================
    // SUBSCRIPTION CHECK (1-month)
    // ======================================================
    private void validateSubscription(String dateString) {

        try {
            // The pattern expects day, month and year separated by dashes; text in another shape
            // throws, and the catch below turns that into a toast.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date regDate = sdf.parse(dateString);

            Calendar cal = Calendar.getInstance();
            cal.setTime(regDate);
            // Adding one month clamps to the last day of a shorter month, so a registration on day
            // 31 expires on day 30 of a 30-day month.
            cal.add(Calendar.MONTH, 1);

            Date expiryDate = cal.getTime();
            Date today = new Date();

            // The parsed date is local midnight, so access lasts until midnight of the same day
            // one month on, and only a moment strictly after that counts as expired.
            if (today.after(expiryDate)) {
                showExpiryDialog();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                // finish removes the login screen, so Back from MainActivity does not return here.
                finish();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Date error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    // ======================================================
    // EXPIRED ACCOUNT DIALOG
    // ======================================================
    private void showExpiryDialog() {
        // Not cancelable, so Back and outside taps cannot dismiss it. OK closes it and opens the
        // registration page, while this activity stays open behind it.
        new AlertDialog.Builder(this)
                .setTitle("Subscription Ended")
                .setMessage("Your subscription has ended.\nWe are redirecting you to renew it.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(REG_URL)))
                )
                .show();
    }
}
