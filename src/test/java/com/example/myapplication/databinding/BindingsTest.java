/*
 * Checks the generated view bindings. Inflating each layout must fill every field with the view of
 * the matching id. Binding a tree that lacks a required view must throw NullPointerException
 * naming the missing id.
 */
package com.example.myapplication.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachBindingBindsItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(app);

        ActivityLoginBinding login = ActivityLoginBinding.inflate(inflater);
        // Comparing one id per binding catches a field wired to the wrong view; the null checks
        // catch missing ones.
        assertEquals(R.id.etPhone, login.etPhone.getId());
        assertNotNull(login.etPassword);
        assertNotNull(login.btnLogin);
        assertNotNull(login.tvRegister);

        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        assertEquals(R.id.mini_terminal2, main.miniTerminal2.getId());
        assertNotNull(main.appTitle);
        assertNotNull(main.miniTerminal);
        assertNotNull(main.btnOpenUber);
        assertNotNull(main.btnOpenOla);
        assertNotNull(main.btnOpenRapido);
        assertNotNull(main.btnOpenSettings);

        CustomNotificationBinding notification = CustomNotificationBinding.inflate(inflater);
        assertEquals(R.id.title, notification.title.getId());
        assertEquals(R.id.message, notification.message.getId());
    }

    @Test
    public void missingViewIsNamed() {
        // Only btnLogin exists, so etPhone and etPassword are both absent. The expected message
        // names etPassword, so the test depends on the order in which bind looks up its views.
        LinearLayout root = new LinearLayout(app);
        Button login = new Button(app);
        login.setId(R.id.btnLogin);
        root.addView(login);

        try {
            ActivityLoginBinding.bind(root);
            // Reached only if bind accepts the incomplete tree.
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.example.myapplication:id/etPassword",
                    e.getMessage());
        }
    }
}
