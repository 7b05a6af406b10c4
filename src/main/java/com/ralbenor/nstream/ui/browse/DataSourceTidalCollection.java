/*
 * Adapts a paged TIDAL collection of albums, artists, tracks or playlists into browse list or grid
 * cells, fetching more pages as the user scrolls. A tap either opens a nested browse data source
 * or starts playback on the selected device. setCollection starts a first request when the
 * collection is empty. getView records the highest row shown and, near the loaded end, invokes a
 * shared completion handler that keeps requesting pages until that row plus the read-ahead is
 * covered or the filtered total is reached. When a parent data source is set, layout choices and
 * cell sizes defer to it, and context menu actions find items by model id among the loaded items.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.ErrorType;
import com.ralbenor.GenericTrack;
import com.ralbenor.KeyValueMap;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.browse.contextmenucontent.TidalContextMenuUtilities;
import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLModel;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DataSourceTidalCollection<T extends TDLModel> extends DataSourceTidalBase {

    private static final String TAG = "DataSourceTidalCollection";

    /**
     * Number of rows beyond the highest displayed row that should already be loaded; readAhead()
     * applies it only while _allowReadAhead is true.
     */
    private final static int READ_AHEAD = 20;

    private TDLCollection<T> _collection;
    /**
     * Largest loaded item count seen so far; prefetchLastDownload only raises it, and the
     * first-load handler in setCollection resets it to 0.
     */
    private int _previousNumberOfItems;
    private boolean _allowReadAhead;
    /**
     * Highest row index getView has been asked for since the last setCollection, or the last
     * loaded index when a non-empty collection was set; it decides how far the recursive loader
     * keeps paging.
     */
    private int _highestRow;
    private String _sectionTitle;
    private boolean _alwaysShowSectionHeader;

    /**
     * Shared by getView and by itself: each completed page re-checks the read-ahead condition and,
     * if more rows are needed, issues another request with this same handler as callback.
     */
    private TidalAPI.CallCompletionHandler<TDLCollection<T>> _recurseUntilHighestRow;

    public DataSourceTidalCollection(ProductId productId, TDLCollection<T> collection) {
        super(productId);
        _commonInit(collection);
    }

    private void _commonInit(TDLCollection<T> collection) {

        _allowReadAhead = true;
        setCollection(collection);

        DebugCloud.traceBrowser(TAG, null);

        _recurseUntilHighestRow = new TidalAPI.CallCompletionHandler<TDLCollection<T>>() {
            @Override
            public void onTidalAPICallComplete(Throwable t, TDLCollection<T> tidalCollection) {
                // Callbacks arriving while a request is still in flight, or without a collection,
                // are ignored; an error then stops the recursion without a data set notification.
                if (tidalCollection == null || tidalCollection.isRequesting()) return;
                if (t != null) return;

                int numberOfItems = tidalCollection.getItems().size();
                prefetchLastDownload();
                // Example: _highestRow 45, read-ahead 20, 50 items loaded, filtered total 200
                // gives 65 >= 50 and 50 < 200, so another page is requested; once 70 items are
                // loaded, 65 < 70 and paging stops.
                if (_highestRow + readAhead() >= numberOfItems && numberOfItems < tidalCollection.getFilteredTotalNumberOfItems()) {
                    tidalCollection.request(_recurseUntilHighestRow);
                }
                // Notifies even when another page was just requested, so rows loaded so far appear
                // at once.
                postNotifyDataSetChanged();
            }
        };
    }

    // Getters and setters
    // ===================

    public boolean alwaysShowSectionHeader() {
        return _alwaysShowSectionHeader;
    }

    /**
     * Sets whether the section header is always shown, refreshing the parent data source on change.
     * @param alwaysShowHeader true to always show the section header
     */
    public void setAlwaysShowSectionHeader(boolean alwaysShowHeader) {
        // Only an actual change notifies, and it is the parent data source that is refreshed, not
        // this one.
        if (alwaysShowHeader != _alwaysShowSectionHeader) {
            _alwaysShowSectionHeader = alwaysShowHeader;
            if (_parentDataSource != null) _parentDataSource.postNotifyDataSetChanged();
        }
    }

    /**
     * When false, readAhead() returns 0, so pages are fetched only once a row at or past the
     * loaded end is displayed.
     */
    public void setAllowReadAhead(boolean allow) {
        _allowReadAhead = allow;
    }

    /**
     * Counts 0 items for a null collection and never lowers _previousNumberOfItems.
     */
    private void prefetchLastDownload() {

        int numberOfItems = _collection == null ? 0 : _collection.getItems().size();

        if (_previousNumberOfItems < numberOfItems) {
            _previousNumberOfItems = numberOfItems;
        }
    }

    public TDLCollection<T> getCollection() {
        return _collection;
    }

    /**
     * Resets _highestRow and applies the current search filter before reading items, so the count
     * reflects the filter. A non-null collection with no loaded items starts a first request;
     * otherwise _highestRow becomes the last loaded index, e.g. 30 loaded items gives 29.
     */
    public void setCollection(TDLCollection<T> collection) {

        _collection = collection;
        _highestRow = 0;

        int numberOfItems = 0;
        if(_collection != null) {
            _collection.setFilter(_searchFilter);
            List<T> items = _collection.getItems();
            numberOfItems = items != null ? items.size() : 0;
        }
        if (numberOfItems <= 0 && collection != null) {
            collection.request(new TidalAPI.CallCompletionHandler<TDLCollection<T>>() {
                @Override
                public void onTidalAPICallComplete(Throwable t, TDLCollection<T> tidalCollection) {
                    // The collection was empty before this load
                    _previousNumberOfItems = 0;
                    if (t == null) {
                        prefetchLastDownload();
                        postNotifyDataSetChanged();
                    }
                    // Runs on failure too, so the no-results view reflects the filtered total
                    // after every first-load attempt.
                    updateNoResultsState();
                }
            });
        } else {
            // A null collection also lands here with 0 items, leaving _highestRow at -1.
            _highestRow = numberOfItems - 1;
            postNotifyDataSetChanged();
        }
    }

    @Override
    public void setCollectionView(AbsListView collectionView) {
        super.setCollectionView(collectionView);
    }

    @Override
    public boolean isAlbumLayout() {
        // When nested under a parent, the parent's layout choice wins so sub-sources render the
        // same way.
        return _parentDataSource != null ? _parentDataSource.isAlbumLayout() : super.isAlbumLayout();
    }

    @Override
    public boolean allowDynamicListBrowseState() {
        // Same delegation to the parent as the layout choice.
        return _parentDataSource != null ? _parentDataSource.allowDynamicListBrowseState() : super.allowDynamicListBrowseState();
    }

    @Override
    protected BrowseViewState overrideBrowseViewState() {
        // Same delegation to the parent as the layout choice.
        return _parentDataSource != null ? _parentDataSource.overrideBrowseViewState() : super.overrideBrowseViewState();
    }

    //hack for nesting sub-grids properly
    @Override
    public boolean itemsizeForBrowseType(BrowseViewState browsetypeDiff) {
        boolean layoutDirty;
        // Only when the parent renders into this same collection view does the parent compute
        // sizes; differing cell dimensions are copied from it and force a dirty layout so nested
        // cells match the parent grid.
        if (_parentDataSource != null && _parentDataSource.getCollectionView() == getCollectionView()) {
            layoutDirty = _parentDataSource.itemsizeForBrowseType(browsetypeDiff);

            if (_parentDataSource._cellHeight != _cellHeight || _parentDataSource._cellWidth != _cellWidth) {

                _cellHeight = _parentDataSource._cellHeight;
                _cellWidth = _parentDataSource._cellWidth;

                layoutDirty = true;
            }
        }
        else {
            layoutDirty =  super.itemsizeForBrowseType(browsetypeDiff);
        }

        return layoutDirty;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null view from prepareViewForBrowseMode is passed straight back to the caller.
        View cellView = prepareViewForBrowseMode(convertView, parent);
        if (cellView == null) return null;

        ViewHolder viewHolder = (ViewHolder)cellView.getTag();

        TDLModel m = null;
        // Assumes a non-null collection; getCount reports 0 rows for a null one.
        int numberOfItems = _collection.getItems().size();
        _highestRow = Math.max(position, _highestRow);
        // Positions can exceed the loaded items because getCount reports the filtered total.
        // Calling the recursive handler directly reuses its paging check and notification rather
        // than issuing a bare request.
        if (position + readAhead() >= numberOfItems && numberOfItems < _collection.getFilteredTotalNumberOfItems() && !_collection.isRequesting()) {
            _recurseUntilHighestRow.onTidalAPICallComplete(null, _collection);
        }
        // Rows beyond the loaded items get a null model, which renders as a blank cell with
        // options hidden; viewHolder.index is left untouched for them.
        if (position < numberOfItems) {
            m = _collection.getItems().get(position);
            viewHolder.index = position;
        }

        populateCellForItemFromDataSource(m, viewHolder, cellView, parent, this, false);

        return cellView;
    }

    /**
     * Cells are recycled, so alpha, label visibility and the explicit-lyrics icon are reset before
     * each item type sets only what it needs.
     */
    public static void populateCellForItemFromDataSource(TDLModel item, ViewHolder viewHolder, View cellView, ViewGroup parent, DataSourceComplex dataSourceComplex, Boolean includeProviderLogo) {

        cellView.setAlpha((float)1);
        // The options button appears only for a real item of a source with a context menu; the
        // type branches below may hide it again.
        if (item != null && viewHolder.options != null && dataSourceComplex.hasContextMenu()) viewHolder.options.setVisibility(View.VISIBLE);

        String imageUrl = item == null ? null : item.imageURL();

        if(viewHolder.imageView != null) viewHolder.imageView.setVisibility(View.VISIBLE);
        if(viewHolder.label3 != null) viewHolder.label3.setVisibility(View.GONE);
        if(viewHolder.label5 != null) viewHolder.label5.setVisibility(View.GONE);
        viewHolder.extraImage.setImageResource(R.drawable.ic_explicit_lyrics);
        viewHolder.extraImage.setVisibility(View.GONE);

        if (item instanceof TDLAlbum) {

            TDLAlbum album = (TDLAlbum)item;
            TDLArtist artist = album.getArtist();

            viewHolder.label1.setText(album.getTitle());

            viewHolder.label2.setVisibility(View.VISIBLE);
            viewHolder.label2.setText(artist != null ? artist.getName() : "");

            viewHolder.extraImage.setVisibility(album.getExplicit() ? View.VISIBLE : View.GONE);

            // Albums that cannot be streamed are dimmed to half opacity and lose the options
            // button.
            if (!album.allowStreaming()) {
                if (viewHolder.options != null) viewHolder.options.setVisibility(View.GONE);
                cellView.setAlpha((float) 0.5);
            }

        } else if (item instanceof TDLArtist) {

            TDLArtist artist = (TDLArtist)item;

            viewHolder.label1.setText(artist.getName());

            viewHolder.label2.setVisibility(View.GONE);

        } else if (item instanceof TDLTrack) {

            TDLTrack track = (TDLTrack)item;
            TDLArtist artist = track.getArtist();

            viewHolder.label1.setText(track.getTitle());

            viewHolder.label2.setVisibility(View.VISIBLE);
            viewHolder.label2.setText(artist != null ? artist.getName() : "");

            viewHolder.extraImage.setVisibility(track.getExplicit() ? View.VISIBLE : View.GONE);

            if (viewHolder.label5 != null) {
                // Splits the duration into m:ss, e.g. 245 seconds gives 4 minutes and 5 seconds,
                // shown as "4:05"; Locale.US keeps the digits fixed.
                int seconds = track.getDurationSeconds();
                int minutes = seconds / 60;
                seconds -= minutes * 60;
                viewHolder.label5.setText(String.format(Locale.US,"%d:%02d",minutes,seconds));
                viewHolder.label5.setVisibility(View.VISIBLE);
            }

            if (!track.allowStreaming()) {
                if (viewHolder.options != null) viewHolder.options.setVisibility(View.GONE);
                cellView.setAlpha((float) 0.5);
            }
            else {
                // A streamable track is still dimmed when the device for this source's product id
                // fails the playable check on its audio modes; its options stay visible.
                Device d = DeviceManager.deviceManager().getDevice(dataSourceComplex.getProductId());
                if (!d.playable(track.getAudioModes())) cellView.setAlpha((float) 0.5);
            }

        } else if (item instanceof TDLPlaylist) {

            final Context context = NStreamApplication.getResourceContext();
            TDLPlaylist playlist = (TDLPlaylist) item;
            KeyValueMap creatorMap = playlist.getCreator();
            String creator = creatorMap != null ? (String) creatorMap.getValue("name") : null;
            viewHolder.label1.setText(playlist.getTitle());
            // A non-user playlist without a creator name is credited to "TIDAL"; a user playlist
            // without one shows only track count and duration.
            if (StringUtils.isEmpty(creator) && !playlist.isUserPlaylist()) {
                creator = "TIDAL";
            }
            viewHolder.label2.setVisibility(View.VISIBLE);

            if (StringUtils.isEmpty(creator)) {
                viewHolder.label2.setText(context.getString(R.string.ui_str_nstream_tidal_user_playlist_ntracks, playlist.getNumberOfTracks(), StringUtils.durationAsHHMMSS(playlist.getDuration())));
            } else {
                viewHolder.label2.setText(context.getString(R.string.ui_str_nstream_tidal_playlist_createdby, creator, playlist.getNumberOfTracks(), StringUtils.durationAsHHMMSS(playlist.getDuration())));
            }

        } else {
            // Also reached for a null item, i.e. a row not yet loaded.
            viewHolder.label1.setText("");
            viewHolder.label2.setVisibility(View.GONE);
            if (viewHolder.options != null) viewHolder.options.setVisibility(View.GONE);
        }

        // The theme-resolved placeholder is used both when there is no image URL and while an
        // image loads.
        int placeHolderResId = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_track_placeholder_grid);

        // The logo view is filled and shown only when requested and only if the layout contains
        // it.
        if (includeProviderLogo) {
            ImageView tidalLogo = (ImageView) cellView.findViewById(R.id.providerLogo);
            if (tidalLogo != null) {
                tidalLogo.setImageDrawable(NStreamApplication.getResourceContext().getDrawable(R.drawable.ic_tidal_logo));
                tidalLogo.setVisibility(View.VISIBLE);
            }
        }

        if (StringUtils.isEmpty(imageUrl)) {
            ImageLoadGuard.setImageViewResource(viewHolder.imageView, placeHolderResId);
        } else {
            dataSourceComplex.loadImage(imageUrl, viewHolder.imageView, parent, placeHolderResId, R.drawable.shim);
        }
    }

    @Override
    public void setSearchFilter(String searchFilter) {
        // Null-safe change test: null to "" counts as a change, equal strings do not.
        if ((searchFilter == null && _searchFilter != null) || (searchFilter != null && !searchFilter.equals(_searchFilter))) {

            _searchFilter = searchFilter;

            // Without a collection the filter is only stored; setCollection applies it later.
            if (_collection != null) {
                _collection.setFilter(_searchFilter);
                updateNoResultsState();
                reloadData();
            }
        }
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View itemView, int index, final ProductId device) {

        // Indices outside the loaded items return null and do nothing.
        if (_collection != null && index >= 0 && index < _collection.getItems().size()) {


            final TDLModel model = _collection.getItems().get(index);

            if (model instanceof TDLTrack) {

                final Device d = DeviceManager.deviceManager().getDevice(device);
                final List<AudioMode> unplayable = d.unplayableAudioModes(((TDLTrack)model).getAudioModes());
                // With this preference on, tapping a track opens its context menu instead of
                // playing.
                boolean menuItemRow = AppPrefs.getPreferences().getBoolean("pref_input_setup__upnp_tap_track_options", false);

                if (menuItemRow) {

                    showContextMenu(itemView, index);

                } else if (!((TDLTrack)model).allowStreaming()) {

                    // Streaming permission is checked before device compatibility; the
                    // compatibility warning names only the first unplayable audio mode.
                    NotificationCentre.instance().postNotification(ErrorType.WARNING, this,
                        NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_cant_play_error_short));

                } else if (!unplayable.isEmpty()) {

                    String notPlayable = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_not_playable);
                    NotificationCentre.instance().postNotification(ErrorType.WARNING, this, unplayable.get(0).getAsString() + " " + notPlayable + " " + d.getFriendlyName());

                } else {

                    // The queue is built in the completion of a request with argument 500; the
                    // callback ignores its error and uses whatever items are loaded at that point.
                    _collection.request(500, new TidalAPI.CallCompletionHandler<TDLCollection<T>>() {
                        @Override
                        public void onTidalAPICallComplete(Throwable t, TDLCollection<T> collection) {

                            List<GenericTrack> tracks = new ArrayList<>(_collection.getItems().size());
                            int indexOfPlayableTrack = -1;
                            int toPlayIndex = 0;
                            for (T v : _collection.getItems()) {
                                if (v instanceof TDLTrack && ((TDLTrack) v).allowStreaming() && d.playable(((TDLTrack) v).getAudioModes())) {

                                    // The start index counts only tracks that can be played: for
                                    // loaded items [A unplayable, B, C], tapping C gives 1. It
                                    // stays -1 if the tapped model is not found by identity.
                                    if (v == model) indexOfPlayableTrack = toPlayIndex;
                                    tracks.add((GenericTrack) v);
                                    toPlayIndex += 1;
                                }
                            }

                            d.playTracks(tracks, indexOfPlayableTrack);
                        }
                    });
                }
                // Track taps are handled in place and never produce a child data source.
                return null;

            } else {

                // For non-track items, the cell's current artwork is handed to the child source;
                // it is null without a ViewHolder tag or image view.
                Drawable artwork = null;
                Object tag = itemView.getTag();
                if (tag instanceof ViewHolder) {
                    ViewHolder vh = (ViewHolder) tag;
                    if (vh.imageView != null) artwork = vh.imageView.getDrawable();
                }

                return dataSourceOrPerformActionForModel(model, artwork, device);
            }

        } else {

            return null;
        }
    }

    /**
     * Maps each model type to its own browse data source, titled from the model; non-TDLModel
     * objects and other subclasses give null. Tracks get a DataSourceTidalTrack here, while
     * dataSourceOrPerformActionForModel plays them directly instead.
     */
    public static DataSourceBrowse dataSourceForObject(ProductId device, Object object, Drawable artwork) {

        if (!(object instanceof TDLModel)) return null;
        TDLModel model = (TDLModel)object;

        if (model instanceof TDLAlbum) {

            TDLAlbum album = (TDLAlbum)model;

            DataSourceTidalAlbum dataSourceAlbum = new DataSourceTidalAlbum(device, album, artwork);
            dataSourceAlbum.setTitle(album.getTitle());
            return dataSourceAlbum;

        } else if (model instanceof TDLArtist) {

            TDLArtist artist = (TDLArtist)model;

            DataSourceTidalArtist dataSourceArtist = new DataSourceTidalArtist(device, artist);
            dataSourceArtist.setTitle(artist.getName());
            return dataSourceArtist;

        } else if (model instanceof TDLPlaylist) {

            TDLPlaylist playlist = (TDLPlaylist)model;

            DataSourceTidalPlaylist dataSourcePlaylist = new DataSourceTidalPlaylist(device, playlist);
            dataSourcePlaylist.setTitle(playlist.getTitle());
            return dataSourcePlaylist;

        } else if (model instanceof TDLTrack) {

            TDLTrack track = (TDLTrack)model;

            DataSourceTidalTrack dataSourceTrack = new DataSourceTidalTrack(device, track, artwork);
            dataSourceTrack.setTitle(track.getTitle());
            return dataSourceTrack;

        }

        return null;
    }

    /**
     * A track plays alone as a one-item queue starting at 0, checked only for streaming
     * permission, not against the device's audio modes; any other model goes to
     * dataSourceForObject.
     */
    public static DataSourceBrowse dataSourceOrPerformActionForModel(final TDLModel model, Drawable artwork, ProductId device) {

        if (model instanceof TDLTrack) {

            if (((TDLTrack)model).allowStreaming()) {

                Device d = DeviceManager.deviceManager().getDevice(device);
                d.playTracks(Collections.singletonList((GenericTrack) model), 0);

            } else {

                NotificationCentre.instance().postNotification(ErrorType.WARNING, DataSourceTidalCollection.class,
                    NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_cant_play_error_short));

            }
            return null;

        } else {

            DataSourceBrowse dataSourceForModel = dataSourceForObject(device, model, artwork);
            if (dataSourceForModel != null) {

                return dataSourceForModel;

            } else {

                return null;
            }
        }
    }

    @Override
    public int getCount() {

        // Reports the filtered total from the collection, not the loaded count, so unfetched rows
        // exist in the list; getView shows them blank and triggers loading.
        return _collection == null ? 0 : _collection.getFilteredTotalNumberOfItems();
    }

    private void updateNoResultsState() {
        // Only a top-level source with a container updates the no-results view; a nested source
        // leaves it to its parent. Assumes _collection is non-null here.
        if (_browserViewContainer != null && _parentDataSource == null) {
            _browserViewContainer.showNoResults(_collection.getFilteredTotalNumberOfItems() <= 0);
        }
    }

    private int readAhead() {
        return _allowReadAhead ? READ_AHEAD : 0;
    }

    @Override
    public ContextMenuContent getContextMenuContent(int position) {
        // getItemAtPosition indexes the loaded items directly, so position must be below the
        // loaded count.
        return TidalContextMenuUtilities.getTidalContextMenuContent(getProductId(), getItemAtPosition(position));
    }

    @Override
    public void onCreateNewPlaylist(String label) {
        // The label is used as a model id; the result is null if no loaded item matches.
        T itemObject = getModelForId(label);
        TidalContextMenuUtilities.onCreateNewPlaylist(itemObject);
    }

    @Override
    public void onPlayListSelected(String idLabel, String titlelabel) {
        // The playlist is found by titlelabel and the item by idLabel.
        TDLPlaylist playlist = TidalContextMenuUtilities.getPlayListForId(titlelabel);
        T itemObject = getModelForId(idLabel);
        TidalContextMenuUtilities.onPlayListSelected(itemObject, playlist);
    }

    @Override
    protected Runnable getUiUpdate(TDLModel itemObject, String menuOptionId) {
        // Only playlist actions get a refresh runnable here; for other models the caller receives
        // null.
        if (itemObject instanceof TDLPlaylist) {
            return new Runnable() {
                @Override
                public void run() {
                    postNotifyDataSetChanged();
                }
            };
        }
        else {
            return null;
        }
    }

    @Override
    public void onOptionSelected(String label, String optionId) {
        super.onOptionSelected(label, optionId);
        T tidalObject = getModelForId(label);
        // Prefers the UI update from the TIDAL data source currently shown in the container,
        // falling back to this one's; the option is applied only while the container has an
        // activity.
        DataSourceBrowse currentDataSource = _browserViewContainer.getDataSource();
        Runnable uiUpdate = null;
        if (currentDataSource instanceof DataSourceTidalBase) {
            uiUpdate = ((DataSourceTidalBase)currentDataSource).getUiUpdate(tidalObject, optionId);
        }
        if (uiUpdate == null) {
            uiUpdate = getUiUpdate(tidalObject, optionId);
        }
        if (_browserViewContainer.getActivity() != null) {
            applyContextMenuOption(getProductId(), tidalObject, optionId, _browserViewContainer.getNavigationController(), _browserViewContainer.getActivity(), uiUpdate);
        }
    }

    private T getModelForId(String label) {
        // Linear scan over loaded items only, so unfetched pages are never matched; the first
        // match wins on duplicate ids.
        for (T model: _collection.getItems()) {
            if (model.getModelId().equals(label)) {
                return model;
            }
        }
        return null;
    }

    protected T getItemAtPosition(int selectedPosition) {
        return _collection.getItems().get(selectedPosition);
    }

    public boolean hasModel(String label) {
        return getModelForId(label) != null;
    }

    @Override
    public boolean hasContextMenu() {
        // Always true, so every item cell of this source shows its options button unless the item
        // cannot be streamed.
        return true;
    }
}
