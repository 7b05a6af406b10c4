/*
 * Shows a browse list of the product's tracks, fetched through a request manager using the
 * source's filter and sorted by title ascending. An update notification for tracks marks the data
 * dirty, and the next prepareData call then replaces the request manager. A shared static handler
 * lets other lists draw track rows the same way. The chosen sort options are stored under one
 * preference key and read back when sort options are initialised.
 */
package com.ralbenor.nstream.ui.browse;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.leo.RequestManager;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SortData;
import com.ralbenor.nstream.ui.browse.contextmenucontent.LeoContextMenuUtilities;

import java.util.List;
import java.util.Map;

public class DataSourceLeoListTracks extends DataSourceLeoList<LeoTrack> implements NotificationCentre.NotificationReceiver {
	/**
	 * One shared handler for all instances. It draws a row only when the object is a LeoTrack, so
	 * other object types leave the view untouched.
	 */
	private static final IndirectItemHandler TRACK_ITEM_HANDLER = new IndirectItemHandler() {

		@Override
		public void initialiseView(LeoRootObject obj, ViewHolder viewHolder, ViewGroup mainView, DataSourceComplex dataSource) {
			if (obj instanceof LeoTrack) {
				initialiseViewFromDataSource((LeoTrack) obj, viewHolder, mainView, dataSource);
			}
		}

		@Override
		public DataSourceBrowse dataSourceOrPerformActionForItem(ProductId productId, LeoRootObject obj, Drawable sharedImage, DataSourceComplex dataSource) {
			// Selecting a track through this handler opens no further data source.
			return null;
		}

	};

	/**
	 * Adds the track handler to a class-keyed map. An existing entry for LeoTrack.class is
	 * replaced.
	 */
	protected static void registerItemHandler(Map<Class<? extends LeoRootObject>, IndirectItemHandler> map) {
		map.put(LeoTrack.class, TRACK_ITEM_HANDLER);
	}

	public DataSourceLeoListTracks(ProductId productId, String title, List<LeoTrack> data, Filter[] filter, LeoProduct leoProduct) {
		super(productId, title, data, null, filter, leoProduct);
				DebugCloud.traceBrowser("DataSourceLeoListTracks", null);
	}

	@Override
	protected void prepareData() {
		LeoProduct leoProduct = getLeoProduct();
		// A new request manager is built only when there is no data yet or the current one is
		// marked dirty. The old one is stopped and cleaned up first so two managers do not feed
		// the same list.
		if (leoProduct != null && (_data == null || _requestManagerIsDirty)) {
			if (_requestManager != null) {
				_requestManager.stopRequest();
				_requestManager.cleanUp();
			}
			_requestManager = new RequestManager<>(leoProduct, leoProduct.TRACKS, 0, _filter, LeoTrack.TITLE_ASCENDING, _onRequestManagerUpdate);
			NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Update.Tracks);
		}
	}

	@Override
	public void onReceive(NotificationCentre.Notification notification) {
		if (notification.getType() == LeoKitNotification.Update.Tracks) {
			// Only track updates mark the data dirty; other notification types are ignored.
			browseObjectsDirtyNotification();
		}
	}

	@Override
	protected void initialiseView(ProductId productId, LeoTrack track, ViewHolder viewHolder, ViewGroup mainView) {
		initialiseViewFromDataSource(track, viewHolder, mainView, this);
	}

	protected static void initialiseViewFromDataSource(LeoTrack track, ViewHolder viewHolder, ViewGroup mainView, DataSourceComplex dataSource) {
		viewHolder.label1.setText(track.getName());
		// Tracks show a single label, so the second line is removed from the layout rather than
		// left blank.
		viewHolder.label2.setVisibility(View.GONE);
		loadViewImageFromDataSource(track.getArtworkUrl(), viewHolder, mainView, dataSource);
	}

	@Override
	protected SortData<LeoTrack> initSortOptions() {
		// A missing preference gives a null string. If that, or any stored value, decodes to zero
		// sort entries, the default options are used.
		String sortInfo = AppPrefs.getPreference("leoTrackSortInfo", (String) null);
		SortData sortData = new SortData(sortInfo);
		if (sortData.size() == 0) {
			sortData = initSortOptionsAsDefault();
		}
		return sortData;
	}

	@Override
	public void saveSortOptions() {
		// Writes to the same key that initSortOptions reads, so the encoded form must round-trip
		// through the SortData string constructor.
		AppPrefs.setPreference("leoTrackSortInfo", sortOptions().encode());
	}

	@Override
	protected String getGroupContextTitle() {
		return NStreamApplication.getCurrentActivity().getString(R.string.ui_str_nstream_tracks_title);
	}

	@Override
	protected String artWorkUrl(int position) {
		// Positions index the sorted list, not the raw data, so they match the order rows are
		// displayed in.
		return _sortedData.get(position).getArtworkUrl();
	}

	@Override
	public ContextMenuContent getContextMenuContent(int position) {
		return LeoContextMenuUtilities.getContextMenuContent(_sortedData.get(position), getLeoProduct());
	}
}
