/*
 * Robolectric tests of the tablet sign-in screen in an extra-large landscape configuration. Each
 * test builds the activity, fills the user and password fields, and submits with Enter or the
 * login button. It then runs queued main-thread work and checks either the next started activity
 * or the latest alert dialog. The helper enter returns null when no screen was started, and the
 * refusal cases rely on that. Stored credentials are read back through IcomfortPreferencesManager
 * after a successful sign-in.
 */
package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tablet sign-in (LoginTabletActivity) against the portal stand-in. */
@Config(qualifiers = "xlarge-land")
public class LoginTabletActivityTest extends ScreenTestBase {

    /**
     * Each build replaces the activity held here. The assertions after enter read the
     * started-activity queue of this same instance.
     */
    private LoginTabletActivity screen;

    private Intent enter(String user, String password) {
        screen = Robolectric.buildActivity(LoginTabletActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username_txt)).setText(user);
        EditText passwordField = screen.findViewById(R.id.password_txt);
        passwordField.setText(password);
        // Both halves of one key press are dispatched. The Enter test then checks that only one
        // activity was started, so a screen that signed in on both down and up would fail it.
        passwordField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        passwordField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The queued work from the key press has to run before the started-activity queue is read.
        idle();
        // Robolectric's getNextStartedActivity removes the intent it returns and gives null when
        // nothing was started. That is why a refused sign-in returns null here.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String dialogMessage() {
        // This throws NullPointerException if no alert dialog has been shown since the last reset.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void enterInThePasswordFieldSignsInToTheDashboard() {
        Intent next = enter("homeowner", "Warm2Cozy");

        assertEquals(BuildingsListTabletActivity.class.getName(), next.getComponent().getClassName());
        // One press of Enter signs in once.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("homeowner", IcomfortPreferencesManager.getUsername(context()));
        assertEquals("Warm2Cozy", IcomfortPreferencesManager.getpassword(context()));
    }

    @Test
    public void emptyFieldsAndRefusalsShowTheirMessagesOnEnterAndButton() {
        // An empty password is expected to show the fill_user_name string as well.
        assertNull(enter("homeowner", ""));
        assertEquals(context().getString(R.string.fill_user_name), dialogMessage());

        assertNull(enter("homeowner", "Wrong1"));
        assertEquals("The user name or password is incorrect.", dialogMessage());

        // A fresh activity is built by hand because enter only submits through Enter, and this
        // case goes through the login button.
        screen = Robolectric.buildActivity(LoginTabletActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username_txt)).setText("nobody");
        ((EditText) screen.findViewById(R.id.password_txt)).setText("Whatever1");
        screen.findViewById(R.id.login_btn).performClick();
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("No account was found for this user name.", dialogMessage());
    }

    @Test
    public void websiteAndForgotPasswordOpenTheBrowser() {
        screen = Robolectric.buildActivity(LoginTabletActivity.class).setup().get();

        screen.findViewById(R.id.abouttext1).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.hvac-portal.example/", web.getDataString());

        screen.findViewById(R.id.Forgot_text).performClick();
        Intent forgot = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertEquals(CynebexUrlBuilder.getForgotLink(), forgot.getDataString());
    }
}
