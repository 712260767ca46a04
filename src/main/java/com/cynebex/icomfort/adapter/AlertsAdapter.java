/*
 * Fills each alert row with the alert's description and the time it was set. The portal's date
 * string is turned into epoch millis and then formatted with the device's date and time formats.
 */
package com.cynebex.icomfort.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynebex.icomfort.builder.ThermostatDBBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;

import java.util.Date;
import java.util.List;

/**
 * Rows of the alerts screens: the alert's description, and below it the date and time it was set,
 * in the device's formats.
 */
public class AlertsAdapter extends ArrayAdapter<Alert> {

	public AlertsAdapter(Context context, List<Alert> data) {
		// Passing the layout and text view id lets ArrayAdapter inflate or recycle the row, so
		// getView only rewrites the two texts.
		super(context, R.layout.alert_list_item, R.id.alert_list_item_txt1, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Alert alert = getItem(position);
		TextView descriptionText = (TextView) row.findViewById(R.id.alert_list_item_txt1);
		TextView dateText = (TextView) row.findViewById(R.id.alert_list_item_txt2);
		descriptionText.setText(alert.getAlarmDescription());
		// millisOf keeps only the millis before "+", so the offset is dropped and the time is
		// shown in the device's zone. The string must hold "(" and "+", or parsing throws.
		Date set = new Date(ThermostatDBBuilder.millisOf(alert.getDateTimeSetString()));
		dateText.setText(DateFormat.getDateFormat(getContext()).format(set) + " "
				+ DateFormat.getTimeFormat(getContext()).format(set));
		return row;
	}
}
