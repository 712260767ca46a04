/*
 * Feeds a list of doubles to a spinner as text rows: getView builds or reuses a TextView, applies
 * the current colour and size, and fills it through getItemText.
 */
package com.cynebex.icomfort.view.customspinner.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a CustomSpinnerView: one centred TextView per value. Whole values are shown without
 * decimals (72.0 as "72"), others as they are (22.5); both read back with Double.valueOf.
 */
public class ListCustomSpinnerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as passed, not copied, so later changes to the caller's list reach later getView calls.
	 */
	private List<Double> values;
	private int textColor = Color.BLACK;
	/**
	 * In sp.
	 */
	private int textSize = 24;

	public ListCustomSpinnerAdapter(Context context, List<Double> values) {
		this.context = context;
		this.values = values;
	}

	/**
	 * Both setters only affect rows bound after the call; rows already on screen keep their old
	 * style.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its position, not its value, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every property is set again below because a reused TextView still carries the previous
		// row's settings.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setText(getItemText(position));
		return textView;
	}

	private String getItemText(int position) {
		double value = values.get(position);
		// Whole check: -3.0 equals its floor and prints "-3" through the long cast; 18.25 does not
		// and prints "18.25".
		return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
