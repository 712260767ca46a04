/*
 * Gives each thermostat in the list a row that shows its zone name instead of the object's
 * toString.
 */
package com.cynebex.icomfort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Thermostat;

import java.util.List;

/**
 * Rows of the phone's zones list: the zone's name.
 */
public class ZonesAdapter extends ArrayAdapter<Thermostat> {

	public ZonesAdapter(Context context, List<Thermostat> data) {
		super(context, R.layout.list_item, R.id.list_item_txt, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter fills the row with toString first; setting the text afterwards replaces
		// it with the zone name.
		View row = super.getView(position, convertView, parent);
		TextView textView = (TextView) row.findViewById(R.id.list_item_txt);
		textView.setText(getItem(position).getZoneName());
		return row;
	}
}
