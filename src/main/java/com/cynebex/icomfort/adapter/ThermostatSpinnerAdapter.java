/*
 * Spinner adapter for strings. It draws the closed spinner from the spinner_button layout and
 * styles the open drop-down with white text, a padded custom background and a height capped at 180
 * dp when the list has more than NUMBER_OF_ITEMS entries.
 */
package com.cynebex.icomfort.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;

import java.util.List;

/**
 * Custom Adapter class for adding custom views to spinner drop down
 *
 */
public class ThermostatSpinnerAdapter extends ArrayAdapter<String> {

	private Context context;
	private List<String> data;
	public LayoutInflater inflater;
	/**
	 * Threshold for the fixed drop-down height; with four or fewer entries the drop-down wraps its
	 * content.
	 */
	private int NUMBER_OF_ITEMS = 4;
	
	public ThermostatSpinnerAdapter(Context context, int textViewResourceId, List<String> data, boolean isProgramMode) {
		super(context, textViewResourceId, data);
		this.context = context;
		this.data = data;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a new layout and returns only its
		// TextView.
		View layout = this.inflater.inflate(R.layout.spinner_button, null);
		TextView textView = (TextView) layout.findViewById(R.id.spinner_button_txt);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setText(data.get(position));
		return textView;
	}

	@Override
	public View getDropDownView(int position, View convertView, final ViewGroup parent) {
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		
		// For example, five entries at density 1.5 give 180 × 1.5 = 270 px, while three entries
		// give WRAP_CONTENT.
		lp.height = (data.size() > NUMBER_OF_ITEMS) ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, context.getResources().getDisplayMetrics()) : LinearLayout.LayoutParams.WRAP_CONTENT;
		
		// parent is the drop-down list, so every row call resets its size, pixel padding and
		// background.
		parent.setLayoutParams(lp);
		parent.setPadding(10, 10, 10, 10);
		parent.setBackgroundResource(R.drawable.spinner_drop_down_background);
		// ArrayAdapter inflates textViewResourceId here, so that layout's root must be a TextView.
		TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
		textView.setTextColor(Color.WHITE);
		textView.setText(data.get(position));
		return textView;
	}
}
