package com.ralbenor.nstream.setupmuso;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Single-choice list for a wizard step, a row an item shown by its text. The step keeps the chosen
 * row with setSelected and redraws the list so the mark moves; -1 means no row is chosen.
 */
public class AdapterWizardStrings<T> extends ArrayAdapter<T> {

	private int _selected = -1;

	public AdapterWizardStrings( Context context)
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
		v.setChecked( position == _selected);
		return v;
	}
}
