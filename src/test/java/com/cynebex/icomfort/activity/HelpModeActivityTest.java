/*
 * Checks that the help item in the homes list's options menu starts HelpModeActivity, and that the
 * help screen shows the six help texts. The test signs in and builds the list screen, then clicks
 * the menu item and reads the intent it started. It then builds the help screen from that same
 * intent and walks its view tree with collectTexts, gathering the visible texts to check each help
 * string against.
 */
package com.cynebex.icomfort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.library.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HelpModeActivityTest extends ScreenTestBase {

    /** The help item of the homes list's menu opens the help screen with its explanations. */
    @Test
    public void helpFromTheListMenuShowsTheExplanations() {
        signIn("homeowner", "Warm2Cozy");
        BuildingsListActivity homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        // Empties the queue of started intents, so the intent read next is the one the help click
        // started and not one started earlier.
        shadowOf(homes).clearNextStartedActivities();
        shadowOf(homes).clickMenuItem(R.id.options_help);
        Intent intent = shadowOf(homes).getNextStartedActivity();
        assertEquals(HelpModeActivity.class.getName(), intent.getComponent().getClassName());

        HelpModeActivity help = Robolectric.buildActivity(HelpModeActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<String>();
        collectTexts(help.findViewById(android.R.id.content), shown);
        for (int id : new int[] {R.string.help_custom_spinner, R.string.help_program_spinner, R.string.help_fan_spinner,
                R.string.help_away, R.string.help_weather, R.string.help_alert}) {
            // A text counts only as a whole, exact match, because the help string must equal the
            // full text of one shown TextView.
            assertTrue(shown.contains(help.getString(id)));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown() is false if this view or any ancestor is not visible, so text in hidden parts
        // of the screen is not collected.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
