/*
 * Shows the contents of one UPnP media server container in the browse grid or list, taking its
 * rows from a ListDownloader that the UPnP ListManager supplies. Building the source with a device
 * and row runs _initList. That fetches the ListInfo and a downloader, and registers this object as
 * the downloader's delegate. Downloader callbacks such as listUpdated can arrive off the main
 * thread, so listUpdated reposts itself to the main looper before it touches any state. When the
 * list type turns out to be Album, the source switches into album mode, and from then on views,
 * headers, counts and taps go to the album_ helpers. The sort order is held in a static field, so
 * every instance shares it, and it is saved in preferences. Context menu callbacks turn string IDs
 * (the group ID or a row position) into play, queue and playlist actions on the device for this
 * product.
 */
package com.ralbenor.nstream.ui.browse;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.content.Source;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.UnitiPlayListTrack_UPnPRow;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.device.UpnpManager;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.StandardImageCache;
import com.ralbenor.uniti.UnitiPlaylist;
import com.ralbenor.uniti.UnitiPlaylistHelper;
import com.ralbenor.uniti.UnitiPlaylistTrack;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.list.ListDownloader;
import com.ralbenor.upnp.list.ListInfo;
import com.ralbenor.upnp.list.ListManager;
import com.ralbenor.upnp.list.UPNPHistoryStack;
import com.ralbenor.upnp.list.UPnPRow;
import com.ralbenor.upnp.service.CtrlPointService;
import com.ralbenor.upnp.service.PlatinumLibNotification;
import com.ralbenor.util.Log;
import com.ralbenor.util.StringUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataSourceUPnPList extends DataSourceComplex implements ListDownloader.Delegate, NotificationCentre.NotificationReceiver {
    private static final String TAG = "DataSourceUPnPList";

    private static final String PREF_UPNP_SORT_ORDER = "DataSourceUPnP.SortOrder";
    /**
     * Holds one sort order for all instances. getSortOrder pushes it into each downloader lazily,
     * so a change made in one list reaches the others the next time they are asked.
     */
    protected static ListDownloader.ListSortOrder g_sortOrder;

    /**
     * The group ID stands for the whole container (_parentRow). Menus for single rows use the row
     * position as a decimal string instead, which applyCommand and the playlist callbacks parse
     * back into an index.
     */
    private static final String CONTEXT_MENU_GROUP_ID               = "CONTEXT_MENU_GROUP_ID";
    private static final String CONTEXT_MENU_PLAY_ALL_NOW           = "CONTEXT_MENU_PLAY_ALL_NOW";
    private static final String CONTEXT_MENU_QUEUE_NEXT             = "CONTEXT_MENU_QUEUE_NEXT";
    private static final String CONTEXT_MENU_QUEUE_LAST             = "CONTEXT_MENU_QUEUE_LAST";
    private static final String CONTEXT_MENU_PLAY                   = "CONTEXT_MENU_PLAY";
    private static final String CONTEXT_MENU_PLAY_FROM_THIS_TRACK   = "CONTEXT_MENU_PLAY_FROM_THIS_TRACK";

    static {
        // The order is stored by ordinal, with ALPHABETICAL as the default. Reordering the enum
        // constants would therefore change what a saved value means.
        int sortOrder = AppPrefs.getPreferences().getInt(PREF_UPNP_SORT_ORDER, ListDownloader.ListSortOrder.ALPHABETICAL.ordinal());
        g_sortOrder = ListDownloader.ListSortOrder.values()[sortOrder];
    }

    protected UPNPDevice _device;
    /**
     * Container whose children are listed here. Its objID picks the list to fetch, and it is also
     * the target of every group context menu action.
     */
    protected UPnPRow _parentRow;
    protected ListInfo _list;
    protected ListDownloader _downloader;
    /**
     * Value returned by getCount. In album mode it is forced to 0 until the first row has arrived,
     * so the grid never shows rows for data that is only partly downloaded.
     */
    private int _rowCount;
    /**
     * True while nothing can be shown yet and the download is still running. It keeps the activity
     * indicator visible through showActivityView and setShowNoResults.
     */
    private boolean _waitingForData;
    /**
     * Set by listUpdated once the list reports ListType.Album, and nothing in this class clears
     * it. It makes the view, header, count and tap methods use the album variants.
     */
    private boolean _albumList;
    /**
     * UUID of a server not yet found. While it is non-null, onReceive looks for that server each
     * time UPnP starts or the server list changes.
     */
    private String _pendingUUID;
    /**
     * Computed in RUN_ON_LIST_UPDATED. When every cached track has the same artist, album rows
     * hide the artist label.
     */
    private boolean _sameArtistForEachTrack;


    /**
     * _title must be set before _initWithDeviceAndRow, because _initList passes it to getListInfo.
     */
    public DataSourceUPnPList(ProductId productId, String title, UPNPDevice device, UPnPRow row) {
        super(productId);

        _title = title;
        _initWithDeviceAndRow(device, row);
    }

    /**
     * No list or downloader is created here, so isValid returns false. Methods that dereference
     * _downloader need _initWithDeviceAndRow to have run first.
     */
    public DataSourceUPnPList(ProductId productId) {
        super(productId);
    }

    @Override
    public void cleanUp() {
        // Receivers are removed only while a UUID is still pending. Once onReceive finds the
        // server, it clears the UUID and removes the receivers itself.
        if (_pendingUUID != null) {
            NotificationCentre nc = NotificationCentre.instance();
            _pendingUUID = null;
            nc.removeReceiver(this, PlatinumLibNotification.UPNP_STARTED);
            nc.removeReceiver(this, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED);
        }

        super.cleanUp();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        final Object type = notification.getType();
        // Checks the type by reference against the two PlatinumLibNotification constants. Any
        // other notification, or one arriving after the UUID is cleared, is ignored.
        if (_pendingUUID != null && (type == PlatinumLibNotification.UPNP_STARTED || type == PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED)) {
            UPNPDevice device = null;
            CtrlPointService cp = UpnpManager.getInstance().getUPnP();
            if (cp != null) {
                device = cp.findServer(_pendingUUID);
            }
            // If the server is still missing, the UUID stays pending and the next matching
            // notification tries again. Once it is found, the receivers are removed before
            // initialising so a second notification cannot start a second init.
            if (device != null) {
                NotificationCentre nc = NotificationCentre.instance();
                _pendingUUID = null;
                nc.removeReceiver(this, PlatinumLibNotification.UPNP_STARTED);
                nc.removeReceiver(this, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED);

                _initWithDeviceAndRow(device, _parentRow);
            }
        }
    }

    private void _initWithDeviceAndRow(UPNPDevice device, UPnPRow row) {
        DebugCloud.traceBrowser(TAG, null);

        // A null row means the server root. objID "0" is the root container ID in UPnP
        // ContentDirectory.
        if (row == null) {
            row = new UPnPRow();
            row.mainText = "";
            row.objID = "0";
        }
        _parentRow = row;
        _device = device;
        _waitingForData = false;
        _allowReload = true;

        // Runs synchronously on the calling thread. As a result, _list and _downloader are already
        // set when the constructor returns, provided the UPnP service is running.
        _initList.run();
    }

    @Override
    public boolean showActivityView() {
        return super.showActivityView() || _waitingForData;
    }

    @Override
    public void setShowActivityView(boolean value) {
        boolean oldValue = showActivityView();
        super.setShowActivityView(value);
        // Only a change from showing to hidden triggers a refresh. Both showActivityView values
        // include _waitingForData, so the flag held in the base class and this class's own flag
        // are both taken into account.
        if (oldValue == true && showActivityView() == false) {
            // in case the "no results" message needs to be removed also
            postNotifyDataSetChanged();
        }
    }

    @Override
    public ListDownloader.ListSortOrder getSortOrder() {
        // Another instance may have changed the shared order since this downloader last sorted.
        // Reading the order therefore brings the downloader back into line with the global value.
        if (_downloader != null) {
            ListDownloader.ListSortOrder sortOrder = _downloader.getSortOrder();
            if (sortOrder != g_sortOrder) {
                _downloader.setSortOrder(g_sortOrder);
            }
        }

        return g_sortOrder;
    }

    @Override
    public void setSortOrder(ListDownloader.ListSortOrder sortOrder) {
        // The order is saved and applied to the downloader, then listUpdated recounts rows and
        // sections under the new order. _downloader must not be null at this point.
        super.setSortOrder(sortOrder);
        g_sortOrder = sortOrder;

        AppPrefs.setPreference(PREF_UPNP_SORT_ORDER, sortOrder.ordinal());
        _downloader.setSortOrder(sortOrder);

        this.listUpdated();
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId forProduct) {
        if (_albumList) {
            return album_dataSourceOrPerformActionForIndex(view, index);
        }

        DataSourceBrowse dataSource = null;
        UPnPRow row = _downloader.objectAtRow(index);
        if (row == null) {
            return dataSource;
        }

        // Containers, and items with an empty track field, are opened as a child list. Everything
        // else is treated as a playable track.
        if (row.isContainer || row.track.length() <= 0) {
            ListManager listManager = _getListManager();
            if (listManager != null) {
                UPNPHistoryStack stack = listManager.getUPNPHistoryStack();
                // The depth is read before the push, so the row keeps the depth of the level it
                // was shown at. For example, with a stack depth of 2, browseDepth becomes 2 and
                // the stack grows to 3.
                row.browseDepth = stack.depthOfHistoryStack();
                stack.pushHistoryStack(row.mainText, row.upnpRowNumber);
                BrowserUIHelper.instance().cancelRestoreUPnPHistory();
                // A new data source is returned only for containers, and only when the UPnP
                // service is available. Tapping a track returns null, so the browser stays on this
                // list.
                DataSourceUPnPList childList = new DataSourceUPnPList(getProductId(), row.mainText, _device, row);
                childList._parentIndex = index;
                dataSource = childList;
            }
        }
        else {
            boolean play = true;
            // When this preference is on, a tap opens the row's context menu instead of playing
            // the track.
            if (AppPrefs.getPreferences().getBoolean("pref_input_setup__upnp_tap_track_options", false)) {
                play = false;
                showContextMenu(view, index);
            }

            if (play) {
                UnitiDevice unitiDevice = null;
                Device device = DeviceManager.deviceManager().getDevice(forProduct);
                if (device instanceof UnitiDevice) {
                    unitiDevice = (UnitiDevice) device;
                }

                // A UnitiDevice plays the row directly. Any other device for the product is cast
                // to Leo and asked to play the row.
                if (unitiDevice != null) {
                    unitiDevice.playRow(row, _device);
                }
                else {
                    final Leo connectedDevice = (Leo)device;
                    if (connectedDevice != null) {
                        // TODO: do something better than play track
                        connectedDevice.playRow(row, _device);
                    }
                }
            }
        }

        return dataSource;
    }

    @Override
    public void willPopBrowserViewController() {
        // Balances the pushHistoryStack made when this list was opened from its parent.
        BrowserUIHelper.instance().popUPnPHistoryStack();
    }

    @Override
    public void listUpdated() {
        // might get called from the download thread so post into the main event queue if required
        Looper thisLooper = Looper.myLooper();
        // Downloader callbacks may run on the download thread. The whole update is deferred to the
        // main thread, and nothing below is touched off it.
        if (thisLooper != Looper.getMainLooper()) {
            NStreamApplication.post(RUN_LIST_UPDATED);
            return;
        }

        _list = _downloader.getList();

        // if we are displaying albums then check how many entries the album represents
        //  if we have a value of 0 (rather than listInfo.getRowCount()) then we do not have the correct number
        //  of entries so set it to 0
        if (_albumList == true) {
            _rowCount = _list.getRowCount();
            // Example: getRowCount reports 12 but row 0 is not cached yet. _rowCount becomes 0,
            // and the album appears only once its rows have been downloaded.
            if (_rowCount > 0 && _downloader.objectAtRow(0) == null) {
                _rowCount = 0;
            }
        }
        else {
            _rowCount = _downloader.totalNumberOfRows();
        }
        // Starts by assuming data is still on the way. Each branch below lists a case where
        // waiting should end: rows are present, the fully cached list is genuinely empty, or the
        // download stopped because of an update ID change or an error.
        _waitingForData = true;
        if (_rowCount > 0) {
            //  we have something to display
            _waitingForData = false;
        }
        else if (_rowCount == 0 && _downloader.isCached() == true && _downloader.isConnecting() == false) {
            // reported as 0 but we have downloaded the whole list so we should hide the
            //  waiting for data display
           _waitingForData = false;
        }
        else if (_downloader.haltedDueToUpdateIDChange() == true || _downloader.getDownloadError() != ListDownloader.Error.NONE) {
            // if we have halted due to an update ID change the rows we have are out of date
            // do not display the results on an error
            _waitingForData = false;
        }

        _searchable = true;
        // The switch to album mode happens once, because it requires _albumList to be false. The
        // reload is forced even if _allowReload has been turned off, so the album layout gets
        // filled in.
        if (_albumList == false && _list.getType() == ListInfo.ListType.Album) {
            _searchable = false;
            _albumList = true;
            if (_browserViewContainer != null) {
                _browserViewContainer.setAlbumLayout();
            }

            _reloadRequired = true;
            this.reloadIfNecessary();
            this.onBrowseViewStateChanged();
        }

        // When the first section has rows, the filter is reapplied so the views show the new data.
        // Otherwise the no results message appears only if the list is full or failed and has zero
        // rows.
        if (_downloader.numberOfSections() > 0 && _downloader.numberOfRowsInSection(0) > 0) {
            _reloadRequired = true;
            if (_allowReload) {
                this.reloadIfNecessary();
            }
        }
        else if (_browserViewContainer != null) {
            _browserViewContainer.showNoResults((_list.isFull() || _downloader.getDownloadError() != ListDownloader.Error.NONE) && (_list.getRowCount() == 0));
        }

        if (_albumList == true) {
            _album_onListUpdated();
        }

        setShowNoResults();
    }

    @Override
    public void reloadIfNecessary() {
        // Reloading means reapplying the current search filter. setSearchFilter re-filters the
        // downloader and notifies the adapter, and the flag is cleared first so the reload runs
        // once.
        if (_reloadRequired && _allowReload) {
            _reloadRequired = false;
            this.setSearchFilter(_searchFilter);
        }
    }

    @Override
    public void downloadProgressPercentage(int percentage) {
        // Album mode has no progress bar, so progress is recorded only for plain lists.
        if (_albumList == false) {
            _progress = percentage;
            if (_browserViewContainer != null) {
                _browserViewContainer.setProgress(percentage);
            }

            postNotifyDataSetChanged();
        }
    }

    @Override
    public void downloadFailed() {
        // Clearing the waiting flag before setShowNoResults hides the activity indicator. The no
        // results message then follows the download error state.
        _progress = 0;
        _waitingForData = false;

        setShowNoResults();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (_albumList == true) {
            return album_getView(position, convertView, parent);
        }

        View view = prepareViewForBrowseMode(convertView, parent);
        if (view == null) {
            return null;
        }

        final ViewHolder tag = (ViewHolder)view.getTag();
        final UPnPRow row = _downloader.objectAtRow(position);
        // A null row is a position that is not cached yet. It shows blank text, a track
        // placeholder and no options button, and the same recycled view is filled properly once
        // the row arrives.
        if (row == null) {
            tag.label1.setText("");
            tag.label2.setVisibility(View.GONE);
            ImageLoadGuard.setImageViewStyledResource(tag.imageView, R.attr.ui__image_upnp_track_placeholder_grid);

            if (tag.options != null) {
                tag.options.setVisibility(View.GONE);
            }
        }
        else {
            // Removes a trailing " - artist" from the title because the artist has its own label.
            // For example, "Song - Band" with artist "Band" becomes "Song". If the artist is
            // empty, or the suffix is not found, the full mainText is kept.
            int artistOffset = StringUtils.isEmpty(row.artist) ? -1:0;
            String text = row.mainText;
            if (artistOffset >= 0) {
                artistOffset = text.indexOf(" - "+row.artist);
            }
            if (artistOffset >= 0) {
                text = text.substring(0, artistOffset);
            }
            tag.label1.setText(text);
            tag.label2.setText(row.artist);
            tag.label2.setVisibility(View.VISIBLE);

            int imageId;
            // Without a cover URL, the placeholder is a theme attribute, folder or track depending
            // on the row, resolved to a resource ID. With a URL, the default now-playing
            // background is used as the placeholder while the image loads.
            if (StringUtils.isEmpty(row.coverImageURL)) {
                imageId = row.isContainer ? R.attr.ui__image_upnp_folder_placeholder_grid : R.attr.ui__image_upnp_track_placeholder_grid;

                final NStreamApplication context = NStreamApplication.getAppContext();
                imageId = context.styledResource(imageId);
            }
            else {
                imageId = R.drawable.ui_placeholder__now_playing_background_default;
            }
            loadImage(row.coverImageURL, tag.imageView, parent, imageId);

            if (tag.label3 != null) {
                // Only tracks with a positive duration get the time label. For example, 245
                // seconds gives mins 4 and secs 5, so the label shows "4:05".
                if ((!row.isContainer) && row.duration > 0) {
                    int mins = row.duration / 60;
                    int secs = row.duration - (mins * 60);
                    tag.label3.setText(String.format(Locale.US, "%d:%02d", mins, secs));
                    tag.label3.setVisibility(View.VISIBLE);
                } else {
                    tag.label3.setVisibility(View.GONE);
                }
            }

            if (tag.options != null && this.hasContextMenu()) {
                tag.options.setVisibility(View.VISIBLE);
                // Records the position so the options button opens the menu for this row.
                tag.index = position;
            }
        }

        return view;
    }

    @Override
    public void setSearchFilter(String searchFilter) {
        _searchFilter = searchFilter;

        if (_downloader != null) {
            // An empty filter is passed to the downloader as null, which clears filtering.
            if (StringUtils.isEmpty(searchFilter) == false) {
                _downloader.filterResults(searchFilter);
            }
            else {
                _downloader.filterResults(null);
            }

            postNotifyDataSetChanged();
        }

        setShowNoResults();
    }

    @Override
    public boolean getSortable() {
        return true;
    }

    @Override
    public int getCount() {
        return _rowCount;
    }

    @Override
    public int getCountForHeader(int section) {
        if (_albumList == true) {
            return album_getCountForHeader(section);
        }

        return _downloader.numberOfRowsInSection(section);
    }

    @Override
    public int getNumHeaders() {
        if (_albumList == true) {
            return album_getNumHeaders();
        }

        int headersNum = 0;
        // No headers are shown when sorting is NONE. A list with exactly one section also gets
        // none, because a lone header adds nothing.
        if (g_sortOrder != ListDownloader.ListSortOrder.NONE && _downloader != null) {
            headersNum = _downloader.numberOfSections();
            if (headersNum == 1) {
                headersNum = 0;
            }
        }

        return headersNum;
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        if (_albumList == true) {
            return album_getHeaderView(section, convertView, parent);
        }

        // A recycled view is reused only if it is a section header view. Any other view is
        // replaced by a freshly inflated header.
        if (convertView == null || convertView.getId() != R.id.ui_browse__section_header_list) {
            convertView = _inflater.inflate(R.layout.ui_browse__section_header_list, parent, false);
        }

        String sectionName = "";
        // The title stays blank when there is at most one section or the index is outside the
        // title list.
        if (_downloader.numberOfSections() > 1) {
            if (section >= 0 && section < _downloader.sectionIndexTitles().size()) {
                sectionName = _downloader.sectionIndexTitles().get(section);
            }
        }
        TextView label = (TextView) convertView.findViewById(R.id.label1);
        label.setText(sectionName);

        return convertView;
    }

    @Override
    public boolean hasContextMenu() {
        return true;
    }

    @Override
    public boolean isValid() {
        // Becomes true only once _initList has obtained a ListInfo.
        return (_list != null);
    }

    // ===================================================
    // Utility Methods
    // ===================================================

    private ListManager _getListManager() {
        // Returns null while the UPnP control point service is not available. Callers skip their
        // work in that case.
        ListManager listManager = null;
        CtrlPointService cp = UpnpManager.getInstance().getUPnP();
        if (cp != null) {
            listManager = cp.getListManager();
        }

        return listManager;
    }

    /**
     * A single stored Runnable, so posting from the download thread creates no new objects.
     */
    private final Runnable RUN_LIST_UPDATED = new Runnable() {
        public void run() {
            listUpdated();
        }
    };

    /**
     * Does nothing when the UPnP service is down, which leaves _list and _downloader null. The
     * sort order is set before the first listUpdated so the first row count and sections already
     * follow the shared order.
     */
    protected Runnable _initList = new Runnable() {
        public void run() {
            ListManager listManager = _getListManager();
            if (listManager != null) {
                _list = listManager.getListInfo(_title, _parentRow.objID, _device);
                // use cover image URL if none set
                if (StringUtils.isEmpty(_list.getCoverImageURL())) {
                    _list.setCoverImageURL(_parentRow.coverImageURL);
                }
                _downloader = listManager.downloaderForList(_list, _device, DataSourceUPnPList.this);
                _downloader.setSortOrder(g_sortOrder);
                listUpdated();
            }
        }
    };

    @Override
    protected void setShowNoResults() {
        // Three cases are handled. With no list or downloader, the message is hidden. With no
        // search filter, the message shows when a full or failed list has zero rows. With a
        // filter, it shows when nothing matches.
        if (_browserViewContainer != null) {
            // set the progress bar if there is any
            _browserViewContainer.setProgress(_progress);

            if (_list == null || _downloader == null) {
                _browserViewContainer.showNoResults(false);
            }
            else if (StringUtils.isEmpty(_searchFilter) == true) {
                _browserViewContainer.showNoResults((_list.isFull() || (_downloader.getDownloadError() != ListDownloader.Error.NONE)) && (_list.getRowCount() == 0));
            }
            else {
                _browserViewContainer.showNoResults(_downloader.totalNumberOfRows() == 0);
            }

            _browserViewContainer.showActivityIndicator(_waitingForData);
        }
    }

    @Override
    public void setBrowserViewContainer(BrowserViewContainer view) {
        super.setBrowserViewContainer(view);

        // A newly attached container does not know about album mode, so the album layout is
        // applied to it again.
        if (_albumList == true) {
            this.setAlbumLayout();
            if (view != null) {
                view.setAlbumLayout();
            }

            postNotifyDataSetChanged();
        }
    }

    @Override
    public void setCollectionView(AbsListView collectionView) {
        super.setCollectionView(collectionView);

        // Attaching a new collection view in album mode reruns the album refresh. That sets the
        // column count and turns off sticky headers on the new view.
        if (_albumList == true) {
            _album_onListUpdated();
        }
    }

    // ===================================================
    // View Layer - display utilities
    // ===================================================

    private View album_getView(int position, View convertView, ViewGroup parent) {
        // Album rows hide the artwork and show a track number, the track title, the artist (unless
        // every track shares one) and the duration. This layout must provide label3, label5 and
        // options.
        View view = prepareViewForBrowseMode(convertView, parent);
        if (view == null) {
            return null;
        }

        UPnPRow row = _downloader.objectAtRow(position);
        ViewHolder tag = (ViewHolder)view.getTag();

        tag.imageView.setVisibility(View.GONE);

        if (row == null) {
            tag.label1.setText("");
            tag.label2.setVisibility(View.GONE);
            tag.label5.setVisibility(View.GONE);
        }
        else {
            tag.label1.setText(row.track);
            if (_sameArtistForEachTrack) {
                tag.label2.setVisibility(View.GONE);
            }
            else {
                tag.label2.setText(row.artist);
                tag.label2.setVisibility(View.VISIBLE);
            }

            // always allow play track to occur
            tag.options.setVisibility(View.VISIBLE);
            tag.index = position;

            // set the duration string
            int mins = row.duration/60;
            // Example: a duration of 0 shows "0:00". Unlike the plain list, album rows show the
            // label even when there is no duration.
            int secs = row.duration - (mins * 60);
            tag.label5.setText(String.format(Locale.US, "%d:%02d", mins, secs));
            tag.label5.setVisibility(View.VISIBLE);
        }
        // The number comes from the position, not from row data, padded to two digits. Position 2
        // shows "03".
        tag.label3.setText(String.format(Locale.US, "%02d", position + 1));

        return view;
    }

    private int album_getCountForHeader(int section) {
        // Album mode uses three header sections. Sections 0 and 1 hold no rows and section 2 holds
        // every row, so the first two headers act as the album banner above the track list.
        if (section < 2) {
            return 0;
        }

        return this.getCount();
    }

    private int album_getNumHeaders() {
        // The three header sections are used only when a container is attached and its album
        // layout has no cover art. Otherwise there are no headers.
        return (_browserViewContainer == null || _browserViewContainer.albumLayoutWithCoverArt() == true) ? 0:3;
    }

    private View album_getHeaderView(int section, View convertView, ViewGroup parent) {
        NStreamApplication context = NStreamApplication.getAppContext();
        int placeHolderId = context.styledResource(R.attr.ui__image_upnp_folder_placeholder_grid);

        // The base class draws the album header using the cheapest available cover URL, with a
        // folder placeholder from the theme.
        return super.getAlbumHeaderView(section, convertView, parent, _fastestCoverImageURL(), placeHolderId);
    }

    private DataSourceBrowse album_dataSourceOrPerformActionForIndex(View view, int index) {
        boolean play = true;
        // Uses the same preference as plain lists. A tap either opens the menu or plays the album
        // from the tapped track, and it never opens a child list.
        if (AppPrefs.getPreferences().getBoolean("pref_input_setup__upnp_tap_track_options", false)) {
            play = false;
            showContextMenu(view, index);
        }

        if (play) {
            playAlbumFromTrack(index);
        }

        return null;
    }

    private void playAlbumFromTrack(int index) {
        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        // Sends the whole album as a track list starting at index, so playback continues through
        // the rest of the album.
        device.playTracks(arrayOfAlbumTracks(), index);
    }

    private List<GenericTrack> arrayOfAlbumTracks() {
        // The loop runs up to the list's full row count, not the filtered count. Rows are turned
        // into playlist tracks using the current history stack, and rows that give no track are
        // left out. The result is empty when the UPnP service is down.
        int rowCount =_list.getRowCount();
        List<GenericTrack> allTracks = new ArrayList<>(rowCount);

        CtrlPointService cp = UpnpManager.getInstance().getUPnP();
        if (cp != null) {
            ListManager listManager = cp.getListManager();
            UPNPHistoryStack stack = listManager.getUPNPHistoryStack();

            for (int i = 0; i < rowCount; i++) {
                UPnPRow row = _downloader.objectAtRow(i);
                UnitiPlaylistTrack track = UnitiPlayListTrack_UPnPRow.unitiPlaylistTrackFromUPnPRow(getProductId(), row, stack);
                if (track != null) {
                    allTracks.add(track);
                }
            }
        }

        return allTracks;
    }

    // ===================================================

    @Override
    public boolean isAlbumLayout() {
        return _albumList;
    }

    @Override
    public boolean showAlbumLeftImage() {
        return _albumList;
    }

    private void _album_onListUpdated() {
        if (_list == null) {
            // The title is the album name, or empty when there is no list yet. The rest of the
            // refresh is posted to the container to run later.
            setTitle("");
        }
        else {
            setTitle(_list.getAlbumName());
        }

        if (_browserViewContainer != null) {
            _browserViewContainer.post(RUN_ON_LIST_UPDATED, true);
        }
    }

    private String _fastestCoverImageURL() {
        String imageURL = null;
        // Uses the parent row's URL only if that image is already in the image cache, so the
        // header shows without a download. Otherwise it falls back to the list's own cover URL,
        // which may be null.
        if (_parentRow != null && _parentRow.coverImageURL != null && StandardImageCache.getCache().get(_parentRow.coverImageURL) != null) {
            imageURL = _parentRow.coverImageURL;
        }
        else if (_list != null) {
            imageURL = _list.getCoverImageURL();
        }

        return imageURL;
    }

    private final Runnable RUN_ON_LIST_UPDATED = new Runnable() {
        @Override
        public void run() {
            if (_browserViewContainer != null) {
                _browserViewContainer.showActivityIndicator(false);
                if (_list != null) {
                    String prevArtist = null;
                    UPnPRow row;
                    // Starts as true and becomes false at the first cached row whose artist
                    // differs from the last cached one. For example, artists A, A, (uncached), B
                    // end as false. Uncached rows are skipped and do not break the run.
                    _sameArtistForEachTrack = true;
                    for (int i = 0; i < _list.getRowCount(); i++) {
                        row = _downloader.objectAtRow(i);
                        // row will be null if we are caching
                        if (row != null) {
                            if (prevArtist != null && prevArtist.equals(row.artist) == false) {
                                _sameArtistForEachTrack = false;
                                break;
                            }

                            prevArtist = row.artist;
                        }
                    }

                    _browserViewContainer.downloadBackgroundImageFromURL(_fastestCoverImageURL());

                    _browserViewContainer.setSubtitle(_list.getArtistName());
                }
            }

            if (_collectionView != null) {
                // A grid showing more than one column has not been switched to the album layout
                // yet, so it is applied here.
                if (((GridView)_collectionView).getNumColumns() != 1) {
                    setAlbumLayout();
                }

                // Headers are made non-sticky so the album banner sections scroll away with the
                // tracks.
                if (_collectionView instanceof StickyGridHeadersGridView) {
                    ((StickyGridHeadersGridView) _collectionView).setAreHeadersSticky(false);
                }
            }

            notifyDataSetChanged();
        }
    };


    // =============================================
    // Context menu
    // =============================================
	@Override
	public boolean hasGroupContextMenu() {
		// A group menu is offered only for a real container whose list is loaded, has a known type
		// and has at least one row.
		if (_parentRow == null || _parentRow.isContainer == false || _list == null ||
                _list.getType() == ListInfo.ListType.Unknown || _list.getRowCount() <= 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Uses the same conditions as hasGroupContextMenu, so the group menu and the global menu are
	 * offered together.
	 */
	@Override
	public boolean hasGlobalContextMenu() {
		if (_parentRow == null || _parentRow.isContainer == false || _list == null ||
                _list.getType() == ListInfo.ListType.Unknown || _list.getRowCount() <= 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Offers play, queue next and queue last for the whole container. CORE products get the short
	 * content form with no image URL and no playlists. Other products also get the source name,
	 * cover and a playlist list. A device must exist for this product.
	 */
	@Override
	public ContextMenuContent getGlobalContextMenuContent() {
		ContextMenuOptions options = new ContextMenuOptions();
		options.put(CONTEXT_MENU_PLAY_ALL_NOW, R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play);
		options.put(CONTEXT_MENU_QUEUE_NEXT, R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
		options.put(CONTEXT_MENU_QUEUE_LAST, R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);

		Device connectedDevice = DeviceManager.deviceManager().getDevice(getProductId());
		if (connectedDevice.getProductType() != ProductType.CORE) {
			return new ContextMenuContent(getProductId(), Source.UPNP, CONTEXT_MENU_GROUP_ID, 
					NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_default_input_name_upnp), _fastestCoverImageURL(),
					R.drawable.ui_placeholder__browse_lists_folder, _parentRow.mainText, "", options, getPlaylists(getProductId()), true);
		}
		else {
			return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, "", 
					R.drawable.ui_placeholder__browse_lists_folder, _parentRow.mainText, options);
		}
	}

	/**
	 * Has the same options as the global menu. The only difference is that the CORE form includes
	 * the cover URL.
	 */
	@Override
	public ContextMenuContent getContextMenuContent() {
		ContextMenuOptions options = new ContextMenuOptions();
		options.put(CONTEXT_MENU_PLAY_ALL_NOW, R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play);
		options.put(CONTEXT_MENU_QUEUE_NEXT, R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
		options.put(CONTEXT_MENU_QUEUE_LAST, R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);

		Device connectedDevice = DeviceManager.deviceManager().getDevice(getProductId());
		if (connectedDevice.getProductType() != ProductType.CORE) {
			return new ContextMenuContent(getProductId(), Source.UPNP, CONTEXT_MENU_GROUP_ID, 
					NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_default_input_name_upnp), _fastestCoverImageURL(),
					R.drawable.ui_placeholder__browse_lists_folder, _parentRow.mainText, "", options, getPlaylists(getProductId()), true);
		}
		else {
			return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, _fastestCoverImageURL(), 
					R.drawable.ui_placeholder__browse_lists_folder, _parentRow.mainText, options);
		}
	}

	/**
	 * The menu ID is the row position as text, which is how applyCommand and the playlist
	 * callbacks find the row again. The row at position must be cached, because its fields are
	 * read directly.
	 */
	@Override
	public ContextMenuContent getContextMenuContent(int position) {
		UPnPRow row = _downloader.objectAtRow(position);
		return new ContextMenuContent(getProductId(), Source.UPNP, ""+position, 
				NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_default_input_name_upnp), row.coverImageURL, 
				R.drawable.ui_placeholder__browse_lists_folder, row.mainText, row.artist, getContextOptions(), getPlaylists(getProductId()), true);
	}
	
	/**
	 * Album mode adds "play from this track", which applyCommand sends to playAlbumFromTrack. Both
	 * modes offer play, queue next and queue last, with a different label for play.
	 */
	public ContextMenuOptions getContextOptions() {
		ContextMenuOptions options = new ContextMenuOptions();
		if (_albumList) {
			options.put(CONTEXT_MENU_PLAY_FROM_THIS_TRACK, R.string.ui_str_nstream_playlists_button_play_from_this_track, R.drawable.ic_play);
			options.put(CONTEXT_MENU_PLAY, R.string.ui_str_nstream_playlists_button_play_this_track, R.drawable.ic_play);
			options.put(CONTEXT_MENU_QUEUE_NEXT, R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
			options.put(CONTEXT_MENU_QUEUE_LAST, R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
			return options;
		} 
		else {
			options.put(CONTEXT_MENU_PLAY, R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
			options.put(CONTEXT_MENU_QUEUE_NEXT, R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
			options.put(CONTEXT_MENU_QUEUE_LAST, R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
			return options;
		}
	}
	
	@Override
	public final void onOptionSelected(String id, String command) {
		// The sort command toggles between ALPHABETICAL and NONE based on the base class's
		// _sortOrder, and setSortOrder saves the new value. Any other command goes to the parent
		// row or to a single row, depending on the ID.
		if (command.equals("CONTEXT_MENU_SORT_NAME")) {
			if (_sortOrder.equals(ListDownloader.ListSortOrder.ALPHABETICAL)) {
				setSortOrder(ListDownloader.ListSortOrder.NONE);
            }
			else {
				setSortOrder(ListDownloader.ListSortOrder.ALPHABETICAL);
            }
		}
		else if (id.equals(CONTEXT_MENU_GROUP_ID)) {
			applyRowCommand(_parentRow, command);
		}
		else {
			applyCommand(id, command);
		}
	}
	
	/**
	 * An ID that cannot be parsed is logged and treated as index 0. A position with no cached row
	 * is ignored.
	 */
	public final void applyCommand(String id, String command) {
		int index = 0;
		try {
			index = Integer.parseInt(id);
		}
		catch (NumberFormatException e) {
            Log.e(TAG, "Invalid ID selected '" + id + "'");
		}
		
		// Row
		UPnPRow row = null;
		row = _downloader.objectAtRow(index);
		if (row == null) {
			return;
		}
		
		switch (command) {
        case CONTEXT_MENU_PLAY_FROM_THIS_TRACK:
			playAlbumFromTrack(index);
            break;
		default:
            applyRowCommand(row, command);
            break;
		}
	}

    /**
     * Queue next and queue last differ only in the priority flag. Play and play-all-now both call
     * playRow. Unknown commands, or a missing device, do nothing.
     */
    private void applyRowCommand(UPnPRow row, String command) {
        // Priority
        boolean priority;

        switch (command) {
        case CONTEXT_MENU_QUEUE_NEXT:
            priority = true;
            Device device = DeviceManager.deviceManager().getDevice(getProductId());
            if (device != null) {
                device.queueRow(row, _device, priority);
            }
            break;

        case CONTEXT_MENU_QUEUE_LAST:
            priority = false;
            device = DeviceManager.deviceManager().getDevice(getProductId());
            if (device != null) {
                device.queueRow(row, _device, priority);
            }
            break;

        case CONTEXT_MENU_PLAY:
        case CONTEXT_MENU_PLAY_ALL_NOW:
            device = DeviceManager.deviceManager().getDevice(getProductId());
            if (device != null) {
                device.playRow(row, _device);
            }
            break;
        }
    }
	
	@Override
	public void onCreateNewPlaylist(String id) {		
		if (id.equals(CONTEXT_MENU_GROUP_ID)) {
			// The parent row's depth is lowered by one only for the duration of the call, then
			// restored. The playlist is built from the level above the container, and the stored
			// value is left unchanged afterwards.
			_parentRow.browseDepth -= 1;
			PlaylistUIManager.instance().createPlaylist(getProductId(), _parentRow, _device);
			_parentRow.browseDepth += 1;
		}
		else {
			int index = 0;
			try {
				index = Integer.parseInt(id);
			}
			catch (NumberFormatException e) {
                Log.e(TAG, "Invalid ID selected '" + id + "'");
			}
			
			// A row's depth is set to the current history depth before the playlist is created. If
			// the ID cannot be parsed, index 0 is used.
			UPnPRow row = _downloader.objectAtRow(index);
			ListManager listManager = _getListManager();
			if (listManager != null) {
				UPNPHistoryStack stack = listManager.getUPNPHistoryStack();
				row.browseDepth = stack.depthOfHistoryStack();
				
				PlaylistUIManager.instance().createPlaylist(getProductId(), row, _device);
			}
		}
	}
	
	@Override
	public void onPlayListSelected(String id, String playlistName) {
		Device connectedDevice = DeviceManager.deviceManager().getDevice(getProductId());
		// Without a device or playlist helper the selection is ignored. Otherwise the row or
		// container is added to the playlist found by name, using the same depth adjustment as
		// onCreateNewPlaylist.
		UnitiPlaylistHelper playlistHelper = (connectedDevice == null ? null : connectedDevice.getPlaylistHelper());
		
		if (playlistHelper != null) {
			if (id.equals(CONTEXT_MENU_GROUP_ID)) {
				_parentRow.browseDepth -= 1;
				PlaylistUIManager.instance().addRowToPlaylist(getProductId(), _parentRow, playlistHelper.playlistForName(playlistName), _device);
				_parentRow.browseDepth += 1;
			}
			else {
				int index = 0;
				try {
					index = Integer.parseInt(id);
				}
				catch (NumberFormatException e) {
                    Log.e(TAG, "Invalid ID selected '" + id + "'");
				}
				
				UPnPRow row = _downloader.objectAtRow(index);
				PlaylistUIManager.instance().addRowToPlaylist(getProductId(), row, playlistHelper.playlistForName(playlistName), _device);
			}
		}
	}
	
	/**
	 * Maps each playlist name to itself, so duplicate names collapse into one entry. The map is
	 * empty when there is no device or playlist helper.
	 */
	public static Map<String, String> getPlaylists(ProductId productId) {
		Device connectedDevice = DeviceManager.deviceManager().getDevice(productId);
		UnitiPlaylistHelper playlistHelper = (connectedDevice == null ? null : connectedDevice.getPlaylistHelper());
		
		int count = (playlistHelper == null ? 0 : playlistHelper.playlistCount());
		Map<String, String> playlists = new HashMap<String, String>();
		for (int i = 0; i < count; i++) {
			UnitiPlaylist playlist = playlistHelper.playlistAtIndex(i);
            playlists.put(playlist.getName(), playlist.getName());
		}
		
		return playlists;
	}

    // =============================================
    // Xtra delegate methods not needed
    // =============================================
    @Override
    public void newImageURLForBackgroundDownload(String url, String filePath) {}
}
