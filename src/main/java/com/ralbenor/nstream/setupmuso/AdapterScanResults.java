package com.ralbenor.nstream.setupmuso;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Single-choice list of Wi-Fi scan results, one row a network named by its SSID. The step keeps
 * the chosen row with setSelected; -1 means no row is chosen.
 */
public class AdapterScanResults extends ArrayAdapter<ScanResult> {

	private int _selected = -1;

	public AdapterScanResults( Context context)
	{
		super( context, android.R.layout.simple_list_item_single_choice);
	}

	public int getSelected()
	{
		return _selected;
	}

	public void setSelected( int selected)
	{
		_selected = selected;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent)
	{
		CheckedTextView v = (CheckedTextView) super.getView( position, convertView, parent);
		v.setText( getItem( position).SSID);
		v.setChecked( position == _selected);
		return v;
	}
}
