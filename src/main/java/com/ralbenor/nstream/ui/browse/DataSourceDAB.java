/*
 * Lists DAB radio stations from the current input helper, with substring search. A filter change
 * builds a pending list, and executePreNotifyDataSetChanged moves it into the displayed list when
 * the refresh runs. While scanning, it shows an empty list instead. Helper update notifications
 * reset the filter when the station count changes, and they push scan progress. A tap selects the
 * matching station in the helper's full list, or starts a rescan when there are none. If the
 * current input helper is not the DAB one, the source is invalid.
 */
package com.ralbenor.nstream.ui.browse;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.NotificationCentre.Notification;
import com.ralbenor.NotificationCentre.NotificationReceiver;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.uniti.UnitiDABInputHelper;
import com.ralbenor.uniti.UnitiDABInputHelper.DABStation;
import com.ralbenor.uniti.UnitiDABInputHelper.DABStatus;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DataSourceDAB extends DataSourceBrowse implements NotificationReceiver {

	private static final String CONTEXT_MENU_RESCAN = "CONTEXT_MENU_RESCAN";

	/**
	 * Row height in dp, converted to pixels in itemsizeForBrowseType.
	 */
	private static final int DAB_CELL_HEIGHT = 44;

	/**
	 * Shared empty list, never added to here. It is shown while scanning or when there is no
	 * helper.
	 */
	private static final List<DABStation> EMPTY_LIST = new ArrayList<DABStation>();

	// The handler to our UnitiInputHelper for the DAB input.
	private UnitiDABInputHelper _helper;

	// The last seen number of stations.
	// Use this to notice a change in the station list, which is the best
	// indication that we may have to update the filtered station list.
	private int _stationCount;

	/**
	 * True while a non-empty filter is active; setShowNoResults uses it to decide whether an empty
	 * match list gets the no-results message.
	 */
	private boolean _isSearching;

	// A reference to the station list, or EMPTY_LIST while scanning. This is
	// updated from _pendingFilteredStations in executePreNotifyDataSetChanged,
	// not dynamically, so the displayed list does not change while the
	// filtered list is being rebuilt.
	private List<DABStation> _filteredStations = EMPTY_LIST;

	// posts this to _filteredStations when executePreNotifyDataSetChanged is called.
	private List<DABStation> _pendingFilteredStations;

	public DataSourceDAB(ProductId pid) {
		super(pid);
		_commonInit();
	}

	/**
	 * The helper is kept, notifications registered and the title set only for a DAB helper.
	 * Otherwise _helper stays null and isValid returns false.
	 */
	private void _commonInit() {
		UnitiInputHelper ih = getUCM().getCurrentInputHelper();
		if(ih instanceof UnitiDABInputHelper) {
			_helper = (UnitiDABInputHelper)ih;
			NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
			setTitle(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_heading_dab_stations));
		}
		DebugCloud.traceBrowser("DataSourceDAB", null);
	}

	@Override public DataSourceBrowse initWithCollectionView(AbsListView lv) {
		super.initWithCollectionView(lv);
		_searchable = true;
		// An empty filter stages the full station list and schedules a refresh.
		setSearchFilter("");
		return this;
	}

	public void cleanUp() {
		// Stops helper updates from reaching this source once it is cleaned up.
		NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
		super.cleanUp();
	}

	@Override public void setSearchFilter(String filterText) {
		// With no helper, filtering works on the empty list.
		List<DABStation> stations = _helper == null ? EMPTY_LIST : _helper.getStationList();
		_searchFilter = filterText;
		if(StringUtils.isEmpty(filterText)) {
			_isSearching = false;
			_pendingFilteredStations = stations;
		} else {
			List<DABStation> filteredStations = new ArrayList<DABStation>(stations.size());
			_isSearching = true;
			for(DABStation station : stations) {
				// Case-sensitive substring test: "Radio" matches "BBC Radio 4", but "radio" does
				// not.
				if(station.stationName.contains(filterText)) {
					filteredStations.add(station);
				}
			}
			_pendingFilteredStations = filteredStations;
		}
		// This runs before the pending list is moved in, which is why setShowNoResults counts the
		// pending list first.
		setShowNoResults();
		postNotifyDataSetChanged();
	}

	@Override public boolean itemsizeForBrowseType(BrowseViewState browseViewState) {
		boolean result = false;
		if(_collectionView != null) {
			DisplayMetrics dm = _collectionView.getResources().getDisplayMetrics();
			int oldCellWidth = _cellWidth;
			int oldCellHeight = _cellHeight;
			// A width of -1 with a height of 44 dp, which is 88 px at a density of 2.0. The method
			// returns true only if either value changed.
			_cellWidth = -1;
			_cellHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DAB_CELL_HEIGHT, dm);
			result = (oldCellWidth != _cellWidth) || (oldCellHeight != _cellHeight);
		}
		return result;
	}

	@Override public boolean isValid() { return _helper != null; }

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View result = prepareViewForBrowseMode(convertView, parent, BrowseViewType.LIST);
		ViewHolder vh = (ViewHolder)result.getTag();

		List<DABStation> stations = _filteredStations;
		DABStation station;
		// A position past the end of the displayed list gets a blank label instead of an
		// exception.
		if(position < stations.size()) {
			station = stations.get(position);
			vh.label1.setText(station.stationName);
		} else {
			// out of range: clear the label
			vh.label1.setText("");
		}

		return result;
	}

	@Override public DataSourceBrowse dataSourceOrPerformActionForIndex(View v, int index, ProductId browserId) {
		// ignore selection while scanning
		if(_helper.getDABStatus() != UnitiDABInputHelper.DABStatus.SCANNING) {
			// A displayed row may come from a filtered list, so it is mapped back to its index in
			// the helper's full list. For example, with the filter showing [B, D] out of [A, B, C,
			// D], tapping row 1 selects station 3.
			if(_helper.getStationCount() > 0) {
				// A station no longer in the helper's list (it is being reloaded) selects nothing.
				int station = _helper.getStationList().indexOf(_filteredStations.get(index));
				if(station >= 0) {
					_helper.selectStation(station);
				}
			} else {
				// With no stations, a tap on any row starts a rescan.
				_helper.rescanPressed();
			}
		}
		// Always null: choosing a station never opens a new data source.
		return null;
	}

	public int getCount() {
		return _filteredStations.size();
	}

	public void onReceive(Notification notification) {
		// _stationCount starts at 0, so the first non-empty list counts as a change. A change
		// resets the filter to empty, dropping any search text. Progress is refreshed on every
		// notification.
		int newStationCount = _helper.getStationList().size();
		if(_stationCount != newStationCount) {
			_stationCount = newStationCount;
			setSearchFilter("");
		}
		_progress = _helper.getScanningProgress();
		postNotifyDataSetChanged();
		setShowNoResults();
	}

	@Override protected void setShowNoResults() {
		final DABStatus dabStatus;
		String noResults = null;
		List<DABStation> stations = null;
		if(_helper == null) {
			dabStatus = null;
		} else {
			stations = _helper.getStationList();
			dabStatus = _helper.getDABStatus();
		}
		if(dabStatus == null) {
			_searchable = false;
		} else if(dabStatus == DABStatus.SCANNING || (stations == null || stations.size() == 0)) {
			noResults = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_no_stations2);
			_searchable = false;
		} else if(_isSearching) {
			// Counts the pending list while one is waiting (setSearchFilter calls this before the
			// swap); otherwise it counts the displayed list.
			if((_pendingFilteredStations != null ? _pendingFilteredStations : _filteredStations).size() == 0) {
				noResults = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_browser_no_results);
			}
			_searchable = true;
		} else {
			_searchable = true;
		}
		if(noResults != null) {
			// The text is only replaced when there is a message; otherwise the old text stays, but
			// showNoResults(false) hides it.
			_noResultsText = noResults;
		}
		if(_browserViewContainer != null) {
			// show activity indicator if status unknown or scanning
			_browserViewContainer.showActivityIndicator(dabStatus == null || dabStatus == DABStatus.SCANNING);
			_browserViewContainer.setProgress(_progress);
			_browserViewContainer.showNoResults(noResults != null);
		}
	}

	@Override protected void executePreNotifyDataSetChanged() {
		super.executePreNotifyDataSetChanged();
		// Flush _pendingFilteredStations to _filteredStations when not scanning.
		if(_helper == null || _helper.getDABStatus() == DABStatus.SCANNING) {
			// The display is cleared while scanning, but the pending list is kept, so it can be
			// moved in once scanning ends.
			_filteredStations = EMPTY_LIST;
		} else if(_pendingFilteredStations != null) {
			_filteredStations = _pendingFilteredStations;
			// With the pending list cleared, later refreshes keep the current list until a new
			// filter is set.
			_pendingFilteredStations = null;
		}
	}

	@Override public boolean hasGlobalContextMenu() { return true; }

	@Override public ContextMenuContent getGlobalContextMenuContent() {
		ContextMenuOptions options = new ContextMenuOptions();
		// The only option; onOptionSelected matches on this id.
		options.put(CONTEXT_MENU_RESCAN, R.string.ui_str_nstream_dab_rescan, 0);
		return new ContextMenuContent("global", "", R.drawable.ui_placeholder__nowplaying_screen_dab, NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_presets_dab), options);
	}

	@Override public void onOptionSelected(String menuId, String optionId) {
		if(optionId.equals(CONTEXT_MENU_RESCAN)) {
			// A rescan request made while already scanning is ignored.
			if(_helper.getDABStatus() != UnitiDABInputHelper.DABStatus.SCANNING) {
				_helper.rescanPressed();
			}
		}
	}

}
