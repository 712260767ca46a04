/*
 * Both paths end in the same check. The screen finishes, and the next intent is the homes list
 * with the user's name and stay-logged-in cleared. That list, having no user, passes on to
 * LoginActivity.
 */
package com.cynebex.icomfort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.prilero.androidshared.utils.MMPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logout from the options menu, and the logout after a 401 (password changed elsewhere). */
public class BaseActivityTest extends ScreenTestBase {

    /** The homes screen a logout starts sends a signed-out user on to sign-in. */
    private static void assertBackAtSignIn(Intent afterLogout) {
        assertEquals(BuildingsListActivity.class.getName(), afterLogout.getComponent().getClassName());
        assertEquals("", IcomfortPreferencesManager.getUsername(context()));
        assertFalse(IcomfortPreferencesManager.isStayUserLoggedInChecked(context()));
        // Building the homes screen with the logout intent shows the redirect: its first started
        // activity must be sign-in.
        BuildingsListActivity homes = Robolectric.buildActivity(BuildingsListActivity.class, afterLogout).setup().get();
        Intent next = shadowOf(homes).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutFromTheMenuClearsTheUserAndReturnsToSignIn() {
        signIn("homeowner", "Warm2Cozy");
        BuildingsListActivity homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();

        shadowOf(homes).clickMenuItem(R.id.options_logout);

        // isFinishing shows the activity called finish as part of logging out.
        assertTrue(homes.isFinishing());
        assertBackAtSignIn(shadowOf(homes).getNextStartedActivity());
    }

    @Test
    public void aRefusedCallAfterAPasswordChangeLogsOut() {
        // A static flag, reset because static fields keep their values across tests in one run.
        MMPrefs.isAlertshown = false;
        // A password the test portal rejects, so the homes request gets the 401 that raises the
        // password-changed dialog.
        signIn("homeowner", "OldPassword1");
        BuildingsListActivity homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.password_changed_message), shadowOf(dialog).getMessage().toString());
        // The user stays stored until the dialog is confirmed.
        assertEquals("homeowner", IcomfortPreferencesManager.getUsername(context()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the logout triggered by the button finish before the checks.
        idle();

        assertTrue(homes.isFinishing());
        assertBackAtSignIn(shadowOf(homes).getNextStartedActivity());
    }
}
