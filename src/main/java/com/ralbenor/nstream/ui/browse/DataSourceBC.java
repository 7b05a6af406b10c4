/*
 * Presents one level of a device-side browse list as a list or album-track adapter, with search,
 * alphabetical sorting and A–Z sections. A notification from the connection manager delivers the
 * active list. The instance whose depth matches that list builds a row cache, and the cache then
 * feeds rows back through the row-block callbacks. Each command that moves the device (play,
 * browse into a row, go to the parent) is deferred through performSelectorInBrowseState until the
 * input helper reports that navigation is allowed and the input is in its browse state. When the
 * device changes depth by itself, the matching controllers are pushed or popped on the navigation
 * stack, and a pop counter keeps those pops from being sent back to the device.
 */
package com.ralbenor.nstream.ui.browse;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.naimproduct.Preset;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.OldBrowsersActivity;
import com.ralbenor.ui.FlagIcons;
import com.ralbenor.uniti.BCMessageGetActiveList;
import com.ralbenor.uniti.BCMessageGetViewState;
import com.ralbenor.uniti.UnitiBCInputHelper;
import com.ralbenor.uniti.UnitiBCMessage;
import com.ralbenor.uniti.UnitiBCRow;
import com.ralbenor.uniti.UnitiBCRowCache;
import com.ralbenor.uniti.UnitiBCRowCacheDelegateRowBlock;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiPresetsHelper;
import com.ralbenor.upnp.list.ListDownloader;
import com.ralbenor.util.StringUtils;
import com.ralbenor.util.VTunerStringReplacement;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class DataSourceBC extends DataSourceComplex implements NotificationCentre.NotificationReceiver, UnitiBCRowCacheDelegateRowBlock {
    private static final String TAG = "DataSourceBC";

    /**
     * Device browse depth this instance shows; only an active list whose browse depth equals it is
     * adopted in setActiveList.
     */
    protected int _depth;
    protected UnitiBCInputHelper _helper;
    protected boolean _isActiveList;
    protected BCMessageGetActiveList _currentActiveList;
    /**
     * Rows stored by zero-based position after hidden rows are removed; sized to the list's full
     * row count when a fresh cache is made, and filled in rowsReceived.
     */
    protected UnitiBCRow[] _rows;
    /**
     * Search or sort result; null means no filter and no sort, and getRowAtIndex then reads _rows
     * or the cache directly.
     */
    protected UnitiBCRow[] _filteredRows;
    /**
     * Running total of rows delivered by the cache; together with _rowCount it gives the
     * percentage reported as progress.
     */
    protected int _nReceivedRows;

    protected UnitiBCInputHelper.BCInputState _lastInputState = UnitiBCInputHelper.BCInputState.Unknown;
    protected UnitiBCInputHelper.BCiPodState _lastiPodState = UnitiBCInputHelper.BCiPodState.None;
    /**
     * Time in milliseconds until which postReloadIfActive ignores further requests; reloadIfActive
     * resets it to -1 so the next request goes through at once.
     */
    protected long _reloadRequested;
    protected UnitiBCRowCache _cache;
    /**
     * Visible row count, which excludes any iRadio rows hidden at depth 1; drops to 0 when the
     * device sends a single no-results row.
     */
    protected int _rowCount;

    private boolean _albumList;
    private String _coverImageURL;
    /**
     * Set when an error list arrives while the now-playing screen covers the browser, so the next
     * nav-allowed notification refreshes the view instead.
     */
    protected boolean _refreshOnNextAllowNavigation;
    /**
     * Guards aboutToScroll so only one enable-cache request is queued at a time; cleared by
     * _enableCache or when navigation becomes allowed.
     */
    protected boolean _requestingEnableCache;
    /**
     * Makes the album check in cacheFull run at most once per instance.
     */
    protected boolean _isCacheFull;

    /**
     * One-based index of the first visible row, kept so getTopRow still has an answer after the
     * list view goes away.
     */
    protected int _lastTopRow;
    /**
     * Number of pops started by the device rather than the user; willPopBrowserViewController uses
     * up one per pop and only sends browseParent when it is zero.
     */
    protected int _deviceInitiatedBrowsePopCount;

    /**
     * Section titles in index order; any text that does not start with A–Z after accent stripping
     * falls into "#".
     */
    protected static final String[] INDEX_TITLES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Sort used when the order is ALPHABETICAL; it compares only the rows' display text.
     */
    protected static Comparator<UnitiBCRow> COMPARE_TEXT = new Comparator<UnitiBCRow>() {
        @Override
        public int compare(UnitiBCRow lhs, UnitiBCRow rhs) {
            return StringUtils.backwardNonAlphaCaseInsensitiveCompare(lhs.getText(), rhs.getText());
        }
    };

    /**
     * Rows grouped by section title; built only for an unfiltered list of more than 50 rows.
     */
    private Map<String, List<UnitiBCRow>> _sectionData;
    private List<String> _sections;
    /**
     * Zero-based positions in the device list that are hidden from view, with keys in ascending
     * order; null when nothing is hidden.
     */
    protected SparseBooleanArray _ignoreIndexes;

    private static final String PREF_BC_SORT_ORDER = "DataSourceBC.SortOrder";
    /**
     * Sort order shared by every instance and stored in preferences as the enum ordinal, so a
     * saved value maps back through values() when the class loads.
     */
    protected static ListDownloader.ListSortOrder g_sortOrder;
    static {
        int order = AppPrefs.getPreferences().getInt(PREF_BC_SORT_ORDER, ListDownloader.ListSortOrder.NONE.ordinal());
        g_sortOrder = ListDownloader.ListSortOrder.values()[order];
    }
    // Receivers waiting for the browse state, kept so they can be unregistered in cleanUp.
    protected List<NotificationCentre.NotificationReceiver> _pendingBrowseActions = new ArrayList<>();

    /**
     * The root list sits at depth 0 for the UPNP_COMPAT browser type and at depth 1 for every
     * other type; device depths are measured against this value.
     */
    private static int _rootDepth() {
        if (BrowserUIHelper.instance().getType() == Device.BrowserType.UPNP_COMPAT) {
            return 0;
        }
        return 1;
    }

    public DataSourceBC(ProductId productId) {
        this(productId, _rootDepth());
    }

    public DataSourceBC(ProductId productId, int depth) {
        this(productId, depth, false);
    }

    /**
     * Registration for active-list notifications depends on _commonInit finding a browse input
     * helper, so an invalid instance never reacts to lists; asAlbum starts the instance in track
     * layout.
     */
    public DataSourceBC(ProductId productId, int depth, boolean asAlbum) {
        super(productId);
        _depth = depth;
        _searchable = true;
        _albumList = asAlbum;
        _commonInit();
        if (isValid()) {
            NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.BC_GETACTIVELIST);
        }
    }

    @Override
    public void cleanUp() {
        // Removes every notification that _commonInit and the constructor may have registered,
        // then releases the row cache so it stops fetching for a view that is gone.
        NotificationCentre noteCentre = NotificationCentre.instance();

        super.cleanUp();
        noteCentre.removeReceiver(this, UnitiLibNotification.BC_GETACTIVELIST);
        noteCentre.removeReceiver(this, UnitiLibNotification.DID_CONNECT);
        noteCentre.removeReceiver(this, UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_ALLOW_NAV_AND_TRANSPORT);
        noteCentre.removeReceiver(this, AppNotification.SHOW_NOW_PLAYING_SCREEN_CHANGED);
        noteCentre.removeReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
        noteCentre.removeReceiver(this, UnitiLibNotification.BC_GETVIEWSTATE);

        // Make sure to unregister any browsing actions we registered for later.
        synchronized (_pendingBrowseActions) {
            for (NotificationCentre.NotificationReceiver action : _pendingBrowseActions) {
                noteCentre.removeReceiver(action, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
            }
            _pendingBrowseActions.clear();
        }

        if (_cache != null) {
            _cache.cleanup();
            _cache = null;
        }
    }

    public String getCoverImageURL() {
        return _coverImageURL;
    }

    public void setCoverImageURL(String coverImageURL) {
        _coverImageURL = coverImageURL;
    }

    @Override
    public void setBrowserViewContainer(BrowserViewContainer controller) {
        super.setBrowserViewContainer(controller);
        if (_browserViewContainer != null) {
            _browserViewContainer.enableUserInteraction(false);
            if (_albumList) {
                setAlbumLayout();
            }
        }
    }

    @Override
    public void setCollectionView(AbsListView listView) {
        super.setCollectionView(listView);
        if (_albumList && listView != null) {
            int numColums = ((GridView)listView).getNumColumns();
            if (numColums != 1) {
                setAlbumLayout();
            }
        }
    }

    /**
     * Takes the current input helper and, only if it is a browse helper, registers for the
     * helper's notifications and sets the heading from the browser type. Any other helper, or an
     * exception, leaves _helper null, and isValid then reports false. Calling setSearchFilter("")
     * here sets the initial filter state before any rows arrive.
     */
    private void _commonInit() {
        UnitiInputHelper inputHelper;
        try {
            NotificationCentre noteCentre = NotificationCentre.instance();

            _showActivityView = true;
            inputHelper = getUCM().getCurrentInputHelper();
            if (inputHelper instanceof UnitiBCInputHelper) {
                _helper = (UnitiBCInputHelper)inputHelper;
                noteCentre.registerReceiver(this, UnitiLibNotification.DID_CONNECT);
                noteCentre.registerReceiver(this, UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_ALLOW_NAV_AND_TRANSPORT);
                noteCentre.registerReceiver(this, AppNotification.SHOW_NOW_PLAYING_SCREEN_CHANGED);
                noteCentre.registerReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
                noteCentre.registerReceiver(this, UnitiLibNotification.BC_GETVIEWSTATE);
                setSearchFilter("");

                DebugCloud.traceBrowser(TAG, null);

                int titleRes = 0;
                switch (BrowserUIHelper.instance().getType()) {
                    case IRADIO: titleRes = R.string.ui_str_nstream_heading_iradio_stations; break;
                    case USB: titleRes = R.string.ui_str_nstream_heading_usb; break;
                    default: titleRes = R.string.ui_str_nstream_heading_upnp_servers; break;
                }

                setTitle(NStreamApplication.getResourceContext().getString(titleRes));
            } else {
                _helper = null;
            }
        } catch (Exception ex) {
            _helper = null;
        }
    }

    @Override
    public void onReceive(NotificationCentre.Notification note) {
        Object obj = note.getType();
        if (obj instanceof UnitiLibNotification) {
            UnitiLibNotification libnote = (UnitiLibNotification)obj;
            switch (libnote) {
                case BC_GETACTIVELIST:
                    _gotActiveList(note);
                    break;
                case DID_CONNECT:
                    _refreshView();
                    // Fall through
                case BC_INPUT_HELPER_DID_CHANGE_ALLOW_NAV_AND_TRANSPORT:
                    _navAndTransportNotification(note);
                    break;
                case INPUT_HELPER_DID_UPDATE:
                    _inputHelperDidUpdate(note);
                    break;
                case BC_GETVIEWSTATE:
                    _gotViewState(note);
                    break;
            }
        } else if (obj == AppNotification.SHOW_NOW_PLAYING_SCREEN_CHANGED) {
            _showNowPlayingChanged(note);
        }
    }

    public int getDepth() {
        return _depth;
    }

    public void setDepth(int depth) {
        _depth = depth;
    }

    /**
     * Reacts only for the USB browser at depth 1, and only when the input or iPod state has
     * changed since the last update. Entering a special state (no device, unreadable media,
     * simple-audio iPod) swaps the list for a no-results message. Leaving one reloads so the real
     * list comes back.
     */
    private void _inputHelperDidUpdate(NotificationCentre.Notification note) {
        if (_depth == 1 && BrowserUIHelper.instance().getType() == Device.BrowserType.USB) {
            UnitiBCInputHelper.BCInputState state = _helper.inputState();
            if (_lastInputState != _helper.inputState() ||
                _lastiPodState != _helper.iPodState()) {

                if (_isUSBSpecialState(state)) {
                    _showActivityView = false;
                    if (_browserViewContainer != null) {
                        _browserViewContainer.enableUserInteraction(false);
                        _browserViewContainer.showNoResults(true);
                    }
                    reloadIfActive();
                } else if (_isUSBSpecialState(_lastInputState)) {
                    reloadIfActive();
                }
                _lastInputState = _helper.inputState();
                _lastiPodState = _helper.iPodState();
            }
        }
    }

    private void _showNowPlayingChanged(NotificationCentre.Notification note) {
        // The user info is a Boolean: true means the now-playing screen is shown, so the cache
        // stops fetching; false re-enables it once browsing is possible, but only if this list is
        // visible and the helper is in its playing view state.
        Boolean userInfo = (Boolean) note.getUserInfo();
        if (userInfo) {
            if (_cache != null) {
                _cache.setEnabled(false);
            }
        } else if (!userInfo && isShowing() && _helper.isPlayingViewState()) {
            performSelectorInBrowseState(new Runnable() {
                @Override
                public void run() {
                    _enableCache();
                }
            });
        }
    }

    /**
     * When visible, the cache and user interaction follow the helper's allow flag; when hidden,
     * the cache is always disabled. A refresh postponed by an error is run here unless the
     * now-playing screen still covers the browser.
     */
    private void _navAndTransportNotification(NotificationCentre.Notification note) {
        if (isShowing()) {
            boolean allow = _helper.allowNavAndTransport();
            if (_cache != null) {
                _cache.setEnabled(allow);
            }
            if (_browserViewContainer != null) {
                _browserViewContainer.enableUserInteraction(allow);
            }
            if (allow) {
                _requestingEnableCache = false;
            }
        } else if (_cache != null) {
            _cache.setEnabled(false);
        }
        if (_refreshOnNextAllowNavigation) {

            AppCompatActivity activity = NStreamApplication.getCurrentActivity();
            if (!(activity instanceof OldBrowsersActivity) ||
                    !((OldBrowsersActivity)activity).isNowPlayingShowing()) {

                performSelectorInBrowseState(new Runnable() {
                    @Override
                    public void run() {
                        _refreshView();
                    }
                });
                _refreshOnNextAllowNavigation = false;
            }
        }
    }

    /**
     * Enables browsing only if the view is still visible and navigation is still allowed when the
     * deferred call runs; otherwise it puts the view into its waiting state.
     */
    private void _enableCache() {
        _setupForBrowse(isShowing() && _helper.allowNavAndTransport());
        _requestingEnableCache = false;
    }

    /**
     * An error reply triggers a refresh, which is postponed while now-playing is shown. Otherwise,
     * when the device reports a depth deeper than this one, a controller is pushed for each
     * missing level, and the deepest gets the list. Example: at depth 1 with list depth 3, depth-2
     * and depth-3 sources are created. A shallower depth pops to the matching controller. Every
     * instance finally passes the list to setActiveList, which ignores it unless the depths match.
     */
    private void _gotActiveList(NotificationCentre.Notification note) {
        NavigationController navController = _browserViewContainer == null ? null : _browserViewContainer.getNavigationController();
        UnitiBCMessage userInfo = (UnitiBCMessage) note.getUserInfo();
        if ("error".equals(userInfo.getMessageType())) {
            if (isShowing()) {
                AppCompatActivity activity = NStreamApplication.getCurrentActivity();
                if (activity instanceof OldBrowsersActivity && ((OldBrowsersActivity)activity).isNowPlayingShowing()) {
                    _refreshOnNextAllowNavigation = true;
                } else {
                    performSelectorInBrowseState(new Runnable() {
                        @Override
                        public void run() {
                            _refreshView();
                        }
                    });
                }
            }
            return;
        }
        if (navController == null) {
            return;
        }
        BCMessageGetActiveList list = (BCMessageGetActiveList) userInfo;
        if (isShowing()) {
            int setDepth = list.getBrowseDepth();
            // Pushes and pops are animated only while the device is actually in its browse state.
            boolean asPush = _helper.inputState() == UnitiBCInputHelper.BCInputState.Browse;
            boolean valid = true;
            // Stops at the first level whose new source cannot find a browse helper, so no further
            // levels are pushed.
            for (int i = 0; valid && setDepth > _depth + i; ++i) {
                DataSourceBC previousDataSource = new DataSourceBC(getProductId(),_depth + 1 + i);
                valid = previousDataSource.isValid();
                if (!valid) {
                    previousDataSource.cleanUp();
                } else {
                    BrowserViewController controller = previousDataSource.createBrowserViewController(getProductId());
                    previousDataSource.setBrowserViewContainer(controller);
                    controller.setDataSource(previousDataSource, previousDataSource.isAlbumLayout());
                    if (_depth + 1 + i == setDepth) {
                        previousDataSource.setActiveList(list, true);
                        previousDataSource.setIsShowing(true);
                    }
                    setIsShowing(false);
                    navController.pushChildViewController(controller, asPush);
                }
            }
            if (valid && setDepth < _depth) {
                BrowserViewController controller = null;
                BrowserUIHelper bHelper =BrowserUIHelper.instance();
                Device.BrowserType bType = bHelper.getType();
                // Position of the target controller counted from the root. Example: root depth 1
                // and list depth 2 give childAt(1); zero or less means the root itself.
                int iPodIsUSB = (setDepth - _rootDepth());
                // For USB at the root, the first controller is reused and fully reset (cache,
                // sections, filter, count) so stale rows from the old list cannot show. A non-BC
                // source there is replaced with a new root source.
                if (bType == Device.BrowserType.USB && iPodIsUSB <= 0) {
                    // Counted before popping so the pop this causes is not sent back to the device
                    // as a browseParent.
                    _deviceInitiatedBrowsePopCount++;
                    setIsShowing(false);
                    controller = (BrowserViewController) navController.childAt(0);
                    DataSourceBrowse dataSrc = controller.getDataSource();
                    if (!(dataSrc instanceof DataSourceBC)) {
                        dataSrc.cleanUp();
                        dataSrc = new DataSourceBC(getProductId(), _rootDepth());
                    }
                    if (!dataSrc.isValid()) {
                        dataSrc.cleanUp();
                    } else {
                        DataSourceBC bc = (DataSourceBC)dataSrc;
                        controller.setDataSource(bc, bc.isAlbumLayout());
                        bc.setActiveList(list, true);
                        bc.setIsShowing(true);
                        bc._currentActiveList = null;

                        if (bc._cache != null) {
                            bc._cache.cleanup();
                            bc._cache = null;
                        }

                        bc._sections = null;
                        bc._sectionData = null;
                        bc._filteredRows = null;
                        bc._rowCount = 0;
                        postNotifyDataSetChanged();
                        if (bc._isUSBSpecialState()) {
                            controller.showNoResults(true);
                        }
                        navController.popToChildViewController(controller, asPush);
                    }
                } else if (iPodIsUSB >= 0) {
                    _deviceInitiatedBrowsePopCount++;
                    controller = (BrowserViewController) navController.childAt(iPodIsUSB);
                    DataSourceBrowse dataSourceBrowse = controller == null ? null : controller.getDataSource();
                    if (dataSourceBrowse != null && !(dataSourceBrowse instanceof DataSourceBC)) {
                        // A non-BC source at the target position is replaced only for the iRadio,
                        // UPnP-compatible and USB browser types; for any other type nothing is
                        // popped.
                        if (bType == Device.BrowserType.IRADIO  || bType == Device.BrowserType.UPNP_COMPAT || bType == Device.BrowserType.USB) {
                            dataSourceBrowse = new DataSourceBC(getProductId(), setDepth);
                        } else {
                            dataSourceBrowse = null;
                        }
                    }
                    if (dataSourceBrowse != null) {
                        if (!dataSourceBrowse.isValid()) {
                            dataSourceBrowse.cleanUp();
                        } else {
                            DataSourceBC bc = (DataSourceBC)dataSourceBrowse;
                            controller.setDataSource(bc, bc.isAlbumLayout());
                            bc.setActiveList(list, true);
                            bc.setIsShowing(true);
                            setIsShowing(false);
                            navController.popToChildViewController(controller, asPush);
                        }
                    }
                }
            }
        }
        setActiveList(list, false);
    }

    /**
     * When the device confirms its browse view state while this list is visible, interaction
     * follows the allow flag and the list is redrawn with rows that can now load.
     */
    private void _gotViewState(NotificationCentre.Notification note) {
        if (isShowing()) {
            UnitiBCMessage userInfo = (UnitiBCMessage) note.getUserInfo();
            if ("error".equals(userInfo.getMessageType())) {
                return;
            }
            BCMessageGetViewState state = (BCMessageGetViewState) userInfo;
            if ("browse".equals(state.getViewState())) {
                _browserViewContainer.enableUserInteraction(_helper.allowNavAndTransport());
                _browserViewContainer.showActivityIndicator(_showActivityView);
                postNotifyDataSetChanged();
            }
        }
    }

    private void _clearCacheFinished(NotificationCentre.Notification note) {
        if (_isActiveList) {
            if (_cache != null) {
                _cache.clearCache();
            }
            reloadIfActive();
        }
    }

    /**
     * Re-reads the current input helper, because it can change after a reconnect, and asks the
     * device for its active list only while this view is visible.
     */
    private void _refreshView() {
        UnitiConnectionManager ucm = getUCM();
        UnitiInputHelper inputHelper = ucm.getCurrentInputHelper();
        if (inputHelper instanceof UnitiBCInputHelper) {
            _helper = (UnitiBCInputHelper) inputHelper;
            if (isShowing()) {
                ucm.browseGetActiveList();
            }
        }
    }

    /**
     * Registers this instance again for active-list notifications; registration is otherwise done
     * only in the constructor.
     */
    public void rootViewListenToActiveList() {
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.BC_GETACTIVELIST);
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, final int index, ProductId productId) {
        if (_albumList) {
            return album_dataSourceOrPerformActionForIndex(view, index);
        }

        // Commands to the device use the row's own index, which is one-based and counts hidden
        // rows, not the list position.
        final UnitiBCRow row = getRowAtIndex(index);
        if (row != null) {
            if (row.getPlayable()) {
                performSelectorInBrowseState(new Runnable() {
                    @Override
                    public void run() {
                        playRow(row.getIndex());
                    }
                });
            } else if (row.getRowType() == UnitiBCRow.RowType.MUSIC_ALBUM) {
                DataSourceBC dataSource = new DataSourceBC(getProductId(), _depth + 1, true);
                dataSource.setCoverImageURL(row.getCoverImageURL());
                performSelectorInBrowseState(new Runnable() {
                    @Override
                    public void run() {
                        browseToRow(row.getIndex());
                    }
                });

                return dataSource;
            } else if (row.getBrowsable()) {
                DataSourceBC dataSource = new DataSourceBC(getProductId(), _depth + 1);
                performSelectorInBrowseState(new Runnable() {
                    @Override
                    public void run() {
                        browseToRow(row.getIndex());
                    }
                });
                return dataSource;
            }
        }
        return null;
    }

    @Override
    public void willPopBrowserViewController() {
        if (_deviceInitiatedBrowsePopCount == 0) {
            NavigationController navController = _browserViewContainer.getNavigationController();
            BrowserViewController controller = (BrowserViewController)navController.topChild();
            DataSourceBrowse dataSource = controller == null ? null : controller.getDataSource();
            if (dataSource instanceof DataSourceBC) {
                controller.enableUserInteraction(false);
                ((DataSourceBC)dataSource).performSelectorInBrowseState(new Runnable() {
                    @Override
                    public void run() {
                        browseParent();
                    }
                });
            }
        } else {
            _deviceInitiatedBrowsePopCount--;
        }
    }

    @Override
    public void aboutToScroll() {
        if (_cache != null && !_cache.getEnabled() && !_requestingEnableCache) {
            _requestingEnableCache = true;
            performSelectorInBrowseState(new Runnable() {
                @Override
                public void run() {
                    _enableCache();
                }
            });
        }
    }

    @Override
    public View getView(final int listIndex, View view, ViewGroup parent) {
        if (_albumList) {
            return album_getView(listIndex, view, parent);
        }

        view = prepareViewForBrowseMode(view, parent);
        if (view == null) {
            return null;
        }

        ViewHolder holder = (ViewHolder)view.getTag();
        final UnitiBCRow row = getRowAtIndex(listIndex);
        int defaultDrawableImage = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_track_placeholder_grid);
        if (row == null || StringUtils.isEmpty(row.getText())) {
            if (isShowing() && _helper != null && _helper.inputState() != UnitiBCInputHelper.BCInputState.Browse) {
                postReloadIfActive();
            }

            if (row == null) {
                String loadingString = view.getResources().getString(R.string.ui_str_nstream_streaming_input_loading);
                holder.label1.setText(loadingString);
            } else {
                holder.label1.setText("");
            }

            if (holder.label2 != null) {
                holder.label2.setVisibility(View.GONE);
            }
            if (holder.options != null) {
                holder.options.setVisibility(View.GONE);
            }
            if (holder.imageView != null) {
                holder.imageView.setImageDrawable(null);
            }
        } else {
            String label1String = row.getText();
            String imageUrl = row.getCoverImageURL();
            String label2String = null;
            holder.label1.setText(label1String);
            if (holder.label2 != null) {
                holder.label2.setVisibility(View.VISIBLE);
            }
            BrowserUIHelper bHelper =BrowserUIHelper.instance();
            Device.BrowserType bType = bHelper.getType();
            if (bType == Device.BrowserType.IRADIO) {
                holder.label1.setText(VTunerStringReplacement.substituteString(label1String));
                if (holder.options != null) {
                    holder.options.setVisibility(row.getPlayable() ? View.VISIBLE : View.GONE);
                }
                String bitRate = row.getStationBitrate();
                if (StringUtils.isEmpty(bitRate)) {
                    label2String = row.getGenre();
                } else {
                    label2String = row.getGenre() + " - " + bitRate;
                }
                holder.label2.setText(label2String);

                // Country flags replace the placeholder only for untyped iRadio rows under a
                // heading that allows flags, and only when a drawable is found for the row text.
                if (row.getRowType() == UnitiBCRow.RowType.UNKNOWN && FlagIcons.allowFlagsForHeading(_title)) {
                    int flagDrawable = FlagIcons.flagForString(label1String);
                    if (flagDrawable > 0) {
                        defaultDrawableImage = flagDrawable;
                    }
                }
            } else if (bType == Device.BrowserType.UPNP_COMPAT) {
                label2String = row.getAlbum();
                holder.label2.setText(label2String);
            } else if (bType == Device.BrowserType.USB) {
                if (row.getBrowsable()) {
                    defaultDrawableImage = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_folder_placeholder_grid);
                }
                label2String = row.getAlbum();
                if (holder.label2 != null) {
                    holder.label2.setText(label2String);
                }
            }
            // For types other than iRadio this always shows the options button, which overrides
            // the playable-only rule set above.
            if (holder.options != null && hasContextMenu()) {
                holder.options.setVisibility(View.VISIBLE);
            }
            holder.index = listIndex;
            if (holder.imageView != null) {
                loadImage(imageUrl, holder.imageView, parent, defaultDrawableImage);
            }
        }

        return view;
    }

    /**
     * With no helper, the state is treated as Connecting, which is not one of the special states,
     * so the answer comes from the iPod state check once a helper is found.
     */
    private boolean _isUSBSpecialState() {
        return _isUSBSpecialState(_helper == null ? UnitiBCInputHelper.BCInputState.Connecting : _helper.inputState());
    }

    /**
     * Special states apply only to the USB and IPOD inputs: the device or media is missing or
     * unreadable, or the iPod is in simple-audio mode. A null helper is looked up again first; if
     * it is still missing the answer is false.
     */
    private boolean _isUSBSpecialState(UnitiBCInputHelper.BCInputState state) {
        if (_helper == null) {
            _refreshView(); // make sure we have a _helper
        }
        if (_helper == null) {
            return false;
        }
        String currentInput = getUCM().getCurrentInput();
        if ("USB".equals(currentInput) || "IPOD".equals(currentInput)) {
            if (state == null) {
                state = UnitiBCInputHelper.BCInputState.Unknown;
            }
            switch (state) {
                case iPodNotConnected:
                case USBNotConnected:
                case CannotReadUSB:
                case CannotReadUSBHub:
                    return true;
                default:
                    return _helper.iPodState() == UnitiBCInputHelper.BCiPodState.SimpleAudio;
            }
        }
        return false;
    }

    @Override
    public String getNoResultsText() {
        if (_helper == null) {
            return null;
        }
        UnitiBCInputHelper.BCInputState state = _helper.inputState();
        int stringID = 0;

        if (state == UnitiBCInputHelper.BCInputState.iPodNotConnected) {
            stringID = R.string.ui_str_unitilib_usb_connect_usb;
        } else if (state == UnitiBCInputHelper.BCInputState.USBNotConnected) {
            stringID = R.string.ui_str_unitilib_usb_not_connected;
        } else if (state == UnitiBCInputHelper.BCInputState.CannotReadUSB) {
            stringID = R.string.ui_str_unitilib_usb_cannot_read_usb;
        } else if (state == UnitiBCInputHelper.BCInputState.CannotReadUSBHub) {
            stringID = R.string.ui_str_unitilib_usb_cannot_read_usb_hub;
        } else if (_helper.iPodState() == UnitiBCInputHelper.BCiPodState.SimpleAudio) {
            stringID = R.string.ui_str_unitilib_usb_simple_audio;
        }

        if (stringID == 0) {
            return super.getNoResultsText();
        }

        return NStreamApplication.getResourceContext().getString(stringID);
    }

    @Override
    public boolean backAllowedWhenInteractionDisabled() {
        return _isUSBSpecialState();
    }

    @Override
    public int getCount() {
        if (_helper == null || _isUSBSpecialState()) {
            return 0;
        }

        if (_currentActiveList == null) {
            postReloadIfActive();
        } else if (_cache != null && !_cache.getEnabled()) {
            _cache.setEnabled(true);
        }

        return _filteredRows != null ? _filteredRows.length : _rowCount;
    }

    @Override
    public int getCountForHeader(int header) {
        if (_helper == null || _isUSBSpecialState()) {
            return 0;
        }
        if (_albumList) {
            return album_getCountForHeader(header);
        }
        if (_sectionData != null) {
            return _sectionData.get(_sections.get(header)).size();
        }
        return 0;
    }

    @Override
    public int getNumHeaders() {
        if (_albumList) {
            return album_getNumHeaders();
        }
        return _sections == null ? 0 : _sections.size();
    }

    @Override
    public View getHeaderView(int headerIndex, View convertView, ViewGroup parent) {
        if (_albumList) {
            return album_getHeaderView(headerIndex, convertView, parent);
        }
        View rv = convertView;
        if((rv == null) || (rv.getId() != R.id.ui_browse__section_header_list)) {
            rv = _inflater.inflate(R.layout.ui_browse__section_header_list, parent, false);
        }

        if (headerIndex < _sections.size()) {
            TextView labelView = (TextView)rv.findViewById(R.id.label1);
            labelView.setText(_sections.get(headerIndex));
        } else {
            TextView labelView = (TextView)rv.findViewById(R.id.label1);
            labelView.setText("");
        }

        return rv;
    }

    protected void playRow(int row) {
        _helper.playRow(row);
    }

    protected void browseToRow(int row) {
        _helper.browseToRow(row);
    }

    protected void browseParent() {
        _helper.browseParent();
    }

    /**
     * Only the instance whose depth matches the list adopts it; others mark themselves inactive
     * and stop their cache. A new row count discards the cache, and the same count with a new
     * handle just retargets it. The fresh flag, or no cache, builds a new cache and an empty _rows
     * array. At depth 1 on the IRADIO input, hidden rows are subtracted from the count.
     */
    public void setActiveList(BCMessageGetActiveList list, boolean fresh) {
        if (_helper == null) {
            return;
        }
        UnitiConnectionManager ucm = getUCM();

        // The activity indicator is shown only while the device is in its browse state.
        _showActivityView = _helper.inputState() == UnitiBCInputHelper.BCInputState.Browse;
        if (_browserViewContainer != null) {
            _browserViewContainer.showActivityIndicator(_showActivityView);
        }

        if (list.getBrowseDepth() == _depth) {
            if (_currentActiveList == null) {
                _currentActiveList = list;
            } else if (_currentActiveList.getRowCount() != list.getRowCount() ||
                    _currentActiveList.getListHandle() != list.getListHandle()) {
                if (_currentActiveList.getRowCount() != list.getRowCount()) {
                    if (_cache != null) {
                        _cache.cleanup();
                        _cache = null;
                    }
                } else {
                    if (_cache != null) {
                        _cache.updateListHandle(list.getListHandle());
                    }
                }
                _currentActiveList = list;
            }
            _title = _currentActiveList.getTitle();
            if (_browserViewContainer != null) {
                _browserViewContainer.setTitle(_title);
            }

            _rowCount = _currentActiveList.getRowCount();
            _isActiveList = true;

            if (_cache == null || fresh) {
                _cache = new UnitiBCRowCache(_currentActiveList.getListHandle(), _rowCount, true, this, ucm);
                _rows = new UnitiBCRow[_rowCount];
            } else {
                _cache.setEnabled(true);
            }

            if (_depth == 1 && "IRADIO".equals(ucm.getCurrentInput())) {
                SparseBooleanArray indexes = getIRadioIndexesToHideForRowCount(_rowCount);
                _rowCount -= indexes.size();
                _ignoreIndexes = indexes;
            }
            reloadIfActive();
        } else {
            _isActiveList = false;
            if (_cache != null) {
                _cache.setEnabled(false);
            }
        }
    }

    /**
     * Reloading does anything only while visible; with no active list yet, it first asks the
     * device for one. Clearing _reloadRequested afterwards lifts the throttle in
     * postReloadIfActive.
     */
    private void reloadIfActive() {
        if (isShowing()) {
            if (_currentActiveList == null) {
                _refreshView();
            }
            _setupForBrowse(true);
            postNotifyDataSetChanged();
        }
        _reloadRequested = -1;
    }

    /**
     * Kept as one shared instance so repeated posts of the same reload use the same Runnable.
     */
    private final Runnable RELOAD_IF_ACTIVE = new Runnable() {
        @Override
        public void run() {
            reloadIfActive();
        }

        @Override
        public String toString() {
            return "RELOAD_IF_ACTIVE " + super.toString();
        }
    };

    /**
     * Throttles reloads to one per two seconds. Example: a request at time t sets the limit to t +
     * 2000, and later requests before then are dropped unless reloadIfActive has reset it first.
     * With no container, the reload runs at once because there is nothing to post to.
     */
    private void postReloadIfActive() {
        long now = System.currentTimeMillis();
        if (_reloadRequested < now) {
            _reloadRequested = now + 2000;
            if (_browserViewContainer == null) {
                reloadIfActive();
            } else {
                performSelectorInBrowseState(RELOAD_IF_ACTIVE);
            }
        }
    }

    @Override
    public void setIsShowing(boolean flag) {
        boolean wasShowing = isShowing();
        super.setIsShowing(flag);
        if (!isShowing()) {
            _isActiveList = false;
            if (_cache != null) {
                _cache.setEnabled(false);
            }
        } else if (_browserViewContainer != null) {
            if (_helper == null) {
                _refreshView();
            }
            if (_helper == null) {
                _browserViewContainer.enableUserInteraction(false);
            } else if (!_helper.allowNavAndTransport() || _helper.inputState() != UnitiBCInputHelper.BCInputState.Browse) {
                if (!wasShowing) {
                    _setupForBrowse(false);
                    postReloadIfActive();
                }
            } else {
                _setupForBrowse(true);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return _isShowing && _browserViewContainer != null && _browserViewContainer.isShowing();
    }

    /**
     * Expects a non-null container. The activity indicator is shown while browsing is off, except
     * in a special USB state, where the message is shown instead.
     */
    private void _setupForBrowse(boolean flag) {
        _browserViewContainer.enableUserInteraction(flag);
        _showActivityView = !flag && !_isUSBSpecialState();
        if (_cache != null) {
            _cache.setEnabled(flag);
        }
        setShowNoResults();
    }

    @Override
    public void rowReceived(UnitiBCRow row) {
        UnitiBCRow rows[] = new UnitiBCRow[1];
        rows[0] = row;
        rowsReceived(rows);
    }

    @Override
    public void cacheFull() {
        // If the cache is full of a smallish number of rows then check to see if they are all the same
        // if so, it is probably an album.
        if (_isCacheFull || _albumList) {
            return;
        }
        _isCacheFull = true;
        if (_rowCount < 50) {
            String albumName = null;
            String artistName = null;
            String coverImageURL = null;
            for (int i = 0; i < _rowCount; ++i) {
                UnitiBCRow row = getRowAtIndex(i);
                if (row == null) {
                    return;
                }
                if (i == 0) {
                    albumName = row.getAlbum();
                    artistName = row.getArtist();
                    coverImageURL = row.getCoverImageURL();
                    if (albumName == null || artistName == null) {
                        return;
                    }
                } else if (!albumName.equals(row.getAlbum()) || !artistName.equals(row.getArtist())) {
                    return;
                } else if (i == _rowCount - 1) {
                    _albumList = true;
                    this.setCoverImageURL(coverImageURL);
                    setAlbumLayout();
                }
            }
        }
    }

    @Override
    public void cacheFilling() {
    }

    @Override
    public void cacheMissResolved() {
        if (isShowing()) {
            _browserViewContainer.post(RELOAD_IF_ACTIVE, true);
        }
    }

    @Override
    public int getTopRow() {
        if (_collectionView != null) {
            int firstVisibleIndex = _collectionView.getFirstVisiblePosition();
            _lastTopRow = firstVisibleIndex + 1;
        }
        return _lastTopRow;
    }

    @Override
    public void rowsReceived(UnitiBCRow[] rows) {
        _nReceivedRows += rows.length;

        for (UnitiBCRow row : rows) {
            int globalIndex = row.getIndex();
            int index = globalIndex - 1;
            int ignoreRows = _countOfIndexesInRange(_ignoreIndexes, 0, globalIndex);
            if (_ignoreIndexes != null && (_ignoreIndexes.get(index) || (index -= ignoreRows) < 0)) {
                continue;
            }
            // A single row that can be neither browsed nor played carries the no-results text.
            if (row.getBrowsable() == false && row.getPlayable() == false && rows.length == 1) {
                _noResultsText = row.getText();
                _rows = new UnitiBCRow[0];
                _rowCount = 0;
            } else if (index < 0 || index >= _rows.length) {
                _refreshView();
            } else {
                _rows[index] = row;
            }
        }

        if (_rowCount <= 0) {
            _progress = 0;
        } else {
            // Integer percentage; for example 30 rows received of 120 gives 25.
            _progress = _nReceivedRows * 100 / _rowCount;
        }

        // Force the adapter to refresh with the new rows if it is the same search filter.
        String bak = _searchFilter;
        _searchFilter = null;
        setSearchFilter(bak);
    }

    @Override
    public void setSearchFilter(String partialName) {
        boolean atRoot = StringUtils.isEmpty(partialName);

        _sections = null;
        _sectionData = null;
        if (atRoot && _sortOrder == ListDownloader.ListSortOrder.NONE) {
            _filteredRows = null;
        } else {
            UnitiBCRow[] rows = _rows;
            if (rows == null) {
                rows = new UnitiBCRow[0];
            }
            UnitiBCRow[] filteredRows = null;
            int count = 0;
            if (atRoot) {
                filteredRows = new UnitiBCRow[rows.length];
                for (int i = 0; i < rows.length; ++i) {
                    UnitiBCRow row = rows[i];
                    if (row != null && !StringUtils.isEmpty(row.getText())) {
                        filteredRows[count++] = row;
                    }
                }
            } else {
                // Quoting makes the filter match as literal text, so characters such as "." or "("
                // are not treated as regex syntax.
                Pattern pattern = Pattern.compile(Pattern.quote(partialName), Pattern.CASE_INSENSITIVE);
                BrowserUIHelper bHelper =BrowserUIHelper.instance();
                Device.BrowserType bType = bHelper.getType();
                boolean isIRadio = bType == Device.BrowserType.IRADIO;

                // :KLUDGE: This is not likely optimal.  If the search filter is a prefix to the last set of filtered items
                // then their is no need to run through all the rows again, just the ones filtered last time.
                if (!StringUtils.isEmpty(_searchFilter) && partialName.indexOf(_searchFilter) == 0) {
                    if (_filteredRows != null) {
                        rows = _filteredRows;
                    }
                }
                filteredRows = new UnitiBCRow[rows.length];
                for (int i = 0; i < rows.length; ++i) {
                    UnitiBCRow row = rows[i];
                    boolean match = row != null && row.getText() != null && pattern.matcher(row.getText()).find();
                    if (!match && row != null) {
                        String genreOrArtist = isIRadio ? row.getGenre() : row.getArtist();
                        match = genreOrArtist != null && pattern.matcher(genreOrArtist).find();
                    }
                    if (match) {
                        filteredRows[count++] = row;
                    }
                }
            }

            // Trims the array to the number of matches; when every row matched, the array is used
            // as it is.
            if (count == filteredRows.length) {
                _filteredRows = filteredRows;
            } else {
                _filteredRows = new UnitiBCRow[count];
                System.arraycopy(filteredRows, 0, _filteredRows, 0, count);
            }

            if (_sortOrder == ListDownloader.ListSortOrder.ALPHABETICAL) {
                Arrays.sort(_filteredRows, COMPARE_TEXT);
            }

            if (atRoot && _filteredRows.length > 50) {
                List<String> sections = new ArrayList<String>(INDEX_TITLES.length);
                Map<String, List<UnitiBCRow>> sectionData = new HashMap<String, List<UnitiBCRow>>(INDEX_TITLES.length);
                for (int i = 0; i < _filteredRows.length; ++i) {
                    UnitiBCRow row = _filteredRows[i];
                    String section = _sectionNumberForString(row.getText());
                    List<UnitiBCRow> sectionList = sectionData.get(section);
                    // Sections are added in the order they first appear in the rows, which follows
                    // the alphabetical sort when that sort is active.
                    if (!sections.contains(section)) {
                        sections.add(section);
                    }
                    if (sectionList == null) {
                        sectionList = new ArrayList<UnitiBCRow>(_filteredRows.length / INDEX_TITLES.length);
                        sectionData.put(section, sectionList);
                    }
                    sectionList.add(row);
                }

                int[] sectionStarts = new int[INDEX_TITLES.length];
                int start = 0;
                for (int i = 0; i < INDEX_TITLES.length; ++i) {
                    int index = sections.indexOf(INDEX_TITLES[i]);
                    if (index < 0) {
                        index = 0;
                    }
                    start = Math.max(start, index);
                    sectionStarts[i] = start;
                }
                _sectionData = sectionData;
                _sections = sections;
            }
        }

        _searchFilter = partialName;
        postNotifyDataSetChanged();
        setShowNoResults();
    }

    @Override
    protected void setShowNoResults() {
        if (_browserViewContainer != null) {
            boolean noResults = !_showActivityView;
            boolean showActivityIndicator = _showActivityView;

            if (_showActivityView) {
                noResults = false;
            } else if (_isUSBSpecialState()) {
                noResults = true;
                showActivityIndicator = false;
            } else if (StringUtils.isEmpty(_searchFilter)) {
                noResults = (_rowCount == 0 && _currentActiveList != null);
                if (!noResults) {
                    if (_sortOrder == ListDownloader.ListSortOrder.ALPHABETICAL) {
                        if ((_filteredRows == null || _filteredRows.length > 50) && _sectionData == null) {
                            showActivityIndicator = true;
                        }
                    }
                }
            } else {
                if (_filteredRows == null) {
                    showActivityIndicator = true;
                    noResults = false;
                } else {
                    noResults = _filteredRows.length == 0;
                }
            }
            _browserViewContainer.showNoResults(noResults);
            _browserViewContainer.setProgress(_progress);
            _browserViewContainer.showActivityIndicator(showActivityIndicator);
        }
    }

    @Override
    protected boolean setAlbumLayout() {
        boolean rv = super.setAlbumLayout();
        if (_browserViewContainer != null && !_browserViewContainer.albumLayout()) {
            _browserViewContainer.setAlbumLayout();
            if (_coverImageURL != null) {
                _browserViewContainer.downloadBackgroundImageFromURL(_coverImageURL);
            }
        }
        return rv;
    }

    /**
     * Takes the first character, splits off accents with NFD and uppercases it, so "Élan" gives
     * "E". Anything else, including digits, symbols and empty or null text, gives "#".
     */
    private static final String _sectionNumberForString(String str) {
        if (!StringUtils.isEmpty(str)) {
            str = str.substring(0, 1);
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.toUpperCase(Locale.US);
            char c = str.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return Character.toString(c);
            }
        }
        return "#";
    }

    @Override
    public ListDownloader.ListSortOrder getSortOrder() {
        if (super.getSortOrder() != g_sortOrder) {
            setSortOrder(g_sortOrder);
        }
        return g_sortOrder;
    }

    @Override
    public void setSortOrder(ListDownloader.ListSortOrder sortOrder) {
        super.setSortOrder(sortOrder);
        g_sortOrder = sortOrder;
        AppPrefs.setPreference(PREF_BC_SORT_ORDER, sortOrder.ordinal());

        String searchFilter = _searchFilter;
        _searchFilter = null;
        setSearchFilter(searchFilter);
    }

    /**
     * Negative indexes give null. A filtered list is read directly. Otherwise _rows is tried
     * first, then the cache, which takes one-based device indexes that count hidden rows. Example:
     * with hidden key 2, index 3 gives global 4, one hidden key lies in [0, 4), so the cache is
     * asked for row 5.
     */
    private UnitiBCRow getRowAtIndex(int index) {
        if (index < 0) {
            return null;
        }
        UnitiBCRow row = null;
        if (_filteredRows != null) {
            row = index >= _filteredRows.length ? null : _filteredRows[index];
        } else {
            row = _rows != null && index < _rows.length ? _rows[index] : null;
            if (row == null && _cache != null) {
                int globalIndex = index + 1;
                globalIndex += _countOfIndexesInRange(_ignoreIndexes, 0, globalIndex);
                row = _cache.getRow(globalIndex);
            }
        }
        return row;
    }

    /**
     * Runs the action on the container once navigation is allowed and the device is in its browse
     * state. If that is already true, it is posted at once. Otherwise a one-shot receiver waits
     * for helper updates. The browse view state is requested now when navigation is allowed, or by
     * the receiver once it first becomes allowed. Receivers are tracked so cleanUp can remove any
     * still waiting. Without a helper, the action is dropped.
     */
    public void performSelectorInBrowseState(final Runnable action) {
        if (_helper == null) {
            return;
        }
        boolean enabled = _helper.allowNavAndTransport();
        if (!enabled || _helper.inputState() != UnitiBCInputHelper.BCInputState.Browse) {
            final boolean finalEnabled = enabled;
            NotificationCentre.NotificationReceiver receiver = new NotificationCentre.NotificationReceiver() {
                // True when navigation was not yet allowed at registration, so the request for the
                // browse view state has not been sent yet and the receiver must send it once.
                public boolean _shouldRequestBrowseState = !finalEnabled;

                @Override
                public void onReceive(NotificationCentre.Notification notification) {
                    if (_helper.allowNavAndTransport()) {
                        if (_helper.inputState() == UnitiBCInputHelper.BCInputState.Browse) {
                            synchronized (_pendingBrowseActions) {
                                NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
                                _pendingBrowseActions.remove(this);
                            }
                            _browserViewContainer.post(action, true);
                        } else if (_shouldRequestBrowseState) {
                            getUCM().setViewStateBrowse();
                            _shouldRequestBrowseState = false;
                        }
                    }
                }
            };
            synchronized (_pendingBrowseActions) {
                _pendingBrowseActions.add(receiver);
                NotificationCentre.instance().registerReceiver(receiver, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
            }
            if (enabled) {
                getUCM().setViewStateBrowse();
            }
        } else if (_browserViewContainer != null) {
            _browserViewContainer.post(action, true);
        }
    }

    @Override
    public boolean isAlbumLayout() {
        return _albumList;
    }

    @Override
    public boolean hasContextMenu() {
        return BrowserUIHelper.instance().getType() != Device.BrowserType.IRADIO;
    }

    @Override
    public boolean isValid() {
        return _helper != null;
    }

    private static final String CONTEXT_MENU_PLAY = "CONTEXT_MENU_PLAY";
    private static final String CONTEXT_MENU_UNFAVOURITE = "CONTEXT_MENU_UNFAVOURITE";
    @Override
    public ContextMenuContent getContextMenuContent(int index) {
        UnitiBCRow row = getRowAtIndex(index);
        return new ContextMenuContent("" + index,
                row.getCoverImageURL(),
                R.drawable.ui_placeholder__browse_lists_track,
                row.getText(),
                getContextOptions(row));
    }

    /**
     * Returns the first preset on this product's device whose name exactly equals the given name,
     * or null.
     */
    private Preset presetWithName(String name) {
        for (Preset preset : DeviceManager.deviceManager().getDevice(getProductId()).getPresets()) {
            if (preset.getName().equals(name)) {
                return preset;
            }
        }
        return null;
    }

    /**
     * Play is always offered. Remove-favourite is added only on iRadio when the device has presets
     * and one has exactly the row's text as its name.
     */
    public ContextMenuOptions getContextOptions(UnitiBCRow row) {
        ContextMenuOptions options = new ContextMenuOptions();
        options.put(CONTEXT_MENU_PLAY, R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play);

        if (BrowserUIHelper.instance().getType() == Device.BrowserType.IRADIO) {
            if (DeviceManager.deviceManager().getDevice(getProductId()).getPresets() != null) {
                // If a favourite exists with the same name, show unfavourite option
                Preset preset = presetWithName(row.getText());
                if (preset != null) {
                    options.put(CONTEXT_MENU_UNFAVOURITE, R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);
                }
            }
        }
        return options;
    }


    @Override
    public void onOptionSelected(String indexStr, String option) {
        super.onOptionSelected(indexStr, option);
        final int index = Integer.parseInt(indexStr);
        final UnitiBCRow row = getRowAtIndex(index);

        final UnitiPresetsHelper presetsHelper = getUCM().getPresetsHelper();

        if (option.equals(CONTEXT_MENU_PLAY)) {
            performSelectorInBrowseState(new Runnable() {
                @Override
                public void run() {
                    playRow(row.getIndex());
                }
            });
        } else if (option.equals(CONTEXT_MENU_UNFAVOURITE)) {
            performSelectorInBrowseState(new Runnable() {
                @Override
                public void run() {
                    Preset preset = presetWithName(row.getText());
                    presetsHelper.deletePreset(preset.getNumber());
                }
            });
        }
    }

    /**
     * Entries after the first in the manager's hidden-row list become zero-based positions. A
     * positive number n hides position n - 1, and "N" plus n counts from the end. Example: with 10
     * rows, "3" hides position 2 and "N0" hides position 9. Entries that match neither form are
     * ignored.
     */
    protected SparseBooleanArray getIRadioIndexesToHideForRowCount(int rowCount) {
        UnitiConnectionManager ucm = getUCM();
        List<String> hiddenIndexes = ucm.getRadioHiddenRows();

        int inSize = hiddenIndexes.size();
        SparseBooleanArray indexes = new SparseBooleanArray(inSize);
        if (inSize > 1) {
            for (int i = 1; i < inSize; ++i) {
                String str = hiddenIndexes.get(i);
                int index = StringUtils.parseInt(str, 0);
                if (index > 0) {
                    indexes.put(index - 1, true);
                } else if (str.length() > 0 && str.charAt(0) == 'N') {
                    index = StringUtils.parseInt(str.substring(1), 0);
                    indexes.put(rowCount - index - 1, true);
                }
            }
        }
        return indexes;
    }

    /**
     * Counts hidden keys in [locationIndex, locationIndex + length). The keys are read in
     * ascending order, so the scan stops at the first key past the range.
     */
    private int _countOfIndexesInRange(SparseBooleanArray indexes, int locationIndex, int length) {
        if (indexes == null) {
            return 0;
        }
        int count = 0;
        int endRange = locationIndex + length;
        for (int i = locationIndex, size = indexes.size(); i < size; ++i) {
            int filteredIndex = indexes.keyAt(i);
            if (filteredIndex >= locationIndex && filteredIndex < endRange) {
                ++count;
            } else if (filteredIndex >= endRange) {
                break;
            }
        }
        return count;
    }

    @Override
    public boolean getSortable() {
        return true;
    }

    /** Album Layout methods **/
    private View album_getView(final int listIndex, View convertView, ViewGroup parent) {
        convertView = prepareViewForBrowseMode(convertView, parent);
        if (convertView == null) {
            return null;
        }
        UnitiBCRow row = _cache.getRow(listIndex + 1);
        ViewHolder holder = (ViewHolder)convertView.getTag();
        holder.imageView.setVisibility(View.GONE);
        if (row == null || row.getText() == null) {
            holder.label1.setText("");
        } else {
            holder.label1.setText(row.getText());
        }
        holder.label2.setVisibility(View.GONE);
        holder.label3.setText(String.format(Locale.US, "%02d", 1 + listIndex));
        holder.options.setVisibility(View.VISIBLE);
        holder.index = listIndex;
        return convertView;
    }

    /**
     * The first two album headers hold no rows, and the third holds every track.
     */
    private int album_getCountForHeader(int header) {
        return header < 2 ? 0 : getCount();
    }

    /**
     * Three headers are used only when the container exists and is not using its cover-art album
     * layout; otherwise there are none.
     */
    private int album_getNumHeaders() {
        boolean scrollWithCoverArt = _browserViewContainer != null && _browserViewContainer.albumLayoutWithCoverArt() == false;
        if (scrollWithCoverArt) {
            return 3;
        }
        return 0;
    }

    private View album_getHeaderView(int listIndex, View convertView, ViewGroup parent) {
        return getAlbumHeaderView(listIndex, convertView, parent, _coverImageURL, R.drawable.ui_placeholder__browse_lists_track);
    }

    /**
     * Only plays tracks, using the one-based device index; it returns null so no deeper level is
     * opened.
     */
    private DataSourceBrowse album_dataSourceOrPerformActionForIndex(View view, final int index) {
        UnitiBCRow row = _cache.getRow(index + 1);
        if (row != null && row.getPlayable()) {
            performSelectorInBrowseState(new Runnable() {
                @Override
                public void run() {
                    playRow(index + 1);
                }
            });
        }
        return null;
    }
}
