/*
 * Builds the paged home screen for the selected streaming device. On top of the base favourite
 * sections, it adds a radio presets page and a device playlists page, each backed by its own child
 * data source. Both children are either created fresh or restored from a parcel. A listener on the
 * selected device calls reloadData whenever its presets or playlists change, which rebuilds the
 * title list and page list handed to the base class.
 */
package com.ralbenor.nstream.ui.home;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DataSourceHomeUniti extends DataSourceHome
{
	private static final String TAG = DataSourceHomeUniti.class.getSimpleName();
	private DataSourceUnitiRadioPresets _unitiPresetsDataSource;
    private DataSourceUnitiPlaylists _unitiPlaylistsDataSource;
    
	public static final Parcelable.Creator<DataSourceHomeUniti> CREATOR = new Creator<DataSourceHomeUniti>() 
	{
		@Override
		public DataSourceHomeUniti createFromParcel(Parcel in) 
		{
			return new DataSourceHomeUniti(in);
		}

		@Override
		public DataSourceHomeUniti[] newArray(int size) 
		{
			return new DataSourceHomeUniti[size];
		}
	};
	
	public DataSourceHomeUniti(Parcel in)
	{
		super(in);
		// Read in the same order writeToParcel writes them, presets then playlists; swapping
		// either side would hand each field the other's data.
		_unitiPresetsDataSource = in.readParcelable(DataSourceBrowse.class.getClassLoader());
        _unitiPlaylistsDataSource = in.readParcelable(DataSourceBrowse.class.getClassLoader());
        _commonInit();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		super.writeToParcel(dest, flags);
		dest.writeParcelable(_unitiPresetsDataSource, flags);
        dest.writeParcelable(_unitiPlaylistsDataSource, flags);
	}
	
	public DataSourceHomeUniti()
	{
		_unitiPresetsDataSource = new DataSourceUnitiRadioPresets();
        _unitiPlaylistsDataSource = new DataSourceUnitiPlaylists();
		_commonInit();
	}

	private void _commonInit()
	{
		_noResultsText = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_home_text_save_presets_hint);
		UnitiDevice device = UnitiDevice.selectedUnitiDevice();
		// The listener holds only a weak reference, so the device's listener list does not keep
		// this data source alive; once it is collected the listener does nothing.
		final WeakReference<DataSourceHomeUniti> wself = new WeakReference<>(this);
		// With no selected device at construction time no listener is added, so later preset or
		// playlist changes will not trigger a reload from here.
		if(device != null)
		{
			PropertyChangeListener listener = new PropertyChangeListener()
			{
				@Override
				public void propertyChange(PropertyChangeEvent evt)
				{
					DataSourceHomeUniti self = wself.get();
					String changed = evt.getPropertyName();
					if(self != null && ("presets".equals(changed) || "playlists".equals(changed)))
					{
						self.reloadData();
					}
				}
			};
			device.addPropertyChangeListener(listener);
		}
	}

	@Override
	public void reloadData()
	{
		// The first title belongs to the home page itself, so titles always holds one more entry
		// than dataSources; both sizes are only starting capacities.
		List<String> titles = new ArrayList<>(6);
		List<DataSourceBrowse> dataSources = new ArrayList<>(5);

		Context resources = NStreamApplication.getResourceContext();
		titles.add(getTitle());

		if (_favouriteAlbums.size() > 0)
		{
			titles.add(resources.getString(R.string.ui_str_nstream_albums_caps));
			dataSources.add(_albumDataSource);	
			_albumDataSource.reloadData();
		}

		if (_favouriteArtists.size() > 0)
		{
			titles.add(resources.getString(R.string.ui_str_nstream_artists_caps));
			dataSources.add(_artistDataSource);
			_artistDataSource.reloadData();
		}

		displayFavouriteTracks(titles, dataSources);

		// The presets source counts one extra row, so a device reporting an empty preset list
		// still gives a count of 1 and the page appears with its hint row.
		if (_unitiPresetsDataSource.getCount() > 0)
		{
			titles.add(resources.getString(R.string.ui_str_nstream_home_heading_presets));
			dataSources.add(_unitiPresetsDataSource);
		}

        if (_playlists.size() > 0)
        {
            titles.add(resources.getString(R.string.ui_str_nstream_home_heading_playlists));
            dataSources.add(_playlistsDataSource);
			_playlistsDataSource.reloadData();
        }

        if (_unitiPlaylistsDataSource.getCount() > 0)
        {
            titles.add(resources.getString(R.string.ui_str_nstream_upnp_playlists_caps));
            dataSources.add(_unitiPlaylistsDataSource);
        }
		// The titles and pages are handed over before the base reload runs.
		reloadWithTitlesAndDataSources(titles, dataSources);
		super.reloadData();
	}

}
