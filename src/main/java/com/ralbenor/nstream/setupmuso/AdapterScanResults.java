package com.ralbenor.nstream.setupmuso;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

/**
 * Single-choice list of Wi-Fi scan results, one row a network named by its SSID.
 */
public class AdapterScanResults extends AdapterWizardStrings<ScanResult> {

	public AdapterScanResults( Context context)
	{
		super( context);
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent)
	{
		CheckedTextView v = (CheckedTextView) super.getView( position, convertView, parent);
		v.setText( getItem( position).SSID);
		return v;
	}
}
