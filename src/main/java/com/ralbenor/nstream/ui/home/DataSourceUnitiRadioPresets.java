/*
 * Lists the selected device's stored radio presets as one home page, reading the preset list from
 * the device afresh on every call rather than holding a copy. getCount, getItemViewType and
 * getView agree on one extra row after the presets: an edit row when presets exist, or a single
 * hint row when the list is empty. Tapping a preset asks the device to select it, while tapping
 * the extra row switches the browser to the presets screen.
 */
package com.ralbenor.nstream.ui.home;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.naimproduct.Preset;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.MainActivity;
import com.ralbenor.nstream.ui.browse.BrowserUIHelper;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.ViewHolder;

import java.util.List;

public class DataSourceUnitiRadioPresets extends DataSourceBrowse
{
	public static final Parcelable.Creator<DataSourceUnitiRadioPresets> CREATOR = 
			new Parcelable.Creator<DataSourceUnitiRadioPresets>() 
	{
		@Override
		public DataSourceUnitiRadioPresets createFromParcel(Parcel in) 
		{
			return new DataSourceUnitiRadioPresets(in);
		}

		@Override
		public DataSourceUnitiRadioPresets[] newArray(int size) 
		{
			return new DataSourceUnitiRadioPresets[size];
		}
	};
	
	public DataSourceUnitiRadioPresets(Parcel in) 
	{
		super(in);
		_commonInit();
	}

	public DataSourceUnitiRadioPresets() 
	{
		super();
		_commonInit();
	}

	protected void _commonInit()
	{
		_title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_home_heading_presets);		
	}

	@Override
	public int getViewTypeCount() 
	{
		// Type 0 is the hint layout and type 1 the preset layout, matching getItemViewType.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		UnitiDevice device = UnitiDevice.selectedUnitiDevice();
		List<Preset> presets = device == null ? null : device.getPresets();
		// Every row shares one type: 0 when there is no device or no presets, 1 otherwise, since
		// the hint row only ever appears alone.
		return (presets == null ? 0 : presets.size()) == 0 ? 0 : 1;
	}
	
	@Override
	public int getCount()
	{
		UnitiDevice device = UnitiDevice.selectedUnitiDevice();
		List<Preset> presets = device == null ? null : device.getPresets();
		// Adds one row after the presets. For example, 3 presets give 4 rows, with positions 0-2
		// being presets and 3 the edit row, and an empty list gives 1 row, the hint. No device or
		// a null list gives 0.
		return presets == null ? 0 : presets.size()+1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rv = null;
		UnitiDevice device = UnitiDevice.selectedUnitiDevice();
		// Returns null without a device, for a negative position, or before an inflater is set.
		if(device != null && position >= 0 && _inflater != null)
		{
			List<Preset> presets = device.getPresets();
			int count = presets == null ? 0 : presets.size();
			// An empty list turns whichever row is asked for into the hint row.
			boolean info = count == 0;
			ViewHolder vh;
			
			if (info)
			{
				// A recycled view is reused only if its root id shows it came from the same
				// layout; otherwise a fresh one is inflated so the holder's views match.
				if (convertView == null || convertView.getId() != R.id.ui_home__info_item)
				{
					rv = _inflater.inflate(R.layout.ui_home__info_item, parent, false);
					vh = ViewHolder.newLLO(
							rv.findViewById(R.id.ui_home__info_item_label_1),
							rv.findViewById(R.id.ui_home__info_item_label_2),
							null);
					rv.setTag(vh);
				}
				else
				{
					rv = convertView;
					vh = (ViewHolder)rv.getTag();
				}
			}
			else
			{
				if (convertView == null || convertView.getId() != R.id.ui_home__preset_item)
				{
					rv = _inflater.inflate(R.layout.ui_home__preset_item, parent, false);
					vh = ViewHolder.newILLO(
							rv.findViewById(R.id.ui_home__list_item_1_disclosure),
							rv.findViewById(R.id.ui_home__list_item_1_label_1),
							rv.findViewById(R.id.ui_home__list_item_1_label_2), null); 
					rv.setTag(vh);
				}
				else
				{
					rv = convertView;
					vh = (ViewHolder)rv.getTag();
				}
			}

			if (info)
			{
				vh.label1.setText(R.string.ui_str_nstream_presets_no_presets_stored);
				vh.label2.setText(R.string.ui_str_nstream_home_text_save_presets_hint);
			}
			else
			{
				// The row just past the last preset is the edit row. Its second label is hidden
				// here, so preset rows set it visible again when they reuse this view.
				if (position == count)
				{
					vh.imageView.setVisibility(View.VISIBLE);
					ImageLoadGuard.setImageViewStyledResource(vh.imageView, R.attr.ui__button_playlists_disclosure);
					vh.label1.setText(R.string.ui_str_nstream_home_button_edit_presets);
					vh.label2.setText("");
					vh.label2.setVisibility(View.GONE);
				}
				else if(position < 0 || position >= count) 
				{
					vh.imageView.setVisibility(View.GONE);
					vh.label1.setText("");
					vh.label2.setText("");
				}
				else
				{
					Preset preset = presets.get(position);
					vh.imageView.setVisibility(View.VISIBLE);
					ImageLoadGuard.setImageViewStyledResource(vh.imageView, R.attr.ui__button_presets_disclosure);
					String presetType = preset.getType();
					vh.label1.setText(preset.getName());
					// Only these three type strings map to a long input name; any other type
					// leaves the subtitle blank.
					if("INTERNET".equals(presetType))
					{
						vh.label2.setText(R.string.ui_str_unitilib_default_input_name_iradio_long);
					}
					else if("DAB".equals(presetType))
					{
						vh.label2.setText(R.string.ui_str_unitilib_default_input_name_dab_long);
					}
					else if("FM".equals(presetType))
					{
						vh.label2.setText(R.string.ui_str_unitilib_default_input_name_fm_long);
					}
					else
					{
						vh.label2.setText("");		
					}
					vh.label2.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return rv;
	}
	
	@Override
	public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index)
	{
		// Stays null on every path, so a tap never pushes a child page; it only runs an action.
		DataSourceBrowse rv = null;
		UnitiDevice device = UnitiDevice.selectedUnitiDevice();
		
		if(index >= 0 && device != null)
		{
			List<Preset> presets = device.getPresets();
			// Any index past the presets opens the presets editor, including index 0 of an empty
			// list, where the hint row sits.
			if(presets == null || index >= presets.size())
			{
				// select Edit
				BrowserUIHelper.instance().setType(Device.BrowserType.PRESETS);
				// The browser type is set before the main-browse screen notification is posted
				// with a cross-fade transition.
				NotificationCentre.instance().postNotification(MainActivity.Screen.MAIN_BROWSE, this, MainActivity.Transition.CROSS_FADE);
			}
			else
			{
				device.selectPreset(presets.get(index));
			}
		}
		
		return rv;
	}


}
