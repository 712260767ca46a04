/*
 * Gives each HVAC system in the list a row that shows its system name instead of the object's
 * toString.
 */
package com.cynebex.icomfort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.HvacSystem;

import java.util.List;

/**
 * Rows of the phone's systems list: the system's name.
 */
public class SystemsAdapter extends ArrayAdapter<HvacSystem> {

	public SystemsAdapter(Context context, List<HvacSystem> data) {
		super(context, R.layout.list_item, R.id.list_item_txt, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter fills the row with toString first; setting the text afterwards replaces
		// it with the system name.
		View row = super.getView(position, convertView, parent);
		TextView textView = (TextView) row.findViewById(R.id.list_item_txt);
		textView.setText(getItem(position).getSystemName());
		return row;
	}
}
