/*
 * Checks ThermostatSpinnerAdapter's two kinds of row directly through getView and getDropDownView,
 * using a bare LinearLayout as the parent. The closed button shows its item in 16sp, and drop-down
 * rows show theirs in white. A drop-down call also sets the parent's height from the item count:
 * five items give a fixed 180dp, while four leave it at WRAP_CONTENT.
 */
package com.cynebex.icomfort.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** ThermostatSpinnerAdapter has no caller in the app: its rows are read here as its API gives them. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatSpinnerAdapterTest {

    @Test
    public void rowsShowTheItemsAndTheDropDownHeightFollowsTheCount() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> modes = Arrays.asList("Off", "Heat only", "Cool only", "Heat or cool", "Emergency heat");
        ThermostatSpinnerAdapter adapter = new ThermostatSpinnerAdapter(screen, R.layout.spinner_row, modes, false);
        LinearLayout parent = new LinearLayout(screen);

        // Position 1 of the list is "Heat only"; a null convertView makes the adapter inflate
        // spinner_row anew.
        TextView button = (TextView) adapter.getView(1, null, parent);
        assertEquals("Heat only", button.getText().toString());
        // Text size is reported in pixels, so 16sp is converted with the activity's display
        // metrics; the 0.01 tolerance absorbs float rounding.
        float sp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, screen.getResources().getDisplayMetrics());
        assertEquals(sp16, button.getTextSize(), 0.01f);

        TextView row = (TextView) adapter.getDropDownView(2, null, parent);
        assertEquals("Cool only", row.getText().toString());
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        // The value is truncated to int to match the integer height held in layout params. It is
        // the parent's params, not the row's, that the drop-down call changes.
        int dp180 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, screen.getResources().getDisplayMetrics());
        assertEquals(dp180, parent.getLayoutParams().height);

        // A fresh adapter over the first four items, using the same parent: the height returns to
        // WRAP_CONTENT, so four items do not get the fixed height that five got.
        adapter = new ThermostatSpinnerAdapter(screen, R.layout.spinner_row, modes.subList(0, 4), false);
        adapter.getDropDownView(0, null, parent);
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, parent.getLayoutParams().height);
    }
}
