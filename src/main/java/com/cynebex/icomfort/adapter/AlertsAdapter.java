package com.cynebex.icomfort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;

import java.util.List;

/**
 * Rows of the alerts screens: the alert's description, and below it the time it was set as the
 * portal sent it.
 */
public class AlertsAdapter extends ArrayAdapter<Alert> {

	public AlertsAdapter(Context context, List<Alert> data) {
		super(context, R.layout.alert_list_item, R.id.alert_list_item_txt1, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Alert alert = getItem(position);
		TextView descriptionText = (TextView) row.findViewById(R.id.alert_list_item_txt1);
		TextView dateText = (TextView) row.findViewById(R.id.alert_list_item_txt2);
		descriptionText.setText(alert.getAlarmDescription());
		dateText.setText(alert.getDateTimeSetString());
		return row;
	}
}
