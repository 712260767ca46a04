/*
 * Starts TestActivity under Robolectric and checks that its layout was inflated. It does this by
 * comparing the first text view, found inside the first child of the content frame, with the
 * thermostat string resource.
 */
package com.cynebex.icomfort.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void opensItsLayout() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The label is found by position rather than by id: the content frame's first child is the
        // layout root, and that root's first child is the label. Reordering the layout breaks this
        // cast.
        TextView label = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(R.string.thermostat_txt), label.getText().toString());
    }
}
