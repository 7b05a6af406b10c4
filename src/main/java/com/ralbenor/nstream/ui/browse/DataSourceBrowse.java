/*
 * Serves as the default list and grid adapter for a browse screen. By itself it reports no rows,
 * and subclasses supply counts, cells, navigation and context menus through the overridable hooks.
 * A data source is attached to a browser view container and then to a collection view.
 * setCollectionView computes the layout, wires click and drop listeners, and posts a task that
 * installs this object as the view's adapter and restores the remembered position. Data changes go
 * through postNotifyDataSetChanged, which posts to the container and also climbs the parent data
 * source chain. Taps on items either push a child data source through the navigation controller or
 * open a context menu, full screen on phones and as a popup otherwise.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.mobeta.android.dslv.DragSortListView;
import com.prirador.domain.entities.access.AccessProtected;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuPopup;
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener;
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.ContextMenuWrapper;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.upnp.list.ListDownloader;
import com.ralbenor.util.StringUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

/**
 * One object fills several roles of the collection view: adapter, sticky-grid header adapter,
 * drag-sort drop and drag-allowed listener, item click and long-click listener, and context menu
 * listener. Headers are reported as zero, so the sticky header support stays inert unless a
 * subclass overrides it.
 */
public class DataSourceBrowse extends BaseAdapter implements StickyGridHeadersBaseAdapter,
        DragSortListView.DropListener, DragSortListView.DragAllowedListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnContextMenuOptionSelectedListener, OnContextMenuPlaylistSelectedListener {

    public static final int MIN_INDEX_ROW_COUNT = 50;

    private static final String TAG = "DataSourceBrowse";

    /**
     * Shared zero-length result for getPagedDataSources, so callers can loop over it without a
     * null check and no array is allocated per call.
     */
    private static final DataSourceBrowse[] EMPTY_DATA_SOURCES = new DataSourceBrowse[0];

    /**
     * A fixed state of list with thumbnails at small size. It is one mutable static instance, so
     * any change to its fields is seen by every user.
     */
    protected static final BrowseViewState HOME_SCREEN_BROWSE_VIEW_STATE = new BrowseViewState();
    static {
        HOME_SCREEN_BROWSE_VIEW_STATE.viewType = BrowseViewType.LIST_WITH_THUMBNAILS;
        HOME_SCREEN_BROWSE_VIEW_STATE.gridSize = BrowseViewSize.SMALL;
        HOME_SCREEN_BROWSE_VIEW_STATE.listSize = BrowseViewSize.SMALL;
    }

    protected BrowserViewContainer _browserViewContainer;
    protected AccessProtected _accessProtected = new AccessProtected();
    private ProductId productId;
    protected String _title;
    protected String _subtitle;
    protected int _parentIndex;
    protected int _progress;
    protected String _searchFilter;
    protected boolean _searchable;
    protected DataSourceBrowse _parentDataSource;
    protected boolean _isShowing;
    protected boolean _showActivityView;
    protected String _noResultsText = "";
    /**
     * _lastSelection encodes three cases. A value of 0 or more is a position still to be restored,
     * and -1 means none. A value below -1 stores an already restored position p as -(p + 2), so
     * position 5 is kept as -7 and no longer forces a scroll.
     */
    protected int _lastSelection = -1;
    protected ListDownloader.ListSortOrder _sortOrder = ListDownloader.ListSortOrder.NONE;
    protected AbsListView _collectionView;
    /**
     * Cell sizes start at -1 and are recomputed by itemsizeForBrowseType and forceAlbumLayout.
     * They end up in layout params, where -1 and -2 are the Android match-parent and wrap-content
     * values.
     */
    protected int _cellWidth = -1;
    protected int _cellHeight = -1;
    protected boolean _reloadRequired;
    protected boolean _allowReload;
    /**
     * While this is true, onBrowseViewStateChanged posts no relayout; the posted relayout task
     * clears it when it runs.
     */
    protected boolean _animating;
    protected int _selectedMenuItem;
    protected LayoutInflater _inflater;

    public DataSourceBrowse(ProductId productId) {
        this.productId = productId;
        _commonInit();
    }

    /**
     * Copies title, parent index, progress, search filter, searchable flag, sort order, activity
     * flag and the remembered selection from other. Subtitle, container, collection view, parent
     * source, access protection and cell sizes keep their defaults.
     */
    protected DataSourceBrowse(ProductId productId, DataSourceBrowse other) {
        this.productId = productId;
        _title = other._title;
        _parentIndex = other._parentIndex;
        _progress = other._progress;
        _searchFilter = other._searchFilter;
        _searchable = other._searchable;
        _sortOrder = other._sortOrder;
        _showActivityView = other._showActivityView;
        _lastSelection = other._lastSelection;
        _commonInit();
    }

    protected ProductId getProductId() {
        return productId;
    }

    public void cleanUp() {
        _unsetAdapter();
    }

    /**
     * Loads the localized no-results text. Both constructors call this, so the text is ready
     * before any view exists.
     */
    private void _commonInit() {
        _noResultsText = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_browser_no_results);
    }

    public void setParentDataSource(DataSourceBrowse dataSource) {
        _parentDataSource = dataSource;
    }

    /**
     * Paging sources override this pair together. hasPagedDataSources decides both the controller
     * type in createBrowserViewController and the child scan in onBrowseViewStateChanged.
     */
    public DataSourceBrowse[] getPagedDataSources() {
        return EMPTY_DATA_SOURCES;
    }

    public boolean hasPagedDataSources() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    public boolean backAllowedWhenInteractionDisabled() {
        return false;
    }

    public boolean hasResizableListElements() { return true; }

    public String[] getTitles() {
        return new String[] { getTitle() };
    }

    /**
     * Picks one of four controller types from hasPagedDataSources and getEditable: paged and
     * editable, paged only, editable only, or the plain controller.
     */
    public BrowserViewController createBrowserViewController(ProductId productId) {
        return hasPagedDataSources() ?
                getEditable()          ? EditablePagingBrowserViewController.newInstance(productId) : PagingBrowserViewController.newInstance(productId) :
                getEditable()        ? EditableBrowserViewController.newInstance(productId) : BrowserViewController.newInstance(productId);
    }

    public BrowserViewContainer getBrowserViewContainer() {
        return _browserViewContainer;
    }

    /**
     * Sets the container, rebuilds the inflater from its activity, and registers this source with
     * it along with the album flag. Passing null clears the inflater and registers nothing.
     */
    public void setBrowserViewContainer(BrowserViewContainer browserViewContainer) {
        _browserViewContainer = browserViewContainer;
        _initInflater();
        if (browserViewContainer != null) {
            browserViewContainer.setDataSource(this, isAlbumLayout());
        }
    }

    public BrowserViewController getBrowserViewController() {
        return (_browserViewContainer instanceof BrowserViewController) ?
                (BrowserViewController)_browserViewContainer : null;
    }

    /**
     * Like setBrowserViewContainer, but it does not call setDataSource on the container, so this
     * source uses the container without becoming its data source.
     */
    public void slaveToBrowserViewContainer(BrowserViewContainer browserViewContainer) {
        _browserViewContainer = browserViewContainer;
        _initInflater();
    }

    public String getTitle() {
        return _title;
    }

    /**
     * The container is updated before the field, and only when one is attached. The title is
     * stored either way, for getTitles and for later navigation.
     */
    public void setTitle(String title) {

        if (_browserViewContainer != null) {
            _browserViewContainer.setTitle(title);
        }

        _title = title;

    }

    public void setSubtitle(String subtitle) {

        if (_browserViewContainer != null) {
            _browserViewContainer.setSubtitle(subtitle);
        }

        _subtitle = subtitle;

    }

    /**
     * The posted refresh redraws the cells, and openPopupContextMenu passes this value on to popup
     * menus.
     */
    public void setAccessProtected(AccessProtected value) {
        _accessProtected = value;
        postNotifyDataSetChanged();
    }

    public void setParentIndex(int parentIndex) {
        _parentIndex = parentIndex;
    }

    public int getProgress() {
        return _progress;
    }

    public boolean isShowing() {
        return _isShowing;
    }

    public void setIsShowing(boolean isShowing) {
        _isShowing = isShowing;;
    }

    public boolean showActivityView() {
        return _showActivityView;
    }

    public void setShowActivityView(boolean showActivityView) {
        _showActivityView = showActivityView;
    }

    public void aboutToScroll() {
    }

    public void willPopBrowserViewController() {
    }

    public String getNoResultsText() {
        return _noResultsText;
    }

    /**
     * Attaches the view and allows reloads. navigateToNewDataSource passes null, which skips the
     * view setup in setCollectionView and leaves only the reload flag and the hook calls.
     */
    public DataSourceBrowse initWithCollectionView(AbsListView collectionView) {
        setCollectionView(collectionView);
        _allowReload = true;
        return this;
    }

    /**
     * Reapplies per-state behaviour after the list or grid state changes. It works out whether
     * this source is the one on screen, turns long press on or off, and posts a relayout that
     * keeps the scroll position.
     */
    public void onBrowseViewStateChanged() {

        if (_collectionView != null) {
            // A paging parent may own the container. If this source is one of its pages, it counts
            // as the shown source, so the long-press rule below applies to it.
            DataSourceBrowse dataSource = _browserViewContainer.getDataSource();
            if ((dataSource != this) && dataSource.hasPagedDataSources()) {
                DataSourceBrowse []childDataSources = dataSource.getPagedDataSources();
                for (int i = 0; i < childDataSources.length; i++) {
                    if (childDataSources[i] == this) {
                        dataSource = this;
                        break;
                    }
                }
            }

            if ((_browserViewContainer != null) && (dataSource == this)) {
                // Long press is wired only in grid mode outside album layout, and only when the
                // container allows it. Otherwise any earlier listener is removed.
                if (_browserViewContainer.allowLongPressOptions() &&
                        (overrideBrowseViewState().viewType == BrowseViewType.GRID) &&
                        !isAlbumLayout()) {
                    _collectionView.setOnItemLongClickListener(this);
                } else {
                    _collectionView.setOnItemLongClickListener(null);
                }
            }

            if (_browserViewContainer != null && !_animating) {

                // The position is captured now, before the layout changes, so the posted task can
                // restore it after the cells are resized.
                final int currentPos = currentSelection();

                _browserViewContainer.post(new Runnable() {
                    @Override
                    public void run() {

                        // Relayout and reselection happen only when setLayout reports a change and
                        // the view still exists at the time the task runs.
                        if (DataSourceBrowse.this.setLayout() && (_collectionView != null)) {

                            _collectionView.requestLayout();
                            _collectionView.invalidate();

                            if (currentPos >= 0) {
                                _collectionView.setSelection(currentPos);
                            }

                        }
                        _animating = false;
                    }
                });

            }
        }
    }

    /**
     * Restores a pending position once the adapter is set. The position is clamped to the last
     * row, applied, then stored in the negative form so later calls don't scroll again. With 3
     * rows and a saved 5, row 2 is selected and -4 is stored.
     */
    protected void setInitialSelection() {
        if (_collectionView != null) {
            // A restored position is dropped once the user has scrolled away from the top.
            if (_lastSelection < -1) {
                if (_collectionView.getFirstVisiblePosition() > 0) {
                    _lastSelection = -1; // scrolled to a different position
                }
            } else if (_lastSelection >= 0) {
                int count = getCount();

                // With no rows yet, the pending position stays, so a later call can apply it once
                // data arrives.
                if (count > 0) {
                    if (count <= _lastSelection) {
                        _lastSelection = count - 1;
                    }

                    _collectionView.setSelection(_lastSelection);

                    _lastSelection = -(_lastSelection + 2); // selected, but don't scroll to
                }
            }
        }
    }

    /**
     * Hook called from setCollectionView before the view is configured; empty here.
     */
    protected void setShowNoResults() { }

    /**
     * Returns the position to restore: a pending one if set, otherwise the first visible row. A
     * view still at the top reports the stored restored position instead. For example,
     * _lastSelection -7 with first visible 0 gives 5; if the view has moved, the stored value is
     * cleared and the first visible row is returned.
     */
    protected int currentSelection() {

        if (_lastSelection >= 0) {
            return _lastSelection;
        } else if (_collectionView == null) {
            return -1;
        }

        int iSelIndex = _collectionView.getFirstVisiblePosition();
        if (_lastSelection < -1) {
            if (iSelIndex == 0) {
                iSelIndex = -_lastSelection - 2;
            } else {
                _lastSelection = -1;
            }
        }

        return iSelIndex;

    }

    /**
     * Sources that filter can report the count before filtering; here it is the same as getCount.
     */
    public int getUnfilteredCount() {
        return getCount();
    }

    @Override
    public int getNumHeaders() {
        return 0;
    }

    /**
     * Returns a zero-size view so that any header the sticky grid asks for takes no space. Without
     * an inflater, the recycled view is handed back unchanged, and that view may be null.
     */
    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        if (_inflater != null) {
            view = _inflater.inflate(R.layout.zero_size_view, viewGroup, false);
        }
        return view;
    }

    @Override
    public int getCountForHeader(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    /**
     * Ids equal positions, so an id only identifies a row while the rows don't move.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    public boolean getSearchable() {
        return _searchable;
    }

    /**
     * The action bar refresh is posted only on a real change, which avoids redundant redraws.
     */
    public void setSearchable(boolean searchable) {

        if (_searchable != searchable) {
            _searchable = searchable;
            NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
        }

    }

    public boolean getShowGlobalSearch() {
        return false;
    }

    public String getSearchFilter() {
        return _searchFilter;
    }

    /**
     * Stored after StringUtils.replaceDiacritics, so getSearchFilter returns the converted text
     * rather than the raw input.
     */
    public void setSearchFilter(String searchFilter) {
        _searchFilter = StringUtils.replaceDiacritics(searchFilter);
    }

    protected int topBarOptionsButtonImage() {
        return NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_options);
    }

    public boolean hasFilterOptions() {
        return false;
    }

    public boolean getEditable() {
        return false;
    }

    public boolean getSortable() {
        return false;
    }

    public ListDownloader.ListSortOrder getSortOrder() {
        return _sortOrder;
    }

    /**
     * Toggles between alphabetical and none; any other current order also switches to
     * alphabetical.
     */
    public void changeSortOrder() {
        ListDownloader.ListSortOrder newSortOrder = _sortOrder.equals(ListDownloader.ListSortOrder.ALPHABETICAL) ?
                ListDownloader.ListSortOrder.NONE :
                ListDownloader.ListSortOrder.ALPHABETICAL;
        setSortOrder(newSortOrder);
    }

    /**
     * Saves the current position as a pending selection before the order changes, so
     * setInitialSelection can scroll back to the same index after the reload.
     */
    public void setSortOrder(ListDownloader.ListSortOrder newSortOrder) {
        _lastSelection = currentSelection();
        _sortOrder = newSortOrder;
    }

    public ContextMenuContent getFilterMenuContent() {
        return null;
    }

    public ContextMenuContent getContextMenuContent() {
        return null;
    }

    public ContextMenuContent getContextMenuForImageBarContent() {
        return getContextMenuContent();
    }

    public ContextMenuContent getContextMenuContent(int idx) {
        return null;
    }

    public boolean hasContextMenu() {
        return false;
    }

    public boolean hasGroupContextMenu() {
        return false;
    }

    public boolean hasGlobalContextMenu() {
        return false;
    }

    public ContextMenuContent getGlobalContextMenuContent() {
        return null;
    }

    /**
     * Applies either album layout or the current browse state to the container. A data refresh is
     * posted only when something changed, and the method returns whether it did.
     */
    public boolean setLayout() {

        boolean layoutChanged;

        if (isAlbumLayout()) {
            layoutChanged = forceAlbumLayout(0, 0);
        } else {
            layoutChanged = forceLayoutWithBrowseType(overrideBrowseViewState());
        }

        if (layoutChanged) {
            postNotifyDataSetChanged();
        }

        return layoutChanged;
    }

    protected boolean forceLayoutWithBrowseType(BrowseViewState browseViewState) {
        return (_browserViewContainer == null) ? false :
                _browserViewContainer.setLayoutForBrowseType(this, browseViewState);
    }

    protected boolean setAlbumLayout() {
        return setAlbumLayout(0, 0);
    }

    /**
     * Album layout path that also posts a refresh; forceAlbumLayout on its own only updates sizes.
     */
    protected boolean setAlbumLayout(int width, int height) {

        boolean layoutChanged = false;

        if (forceAlbumLayout(width, height)) {
            postNotifyDataSetChanged();

            layoutChanged = true;
        }

        return layoutChanged;

    }

    /**
     * Asks the container for album layout and resets the cells to full width and wrap-content
     * height; any of these changes counts as a layout change. Without a container, nothing changes
     * and false is returned.
     */
    protected boolean forceAlbumLayout(int width, int height) {

        boolean layoutChanged = false;

        if (_browserViewContainer == null) {
            return layoutChanged;
        }

        layoutChanged = _browserViewContainer.setAlbumLayout(this, width, height);
        if (_cellWidth != -1) {
            _cellWidth = -1;
            layoutChanged = true;
        }
        if (_cellHeight != -2) {
            _cellHeight = -2;
            layoutChanged = true;
        }

        return layoutChanged;

    }

    /**
     * Album screens always use the track cell in prepareViewForBrowseMode, so the dynamic list
     * state is offered only outside album layout.
     */
    public boolean allowDynamicListBrowseState() {
        return !isAlbumLayout();
    }

    /**
     * Computes the cell size from the shorter screen side, so rotation does not change it, and
     * returns whether either size changed. Example: a 1080 px short side at density 3 gives 30 px
     * padding and 1020 px width. MEDIUM with 3 cells and a 4 px border then gives 1020/3 - 8 =
     * 332. Grid mode uses that as the width with wrap-content height; list modes use it as the row
     * height with match-parent width.
     */
    public boolean itemsizeForBrowseType(BrowseViewState browseViewState) {

        boolean layoutChanged = false;

        if (_collectionView == null) {
            return layoutChanged;
        }

        Resources resources = _collectionView.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        NStreamApplication app = NStreamApplication.getAppContext();

        int oldCellWidth = _cellWidth;
        int oldCellHeight = _cellHeight;

        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        int border = (int)resources.getDimension(app.styledResource(R.attr.ui__dimension_browser_grid_cell_border));

        int minDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
        int width = minDimension - (padding * 2);
        // Grid mode takes its size from gridSize, and both list modes take theirs from listSize.
        BrowseViewSize size = (browseViewState.viewType == BrowseViewType.GRID) ? browseViewState.gridSize : browseViewState.listSize;
        int numberOfCells;

        // Each size reads a column count from the current style. A count of zero or less falls
        // back to 4 for small, 3 for medium and 2 for large; TINY shares the small count and HUGE
        // the large one.
        switch (size) {
            case TINY:
            case SMALL:
                numberOfCells = resources.getInteger(app.styledResource(R.attr.ui__integer_browser_grid_cell_count_grid_small));
                if (numberOfCells <= 0) {
                    numberOfCells = 4;
                }
                break;

            case HUGE:
            case LARGE:
                numberOfCells = resources.getInteger(app.styledResource(R.attr.ui__integer_browser_grid_cell_count_grid_large));
                if (numberOfCells <= 0) {
                    numberOfCells = 2;
                }
                break;

            case MEDIUM:
            default:
                numberOfCells = resources.getInteger(app.styledResource(R.attr.ui__integer_browser_grid_cell_count_grid_medium));
                if (numberOfCells <= 0) {
                    numberOfCells = 3;
                }
                break;
        }

        if (browseViewState.viewType == BrowseViewType.GRID) {
            _cellWidth = (width / numberOfCells) - (border * 2);
            _cellHeight = -2;
        } else {
            _cellWidth = -1;
            _cellHeight = (width / numberOfCells) - (border * 2);
        }

        if ((oldCellWidth != _cellWidth) || (oldCellHeight != _cellHeight)) {
            layoutChanged = true;
        }

        return layoutChanged;
    }

    public int getCellWidth() {
        return _cellWidth;
    }

    public int getCellHeight() {
        return _cellHeight;
    }

    public boolean isAlbumLayout() {
        return false;
    }

    public boolean showAlbumLeftImage() {
        return false;
    }

    public AbsListView getCollectionView() {
        return _collectionView;
    }

    /**
     * Subclasses either return the child source to navigate to, or perform the row's action and
     * return null. The base class does neither.
     */
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View cell, int idx, ProductId productId) {
        return null;
    }

    /**
     * Stored as a pending position, so the next setInitialSelection scrolls to it.
     */
    public void rememberSelection(int selected) {
        _lastSelection = selected;
    }

    /**
     * Moves this adapter to a new view. It detaches the adapter and drop listener from the old
     * view, attaches the drop listener to a drag-sort view, then configures the new view and posts
     * the adapter assignment. With a non-null view, the container must already be set, because it
     * is used below without a check.
     */
    public void setCollectionView(AbsListView collectionView) {

        // Detaches only if the old view still shows this adapter, so a view already taken over by
        // another source is left alone.
        _unsetAdapter();

        if (_collectionView instanceof DragSortListView) {
            ((DragSortListView)_collectionView).setDropListener(null);
        }

        _collectionView = collectionView;

        if (_collectionView instanceof DragSortListView) {
            ((DragSortListView)_collectionView).setDropListener(this);
        }

        if (_inflater == null) {
            _initInflater();
        }

        setShowNoResults();

        if (_collectionView != null) {
            setLayout();
            _collectionView.setOnItemClickListener(this);
            // Album layout goes through the container; other layouts turn on fast scrolling.
            if (isAlbumLayout()) {
                _browserViewContainer.setAlbumLayout();
            } else {
                _collectionView.setFastScrollEnabled(true);
            }
            onBrowseViewStateChanged();

            _browserViewContainer.showActivityIndicator(showActivityView());

            // The adapter is set in a posted task, after the layout and listeners above have been
            // applied.
            _browserViewContainer.post(_setCollectionAdapter, true);
        }
    }

    /**
     * Runs after setCollectionView has returned. The view may have been replaced or cleared by
     * then, so it is checked again. The selection is restored only once this adapter can supply
     * the row count.
     */
    private final Runnable _setCollectionAdapter = new Runnable() {
        @Override
        public void run() {
            if (_collectionView != null) {
                _collectionView.setAdapter(DataSourceBrowse.this);

                setInitialSelection();

                _collectionView.invalidate();
                _collectionView.requestLayout();
            }
        }
    };

    /**
     * Overload chain. A caller that gives only a type gets MEDIUM list and grid sizes, and the
     * album flag defaults to isAlbumLayout.
     */
    protected View prepareViewForBrowseMode(View baseCell, ViewGroup parent) {
        return prepareViewForBrowseMode(baseCell, parent, overrideBrowseViewState());
    }

    protected View prepareViewForBrowseMode(View baseCell, ViewGroup parent, BrowseViewType browseViewType) {
        return prepareViewForBrowseMode(baseCell, parent, browseViewType, isAlbumLayout());
    }

    protected View prepareViewForBrowseMode(View baseCell, ViewGroup parent, BrowseViewState browseViewState) {
        return prepareViewForBrowseMode(baseCell, parent, browseViewState, isAlbumLayout());
    }

    protected View prepareViewForBrowseMode(View baseCell, ViewGroup parent, BrowseViewType browseViewType, boolean isAlbumCell) {

    	BrowseViewState browseViewState = new BrowseViewState();

    	browseViewState.viewType = browseViewType;
    	browseViewState.listSize = BrowseViewSize.MEDIUM;
    	browseViewState.gridSize = BrowseViewSize.MEDIUM;

    	return prepareViewForBrowseMode(baseCell, parent, browseViewState, isAlbumCell);

    }

    /**
     * Returns a cell for the mode. It reuses baseCell when its root id matches the wanted layout,
     * otherwise it inflates a new one, and without an inflater it returns null. Album cells always
     * use the track layout and are sized as LIST.
     */
    protected View prepareViewForBrowseMode(View baseCell, ViewGroup parent, BrowseViewState browseViewState, boolean isAlbumCell) {

        BrowseViewType browseViewType = browseViewState.viewType;
        View browseCell = null;
        int newViewLayoutId = 0;
        int existingViewLayoutId = 0;

        if (isAlbumCell) {
            browseViewType = BrowseViewType.LIST;
            newViewLayoutId = R.layout.ui_browse__cell_track;
            existingViewLayoutId = R.id.ui_browse__cell_track;
        } else {
            switch (browseViewType) {
                case GRID:
                    newViewLayoutId = R.layout.ui_browse__cell_grid;
                    existingViewLayoutId = R.id.ui_browse__cell_grid;
                    break;
                case LIST_WITH_THUMBNAILS:
                    newViewLayoutId = R.layout.ui_browse__cell_list_thumb;
                    existingViewLayoutId = R.id.ui_browse__cell_list_thumb;
                    break;
                default:
                    newViewLayoutId = R.layout.ui_browse__cell_list;
                    existingViewLayoutId = R.id.ui_browse__cell_list;
                    break;
            }
        }

        // The root id tells the layouts apart, so a recycled cell from another mode is not reused.
        if ((baseCell != null) && (baseCell.getId() == existingViewLayoutId)) {
            browseCell = baseCell;
        } else if (_inflater != null) {
            browseCell = _inflater.inflate(newViewLayoutId, parent, false);
        } else {
            return null;
        }

        // A holder is created once per inflated cell and kept in its tag. Album cells bind the
        // track labels; other cells bind the two generic labels.
        if (!(browseCell.getTag() instanceof ViewHolder)) {
            ViewHolder holder;
            if (isAlbumCell) {
                holder = ViewHolder.newILLLLLIO(browseCell.findViewById(R.id.imageView),
                        browseCell.findViewById(R.id.titleLabel),
                        browseCell.findViewById(R.id.artistLabel),
                        browseCell.findViewById(R.id.trackNoLabel),
                        browseCell.findViewById(R.id.ripLabel),
                        browseCell.findViewById(R.id.trackLengthLabel),
                        browseCell.findViewById(R.id.extraImage),
                        browseCell.findViewById(R.id.optionsButton));
            } else {
                holder = ViewHolder.newILLLIO(browseCell.findViewById(R.id.imageView),
                        browseCell.findViewById(R.id.label1),
                        browseCell.findViewById(R.id.label2),
                        browseCell.findViewById(R.id.trackLengthLabel),
                        browseCell.findViewById(R.id.extraImage),
                        browseCell.findViewById(R.id.optionsButton));
            }

            browseCell.setTag(holder);

            // The options button carries the holder, so the shared click listener can find the row
            // index. It starts hidden and unfocusable, because a focusable child in a list row
            // keeps the row itself from receiving item clicks.
            if (holder.options != null) {
                holder.options.setTag(holder);
                holder.options.setOnClickListener(ON_OPTIONS_CLICK_LISTENER);
                holder.options.setFocusable(false);
                holder.options.setVisibility(View.GONE);
            }
        }

        // Only thumbnail lists get an explicit row height, taken from itemsizeForBrowseType. The
        // params are rewritten only when the height differs, to avoid extra layout passes.
        if (browseViewType == BrowseViewType.LIST_WITH_THUMBNAILS) {
            itemsizeForBrowseType(browseViewState);
            ViewGroup.LayoutParams layoutParams = browseCell.getLayoutParams();
            if (layoutParams.height != _cellHeight) {
                layoutParams.height = _cellHeight;
                browseCell.setLayoutParams(layoutParams);
            }
        }

        return browseCell;

    }

    /**
     * Posts the refresh through the container and repeats it up the parent chain, so a paging
     * parent redraws too. Without a container, only the parents are notified.
     */
    protected void postNotifyDataSetChanged() {
        if (_browserViewContainer != null) {
            _browserViewContainer.post(_notifyDataSetChanged, true);
        }

        if (_parentDataSource != null) {
            _parentDataSource.postNotifyDataSetChanged();
        }
    }

    /**
     * When the posted task runs, the subclass hook comes first, then the adapter notify, then an
     * action bar refresh so titles and buttons match the new data.
     */
    private final Runnable _notifyDataSetChanged = new Runnable() {
        @Override
        public void run() {
            executePreNotifyDataSetChanged();
            DataSourceBrowse.this.notifyDataSetChanged();
            NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
        }
    };

    protected void executePreNotifyDataSetChanged() {
    }

    public void reloadIfNecessary() {
        _allowReload = true;
    }

    /**
     * Ignored while the container has interaction disabled. The position is remembered before
     * navigating, so a later setInitialSelection can scroll back to it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((_browserViewContainer != null) && _browserViewContainer.interactionEnabled()) {

            DataSourceBrowse dataSource = dataSourceOrPerformActionForIndex(view, position, productId);
            if (dataSource != null) {

                rememberSelection(position);

                navigateToNewDataSource(dataSource, dataSource.getTitle());
            }
        }
    }

    /**
     * Always reports the long click as consumed, even when no menu is shown, so Android does not
     * also fire an item click for the same touch.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if ((_browserViewContainer != null) && _browserViewContainer.interactionEnabled()) {

            // Test to see if this index has a contextMenu, and show it if necessary
            if (hasContextMenu(position)) {
                showContextMenu(view, position);
            }
        }

        // we have successfully handled the long click here
        return true;
    }

    /**
     * By default every row may be dragged and drop does nothing, so subclasses that allow
     * reordering override both.
     */
    public boolean canDrag(int idx) {
        return true;
    }

    @Override
    public void drop(int from, int to) {
    }

    /**
     * Uses the view for layout only. Unlike setCollectionView, it sets no adapter, no listeners
     * and posts no tasks.
     */
    public void slaveToCollectionView(AbsListView collectionView) {
        _collectionView = collectionView;
        if (_inflater == null) {
            _initInflater();
        }
        setLayout();
    }

    public void onOptionSelected(String item, String selectedOption) {
    }

    public void onPlayListSelected(String item, String playlistTitle) {
    }

    public void onCreateNewPlaylist(String playlistName) {
    }

    /**
     * The per-row check defaults to the answer of hasContextMenu without an index.
     */
    public boolean hasContextMenu(int idx) {
        return hasContextMenu();
    }

    /**
     * Records the row, then asks for its menu through the callback form, so subclasses can build
     * the content asynchronously. A null view does nothing.
     */
    public void showContextMenu(final View view, int idx) {

        if (view == null) {
            return;
        }

        rememberSelection(idx);

        getContextMenuContent(idx, new OnContextMenuContentComplete() {
            @Override
            public void complete(ContextMenuContent contextMenuContent) {
                    showContextMenu(view, contextMenuContent, DataSourceBrowse.this, DataSourceBrowse.this);
            }
        });

    }

    /**
     * Shows the menu from getContextMenuContent, with this object handling both option and
     * playlist choices.
     */
    public void showGroupContextMenu(View view) {

        if (view == null) {
            return;
        }

        showContextMenu(view,
                getContextMenuContent(),
                this,
                this);
    }

    public void showGlobalContextMenu(View view) {

        if (view == null) {
            return;
        }

        showContextMenu(view, getGlobalContextMenuContent(), this, this);

    }

    /**
     * By default the callback completes at once, on the calling thread, with the per-row content.
     * That content may be null, in which case showContextMenu shows nothing.
     */
    public void getContextMenuContent(int idx, OnContextMenuContentComplete contextMenuContentCompleteBlock) {
        contextMenuContentCompleteBlock.complete(getContextMenuContent(idx));
    }

    /**
     * Refreshes the action bar only when the selected item changes.
     */
    public void setSelectedMenuItem(int selectedMenuItem) {
        if (selectedMenuItem != _selectedMenuItem) {
            _selectedMenuItem = selectedMenuItem;
            NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
        }
    }

    /**
     * android.database.Observable throws IllegalStateException on a duplicate registration or on
     * unregistering an unknown observer. Both are swallowed and null observers are skipped, so
     * repeated adapter swaps don't crash.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            try {
                super.registerDataSetObserver(observer);
            } catch (IllegalStateException e) { }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            try {
                super.unregisterDataSetObserver(observer);
            } catch (IllegalStateException e) { }
        }
    }

    /**
     * Uses the container's current state, or the controller default when no container is attached,
     * so layout code always has a state to work with.
     */
    protected BrowseViewState overrideBrowseViewState() {
        BrowseViewState browseViewState;

        if (_browserViewContainer == null) {
            browseViewState = BrowserViewController.defaultBrowseState();
        } else {
            browseViewState = _browserViewContainer.getBrowseState();
        }

        return browseViewState;
    }

    public static class BrowseViewState {

        public BrowseViewType viewType;
        public BrowseViewSize listSize;
        public BrowseViewSize gridSize;

        /**
         * LIST (1) and LIST_WITH_THUMBNAILS (2) are at or below 2 and use listSize; GRID (4) uses
         * gridSize. viewType must be set, or this throws NullPointerException.
         */
        public BrowseViewSize size() {
            return (viewType.getValue() <= BrowseViewType.LIST_WITH_THUMBNAILS.getValue()) ? listSize : gridSize;
        }

    }

    /**
     * The numeric values are ordered so that size() can tell list modes from grid by comparing
     * them.
     */
    public enum BrowseViewType {
        LIST(1),
        LIST_WITH_THUMBNAILS(2),
        GRID(4);

        private final int _id;

        BrowseViewType(int id) {
            _id = id;
        }

        public int getValue() {
            return _id;
        }
    };

    public enum BrowseViewSize {
        TINY,
        SMALL,
        MEDIUM,
        LARGE,
        HUGE
    }

    public interface OnContextMenuContentComplete {
        void complete(ContextMenuContent contextMenuContent);
    }

    /**
     * Shared by every options button. The holder placed in the tag by prepareViewForBrowseMode
     * supplies the row index, and any other tag is ignored.
     */
    private final View.OnClickListener ON_OPTIONS_CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) { // sanity check
                showContextMenu(v, ((ViewHolder)tag).index);
            }
        }
    };

    /**
     * Pushes a new page for dataSource. Nothing happens without a navigation controller, and an
     * invalid source is cleaned up instead of shown. The page controller type follows the child's
     * own paging and editing flags.
     */
    protected void navigateToNewDataSource(DataSourceBrowse dataSource, String title) {
        NavigationController navController = (_browserViewContainer == null) ? null : _browserViewContainer.getNavigationController();
        if (navController == null) {
            return;
        }

        if (!dataSource.isValid()) {
            dataSource.cleanUp();
            return;
        }

        BrowserViewController pageController = dataSource.createBrowserViewController(productId);
        // Initialised as the root's source is, which starts its loading.
        dataSource.initWithCollectionView(null);
        dataSource.setTitle(title);

        pageController.setDataSource(dataSource, dataSource.isAlbumLayout());

        navController.pushChildViewController(pageController, true);
    }

    protected UnitiConnectionManager getUCM() {
        return DeviceManager.getConnectionManager();
    }

    /**
     * A null inflater makes prepareViewForBrowseMode return null and getHeaderView return its
     * input, so cells appear only once the container has an activity.
     */
    private void _initInflater()  {
        if ((_browserViewContainer != null) && (_browserViewContainer.getActivity() != null)) {
            _inflater = LayoutInflater.from(_browserViewContainer.getActivity());
        } else {
            _inflater = null;
        }
    }

    /**
     * Clears the adapter only when it is this object or a wrapper around it, such as the wrapper a
     * ListView uses when it has headers or footers.
     */
    private void _unsetAdapter() {
        if (_collectionView != null) {
            ListAdapter adapter = _collectionView.getAdapter();
            if ((adapter == this) ||
                ((adapter != null) && (adapter instanceof WrapperListAdapter) && (((WrapperListAdapter)adapter).getWrappedAdapter() == this))) {
                _collectionView.setAdapter(null);
            }
        }
    }

    /**
     * Phone layouts get a full-screen menu, other layouts a popup anchored to view. A missing view
     * or missing content shows nothing.
     */
    public void showContextMenu(View view, ContextMenuContent contextMenuContent, OnContextMenuOptionSelectedListener onOptionSelectedListener, OnContextMenuPlaylistSelectedListener onPlaylistSelectedListener) {

        if ((view == null) || (contextMenuContent == null)) {
            return;
        }

        if (NStreamApplication.isPhoneLayout()) {
        	ContextMenuWrapper.openFullScreenContextMenu(contextMenuContent, onOptionSelectedListener, onPlaylistSelectedListener);
        } else {
        	openPopupContextMenu(view, contextMenuContent, onOptionSelectedListener, onPlaylistSelectedListener);
        }

    }

    /**
     * The popup also receives _accessProtected, as set through setAccessProtected.
     */
    private void openPopupContextMenu(View view, ContextMenuContent contextMenuContent, OnContextMenuOptionSelectedListener onOptionSelectedListener, OnContextMenuPlaylistSelectedListener onPlaylistSelectedListener) {
        ContextMenuPopup.open(view.getContext(), view, contextMenuContent, _accessProtected, onOptionSelectedListener, onPlaylistSelectedListener);
    }

}
