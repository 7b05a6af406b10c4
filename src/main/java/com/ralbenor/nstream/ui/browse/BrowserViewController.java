/*
 * Runs one browse page: a fragment that shows a single list or grid collection view filled by a
 * DataSourceBrowse, along with a progress bar, an activity spinner, an input mask, a no-results
 * label, an optional left cover image and an optional filter pull-down. setDataSource binds a
 * source to this container and its collection view, and the source's state then drives the layout,
 * the title and the action bar menu. Calls such as setProgress, showNoResults,
 * showActivityIndicator and enableUserInteraction only record state and post one shared status
 * runnable on the main looper, which then updates whichever views still exist. The list/grid
 * choice and its sizes live in one static state object that every instance shares; it is read from
 * preferences when the class loads and saved by setBrowseState. The fragment must be created
 * through newInstance, because onViewCreated reads the product id from its arguments, and the view
 * fields are non-null only between onCreateView and onDestroyView.
 */
package com.ralbenor.nstream.ui.browse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.ids.TrackId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuPopup;
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener;
import com.ralbenor.leo.LeoAlbums;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.ModularisationNavigationWorkaroundKt;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.Animations;
import com.ralbenor.nstream.ui.ContextMenuWrapper;
import com.ralbenor.nstream.ui.FilterMenuFragment;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.OldBrowsersActivity;
import com.ralbenor.nstream.ui.ViewController;
import com.ralbenor.nstream.viewmodel.ModularisationProxyViewModel;
import com.ralbenor.upnp.list.ListDownloader;
import com.ralbenor.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import kotlin.Unit;

/**
 * Registers itself as scroll listener of its collection view so that a touch scroll can hide the
 * soft keyboard and warn the data source.
 */
public class BrowserViewController extends ViewController implements BrowserViewContainer, AbsListView.OnScrollListener {

    private static final String TAG = BrowserViewController.class.getSimpleName();
    /**
     * Shared by every instance and by defaultBrowseState; replaced and persisted only through
     * setBrowseState, so a view type change in one page applies to all pages.
     */
    protected static DataSourceBrowse.BrowseViewState g_browseState;
    protected NavigationController _navigationController;
    protected DataSourceBrowse _dataSource;
    /**
     * Either a ListView or a GridView from the page layout; the grid-specific branches below check
     * with instanceof before casting.
     */
    protected AbsListView _collectionView;
    protected TextView _noResultsView;
    private FrameLayout _filterMenu;
    private FilterMenuFragment _filterMenuFragment;
    protected ProgressBar _progressBar;
    protected ProgressBar _activityIndicator;
    protected View _maskView;
    protected View _foregroundView;
    protected ImageView _leftImageView;
    protected String _backgroundURL;
    /**
     * Pixel width of the square cover art, worked out in onCreateView from the shorter screen side
     * and kept a multiple of three.
     */
    protected int _albumArtSize;
    /**
     * Bitmask last compared against in furnishActionBar; this class only ever resets it to 0,
     * which makes any non-zero computed state count as a change.
     */
    protected int _menuState;
    /**
     * Set by showNoResults; the label appears only when this is true and the activity spinner is
     * not showing.
     */
    protected boolean _showNoResults;
    protected boolean _showActivity;
    /**
     * While false, furnishActionBar hides the menu items, the mask view blocks touches and back
     * presses are swallowed unless the data source allows them.
     */
    protected boolean _interactionEnabled;
    protected boolean _allowLongPressOptions;
    private ModularisationProxyViewModel _navgraphProxy;
    private ProductId productId;
    // shown in the action bar by furnishActionBar while this page is on top
    private String _title;
    private String _subtitle;

    /**
     * Bound to the main looper, so every status update, image-load retry and no-results check
     * posted through it runs on the UI thread; onStop clears all of its pending work.
     */
    protected Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * Uses the looper of the thread that builds the fragment; this class only removes callbacks
     * from it.
     */
    protected Handler _handler2 = new Handler();

    /**
     * Gives callers without an instance the same shared state that getBrowseState returns.
     */
    static public DataSourceBrowse.BrowseViewState defaultBrowseState() {
        return g_browseState;
    }

    // --------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------
    static {
        // Runs once when the class loads, before any instance exists, so the preference store must
        // already be usable at that point.
        final SharedPreferences preferences = AppPrefs.getPreferences();
        // A value of -1 means nothing has been saved yet; the three values are written together by
        // setBrowseState.
        final int viewType = preferences.getInt(BrowserViewController.PREF_BROWSER_STATE_VIEW_TYPE, -1);
        final int gridSize = preferences.getInt(BrowserViewController.PREF_BROWSER_STATE_GRID_SIZE, -1);
        final int listSize = preferences.getInt(BrowserViewController.PREF_BROWSER_STATE_LIST_SIZE, -1);
        g_browseState = new DataSourceBrowse.BrowseViewState();
        // With no saved view type, falls back to a medium grid and small list rows.
        if(viewType < 0 ){
            g_browseState.viewType = DataSourceBrowse.BrowseViewType.GRID;
            g_browseState.gridSize = DataSourceBrowse.BrowseViewSize.MEDIUM;
            g_browseState.listSize = DataSourceBrowse.BrowseViewSize.SMALL;
        } else {
            // The stored ints are enum ordinals, so they index values() directly; this relies on
            // the enum order staying the same as when they were saved.
            g_browseState.viewType = DataSourceBrowse.BrowseViewType.values()[viewType];
            g_browseState.gridSize = DataSourceBrowse.BrowseViewSize.values()[gridSize];
            g_browseState.listSize = DataSourceBrowse.BrowseViewSize.values()[listSize];
        }
    }


    @Override
    public void cleanUp() {
        // Releases the current source's resources; setDataSource does the same for a source it
        // replaces.
        if(_dataSource != null){
            _dataSource.cleanUp();
        }
    }

    @Override
    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

    @Override
    public void setSubtitle(String subtitle) {
        _subtitle = subtitle;
    }

    public String getSubtitle() {
        return _subtitle;
    }

    @Override
    public boolean isShowing() {
        // Reports visible only when the current activity is an OldBrowsersActivity whose
        // now-playing screen is closed, and then defers to the base class check.
        if(NStreamApplication.getCurrentActivity() instanceof OldBrowsersActivity){
            if(!((OldBrowsersActivity) NStreamApplication.getCurrentActivity()).isNowPlayingShowing()){
                return super.isShowing();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public NavigationController getNavigationController() {
        return _navigationController;
    }

    /**
     * Needed by handleBackPressed, which swallows the back press when this is null.
     */
    public void setNavigationController(NavigationController navigationController) {
        _navigationController = navigationController;
    }

    // --------------------------------------------------------------------
    // Data source
    // --------------------------------------------------------------------

    @Override
    public DataSourceBrowse getDataSource(){
        return _dataSource;
    }

    /**
     * Single point that subclasses can override to supply another source for menus, sorting and
     * full-screen handling; the lifecycle code reads the field directly.
     */
    protected DataSourceBrowse currentDataSource(){
        return _dataSource;
    }

    /**
     * Keeps the existing source alive only if it is the same object as the new one.
     */
    public void setDataSource(DataSourceBrowse dataSource, boolean useAlbumLayout) { // Also sets layout.
        setDataSource(dataSource, useAlbumLayout, false);
    }

    /**
     * Pass useExistingDataSource as true to swap sources without cleaning up the old one, for
     * example when it is still owned elsewhere; replacing with the same object never cleans up.
     */
    public void setDataSource(DataSourceBrowse dataSource, boolean useAlbumLayout, boolean useExistingDataSource) { // Also sets layout.
        if(_dataSource != null && _dataSource != dataSource && !useExistingDataSource) {
            _dataSource.cleanUp();
        }
        _dataSource = dataSource;
        if(useAlbumLayout) {
            setAlbumLayout();
        }
        if(_dataSource != null){
            // Rebinds the source to this page only when it points at another container, so a
            // reused source reports back to the page that now shows it.
            if(_dataSource.getBrowserViewContainer() != this) {
                _dataSource.setBrowserViewContainer(this);
            }
            _dataSource.setCollectionView(_collectionView);
            // Tracks the fragment's resumed state, so a source attached while the page is in the
            // background does not behave as if it were visible.
            _dataSource.setIsShowing(isResumed());
            if(_dataSource != null) {
                setTitle(_dataSource.getTitle());
            }
            if(_collectionView != null) {
                // Clearing the pending value means the next setProgress always posts an update,
                // even if the source's progress equals the value that was pending before.
                _pendingProgress = -1;
                setProgress(_dataSource.getProgress());
            }
            // Despite its name, this only asks the source to post a data-set-changed notification
            // so the collection view redraws with the new source.
            imageCacheCleared();
        }
        // Runs even when the source is null, so the status views fall back to an empty no-results
        // text and hide the cover image.
        _postUpdateStatusViews();
    }

    @Override
    public boolean albumLayout() {
        return (_dataSource != null && _dataSource.isAlbumLayout());
    }

    @Override
    public boolean albumLayoutWithCoverArt() {
        // Also false once onDestroyView has cleared the image view, even if the source wants a
        // cover image.
        return (_dataSource != null && _dataSource.showAlbumLeftImage() && _leftImageView != null);
    }

    // --------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreInstanceState(savedInstanceState);
        // A page that starts without a source offers no options menu; onFullScreenClose later uses
        // a stricter rule based on the global context menu.
        setHasOptionsMenu(currentDataSource() != null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Safe to call again after onCreate: restoreInstanceState applies a bundle only while no
        // background URL is held.
        restoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only album sources keep an identifier in the saved state, under a key prefixed with TAG
        // like every other key here.
        if(_dataSource instanceof DataSourceLeoAlbum) {
            outState.putString(TAG + "album_absolute_shite", ((DataSourceLeoAlbum) _dataSource).getAlbumUSSI());
        }

        outState.putBoolean(TAG + "_interactionEnabled", _interactionEnabled);
        outState.putBoolean(TAG + "_showActivity", _showActivity);
        outState.putInt(TAG + "_progress", _progress);
        outState.putBoolean(TAG + "_allowLongPressOptions", _allowLongPressOptions);
        // Stores the URL in non-null form for the string entry that restoreInstanceState reads
        // back.
        outState.putString(TAG + "_backgroundURL", StringUtils.NonNull(_backgroundURL));
    }

    /**
     * Inflates the page layout and hands it to the shared setup below; restoring first lets the
     * setup use the restored background URL and interaction flag.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_browse__page, container, false);
        restoreInstanceState(savedInstanceState);
        onCreateView(getActivity(), rootView, inflater);
        return rootView;
    }

    /**
     * Empty here; the page never has more than one pager page to lock.
     */
    public void lockToFirstPage(boolean enable) { ;}

    /**
     * Empty here; the single pager page is the collection view itself and needs no reload.
     */
    public void reloadPages(){ ;}

    @Override
    public void onCreateView(Context context, View container, LayoutInflater inflater) {
        super.onCreateView(context, container, inflater);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Resources res = NStreamApplication.getResourceContext().getResources();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Takes the shorter screen side, so the art size does not change with orientation.
        if (screenSize.x < screenSize.y) {
            _albumArtSize = screenSize.x;
        } else {
            _albumArtSize = screenSize.y;
        }
        // Scales the shorter side by a resource ratio and rounds down to a multiple of three with
        // integer division; with a ratio of 1/2 and a 1080-pixel side, 1080 divided by 6 is 180,
        // times 3 gives 540.
        _albumArtSize = (_albumArtSize *
                res.getInteger(R.integer.ui_browse__artwork_proportion_dividend))
                / (res.getInteger(R.integer.ui_browse__artwork_proportion_divisor) * 3) * 3;

        _collectionView = container.findViewById(R.id.ui_browse__collection_view);
        _progressBar = container.findViewById(R.id.ui_browse__progress);
        _activityIndicator = container.findViewById(R.id.ui_browse__activity);
        _foregroundView = container.findViewById(R.id.ui_browse__foreground);
        _leftImageView = container.findViewById(R.id.ui_browse__cover_art);
        _noResultsView = container.findViewById(R.id.ui_browse__no_content);
        _maskView = container.findViewById(R.id.ui_browse__disable_mask);

        // Set up mock pager adapter that we'll use to house the collection view.
        // We'll only ever have one page, and the page will be the collection view.
        final ViewPager pager = container.findViewById(R.id.ui_browse__paging_browser_pager);
        // Wraps the one collection view as the single pager page; the view is already inside the
        // layout, so instantiateItem does not add it again and destroyItem keeps it.
        final PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup collection, int position) {
                return _collectionView;
            }

            @Override
            public void destroyItem(ViewGroup collection, int position, Object view) {
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Accepts any non-null view as the page, which is enough when there is only one
                // page.
                return view != null;
            }
        };
        pager.setAdapter(pagerAdapter);

        // Only the width is set here; the cover image's visibility is handled by the status
        // runnable.
        if (_leftImageView != null) {
            ViewGroup.LayoutParams params = _leftImageView.getLayoutParams();
            params.width = _albumArtSize;
            _leftImageView.setLayoutParams(params);
        }

        // Calls setDataSource again so the source is attached to the freshly found views and its
        // progress and title are pushed into them.
        if (_dataSource != null) {
            setDataSource(_dataSource, _dataSource.isAlbumLayout());
        }
        _collectionView.setOnScrollListener(this);
        // Passing the current flag posts a status update, so the mask matches the restored
        // interaction state.
        enableUserInteraction(_interactionEnabled);

        String backgroundURL = _backgroundURL;
        // Clears the field before loading, so a saved empty URL stays null and
        // restoreInstanceState can apply a later bundle.
        _backgroundURL = null;
        if (!StringUtils.isEmpty(backgroundURL)) {
            downloadBackgroundImageFromURL(backgroundURL);
        }

        boolean filterEnabled = false;

        _filterMenuFragment = (FilterMenuFragment) getChildFragmentManager().findFragmentById(R.id.pulldown_menu_fragment);
        // The filter pull-down is offered only for non-album pages that are not artist pages and
        // that support resizing, filter options or search; every other case hides the frame.
        if (_filterMenuFragment != null && _dataSource != null && !_dataSource.isAlbumLayout()
                && !(_dataSource instanceof DataSourceLeoArtist)
                && (_dataSource.hasResizableListElements() || _dataSource.hasFilterOptions() || _dataSource.getSearchable()))
        {
            filterEnabled = true;
        }
        _filterMenu = container.findViewById(R.id.framelayout_filter_menu);
        if (filterEnabled) {
            // The sort button doubles as the filter button: it is enabled for sortable sources and
            // for sources with filter options.
            _filterMenuFragment.enableSortButton(_dataSource.getSortable() || _dataSource.hasFilterOptions());
            if (_dataSource.getSortable() == true) {
                // For sortable sources the button shows selected while alphabetical order is
                // active; otherwise it shows selected whenever filter options exist.
                _filterMenuFragment.selectSortButton(_dataSource.getSortOrder() == ListDownloader.ListSortOrder.ALPHABETICAL);
            } else {
                _filterMenuFragment.selectSortButton(_dataSource.hasFilterOptions());
            }
            _filterMenuFragment.enableSearchFilter(_dataSource.getSearchable());
            // Anything other than GRID, including LIST_WITH_THUMBNAILS, counts as list mode in the
            // filter fragment.
            _filterMenuFragment.setListMode(getBrowseState().viewType != DataSourceBrowse.BrowseViewType.GRID);
            _filterMenuFragment.setFilterText(_dataSource.getSearchFilter());
        } else if (_filterMenu != null) {
            _filterMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The proxy view model is scoped to this fragment, so it survives configuration changes
        // along with it.
        _navgraphProxy = new ViewModelProvider(this).get(ModularisationProxyViewModel.class);

        // Requires arguments from newInstance; getArguments() returns null for a fragment built
        // any other way.
        productId = getArguments().getParcelable((PARAMETER_PRODUCT_ID));
        final ProductId objectProductId = getArguments().getParcelable((PARAMETER_OBJECT_PRODUCT_ID));

        // Observing with the view lifecycle owner stops updates once the view is destroyed, and
        // changes are dropped while no source is set.
        _navgraphProxy.accessProtected(productId).observe(
                getViewLifecycleOwner(),
                accessProtected -> {
                    if (_dataSource != null) {
                        _dataSource.setAccessProtected(accessProtected);
                    }
                }
        );

        // Runs after onCreateView, so these assignments replace any progress, long-press and
        // interaction values restored from saved state.
        _progress = -1;
        _pendingProgress = -1;

        _allowLongPressOptions = true; // Initially allow long-press options.
        _interactionEnabled = true;
    }

    private ProductId getProductId() {
        return productId;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view references lets the status runnable, the image retry and the layout
        // helpers skip their work once the view is gone.
        _collectionView = null;
        _activityIndicator = null;
        _progressBar = null;
        _maskView = null;
        _noResultsView = null;
        _foregroundView = null;
        _leftImageView = null;

        super.onDestroyView();
    }

    protected void restoreInstanceState(Bundle savedInstanceState) {
        // Applies a bundle only while no background URL is held; a restore always sets a non-null
        // URL, empty by default, so the repeated calls from onCreate, onCreateView and
        // onActivityCreated do not overwrite one another.
        if(null != savedInstanceState && _backgroundURL == null) {
            _interactionEnabled = savedInstanceState.getBoolean(TAG + "_interactionEnabled", true);
            _showActivity = savedInstanceState.getBoolean(TAG + "_showActivity", false);
            _progress = savedInstanceState.getInt(TAG + "_progress", -1);
            _allowLongPressOptions = savedInstanceState.getBoolean(TAG + "_allowLongPressOptions", false);
            _backgroundURL = savedInstanceState.getString(TAG + "_backgroundURL", "");
            if(_dataSource != null) {
                // Detaches the source from any old collection view; setDataSource attaches the new
                // one after the view is rebuilt.
                _dataSource.initWithCollectionView(null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // For album pages a source is rebuilt only when an album is pending for metadata editing
        // and the editing flag is set in preferences; otherwise an album page keeps its current
        // source untouched.
        if(_dataSource instanceof DataSourceLeoAlbum){
            if(LeoAlbums._albumForMetaEditing != null && !AppPrefs.getPreference("editMetaDataWasActive", "").equals("")){
                Device device = DeviceManager.deviceManager().getDevice(getProductId());
                // Replaces the source with one built for the edited album; because it is a new
                // object, the old source is cleaned up inside setDataSource.
                setDataSource(new DataSourceLeoAlbum(getProductId(), LeoAlbums._albumForMetaEditing), true, false);
                _dataSource.setIsShowing(true);
                setTitle(_dataSource._title);
            }
        } else {
            // Re-applies the current source so the views pick up any changes made while the page
            // was stopped.
            setDataSource(_dataSource, _dataSource != null ? _dataSource.isAlbumLayout() : false);
        }
    }

    @Override
    public void onPause() {
        NotificationCentre.instance();
        if(_dataSource != null){
            // Tells the source the page is hidden; onResume and furnishActionBar mark it as
            // showing again.
            _dataSource.setIsShowing(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        NotificationCentre notificationCentre = NotificationCentre.instance();
        super.onResume();
        // Resetting the menu state makes the next furnishActionBar call report a change, so the
        // refresh posted below rebuilds the menu.
        _menuState = 0;
        if(null != _dataSource) {
            _dataSource.setIsShowing(true);
        }
        notificationCentre.postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
    }

    /**
     * Records the flag and updates the spinner; while it is true the no-results label stays
     * hidden.
     */
    public void showActivityIndicator(boolean show) {
        _showActivity = show;
        _postUpdateStatusViews();
    }

    @Override
    public void onStop() {
        // Drops every pending status update, no-results check and image-load retry, so none of
        // them runs against a stopped page.
        _handler.removeCallbacksAndMessages(null);
        _handler2.removeCallbacks(null);
        if (null != _dataSource) {
            // The source is told about the pop before it is marked hidden, so it can still act as
            // the visible page during that call.
            if (isPoppingViewController()) {
                _dataSource.willPopBrowserViewController();
            }
            _dataSource.setIsShowing(false);
        }
        super.onStop();
    }

    // --------------------------------------------------------------------
    // Runnable handling
    // --------------------------------------------------------------------
    public void post(Runnable runnable) {
        post(runnable, false);
    }

    /**
     * Removing a pending copy first means repeated posts of the same runnable collapse into a
     * single run.
     */
    public void post(Runnable runnable, boolean removePending) {
        if (removePending)
            _handler.removeCallbacks(runnable); // Remove pending runnable if it exists.
        _handler.post(runnable);
    }

    @Override
    public void handleCheckVisibility() {
        // A hidden page clears its menu state so the action bar controller rebuilds the menu when
        // the page shows again.
        if (!isShowing())
            _menuState = 0; // Silently force an update in action bar controller
    }

    // --------------------------------------------------------------------
    // Action bar, menus
    // --------------------------------------------------------------------

    protected static final int MENU_STATE_ALBUM_LAYOUT_OR_EMPTY = 1 << 0;
    /**
     * One bit per menu feature; furnishActionBar ORs these together to fingerprint the menu the
     * current source needs.
     */
    protected static final int MENU_STATE_NON_EMPTY = 1 << 1;
    protected static final int MENU_STATE_SEARCHABLE = 1 << 3;
    protected static final int MENU_STATE_SORTABLE = 1 << 4;
    protected static final int MENU_STATE_ALPHA_SORT = 1 << 5;
    protected static final int MENU_STATE_DYNAMIC_BROWSE_STATE = 1 << 6;
    protected static final int MENU_STATE_GRID = 1 << 7;
    protected static final int MENU_STATE_HAS_FILTER = 1 << 8;
    protected static final int MENU_STATE_HAS_DATA_SOURCE = 1 << 9;
    protected static final int MENU_STATE_GLOBAL_SEARCH = 1 << 10;

    /**
     * imageResource must have at least one slot; it receives the options button icon from the
     * source. Returns true when the computed bitmask differs from _menuState. For example, a
     * non-empty, searchable, sortable, alphabetical grid page with a source gives
     * 2+8+16+32+128+512 = 698.
     */
    public boolean furnishActionBar(Activity activity, ActionBar actionBar, int[] imageResource) {
        if (_dataSource != null) {
            imageResource[0] = _dataSource.topBarOptionsButtonImage();
            // Building the action bar implies the page is on top, so the source is marked as
            // showing here too.
            _dataSource.setIsShowing(true);
        }
        activity.setTitle(getTitle());
        actionBar.setSubtitle(getSubtitle());
        final DataSourceBrowse dataSource = currentDataSource();
        int menuState;
        // Sort, grid and other query options are offered only for a non-album source that has at
        // least one unfiltered item.
        final boolean canModifyQuery = dataSource != null && !dataSource.isAlbumLayout() && dataSource.getUnfilteredCount() != 0;
        // With interaction off, the state is 0 apart from the data-source bit added below.
        if (!_interactionEnabled)
            menuState = 0; // Hide everything
        else if (!canModifyQuery) {
            if (dataSource == null) {
                menuState = MENU_STATE_ALBUM_LAYOUT_OR_EMPTY;
            } else {
                // Album pages, empty pages and pages with no source get the album/empty bit; only
                // album pages add the search bit, and only when the source is searchable.
                menuState = (dataSource.isAlbumLayout() && dataSource.getSearchable()) ? (MENU_STATE_ALBUM_LAYOUT_OR_EMPTY | MENU_STATE_SEARCHABLE)
                        : MENU_STATE_ALBUM_LAYOUT_OR_EMPTY;
                if (_dataSource.hasFilterOptions()) {
                    menuState |= MENU_STATE_HAS_FILTER;
                }
                if (_dataSource.getShowGlobalSearch()) {
                    menuState |= MENU_STATE_GLOBAL_SEARCH;
                }
            }
        } else {
            menuState = MENU_STATE_NON_EMPTY;
            if (dataSource.getSearchable())
                menuState |= MENU_STATE_SEARCHABLE;
            if (dataSource.getSortable())
                menuState |= MENU_STATE_SORTABLE;
            if (dataSource.getSortOrder() == ListDownloader.ListSortOrder.ALPHABETICAL)
                menuState |= MENU_STATE_ALPHA_SORT;
            // Calls currentDataSource(), which is non-null in this branch because canModifyQuery
            // required a source.
            if (allowDynamicListBrowseState()) {
                menuState |= MENU_STATE_DYNAMIC_BROWSE_STATE;
            }
            if (getBrowseState().viewType == DataSourceBrowse.BrowseViewType.GRID) {
                menuState |= MENU_STATE_GRID;
            }
            if (_dataSource.hasFilterOptions()) {
                menuState |= MENU_STATE_HAS_FILTER;
            }
            if (_dataSource.getShowGlobalSearch()) {
                menuState |= MENU_STATE_GLOBAL_SEARCH;
            }
        }
        // Added in every branch, so a page with a source never reports 0, even with interaction
        // disabled.
        if(dataSource != null){
            menuState |= MENU_STATE_HAS_DATA_SOURCE;
        }
        return !(menuState == _menuState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        final DataSourceBrowse dataSource = currentDataSource();
        inflater.inflate(R.menu.ui_browse__menu, menu);

        MenuItem searchButton = menu.findItem(R.id.ui_browse__action_search);

        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        // The search item is shown only for devices that support search, and it opens search for
        // the device that matches this page's product id.
        if (device.isSearchEnabled()) {
            searchButton.setOnMenuItemClickListener(menuItem -> {
                ModularisationNavigationWorkaroundKt.NavigateToSearch(device.getId(), requireActivity());
                return true;
            });
        } else {
            searchButton.setVisible(false);
        }

        MenuItem optionsButton = menu.findItem(R.id.action_options);
        // The options item is shown only when the source has a global context menu; its icon comes
        // from the same source method that furnishActionBar uses.
        if (dataSource != null && dataSource.hasGlobalContextMenu()) {
            optionsButton.setIcon(dataSource.topBarOptionsButtonImage());
            optionsButton.setOnMenuItemClickListener(menuItem -> {
                // Reports the click as unhandled when there is no current activity to anchor the
                // context menu to.
                if (NStreamApplication.getCurrentActivity() != null) {
                    dataSource.showGlobalContextMenu(NStreamApplication.getCurrentActivity().findViewById(R.id.frame_main_activity_context_group));
                    return true;
                }
                return false;
            });
        } else {
            optionsButton.setVisible(false);
        }
    }

    // --------------------------------------------------------------------
    // Browse grid operations
    // --------------------------------------------------------------------
    protected static final String PREF_BROWSER_STATE_VIEW_TYPE = "BrowserViewController.ViewType";
    protected static final String PREF_BROWSER_STATE_GRID_SIZE = "BrowserViewController.GridSize";
    protected static final String PREF_BROWSER_STATE_LIST_SIZE = "BrowserViewController.ListSize";
    /**
     * Extra boolean kept next to the ordinal, true only for GRID, for readers that need only the
     * grid/list choice.
     */
    protected static final String BROWSER_IS_GRID_VIEW = "BROWSER_IS_GRID_VIEW";

    public DataSourceBrowse.BrowseViewState getBrowseState() {
        return g_browseState;
    }

    /**
     * Replaces the state shared by all instances and saves it as enum ordinals with apply(), which
     * writes asynchronously; only this page's own source is told about the change.
     */
    public void setBrowseState(DataSourceBrowse.BrowseViewState browseState) {
        g_browseState = browseState;

        SharedPreferences.Editor browseViewPrefs = AppPrefs.getPreferences().edit();
        browseViewPrefs.putInt(PREF_BROWSER_STATE_VIEW_TYPE, g_browseState.viewType.ordinal());
        browseViewPrefs.putInt(PREF_BROWSER_STATE_GRID_SIZE, g_browseState.gridSize.ordinal());
        browseViewPrefs.putInt(PREF_BROWSER_STATE_LIST_SIZE, g_browseState.listSize.ordinal());
        browseViewPrefs.putBoolean(BROWSER_IS_GRID_VIEW, g_browseState.viewType.ordinal() == DataSourceBrowse.BrowseViewType.GRID.ordinal());
        browseViewPrefs.apply();

        if (null != _dataSource)
            _dataSource.onBrowseViewStateChanged();
    }

    public boolean setAlbumLayout() {
        final DataSourceBrowse dataSource = _dataSource;
        final boolean hasDataSource = dataSource != null;
        // Returns false without touching any views when there is no source.
        return hasDataSource ? setAlbumLayout(_dataSource, 0, 0) : hasDataSource;
    }

    // Single-column layout with the given margins, used when the album cover art is shown on the left side of the browser
    public boolean setAlbumLayout(DataSourceBrowse dataSource, int leftMargin, int rightMargin) {
        // Lays out the source's own collection view, which may differ from this page's field of
        // the same name; its layout params must be MarginLayoutParams or the cast fails.
        final AbsListView _collectionView = dataSource.getCollectionView();
        final boolean hasCollectionView = _collectionView != null;
        boolean result = hasCollectionView;
        if (hasCollectionView) {
            boolean didAnything = false;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) _collectionView.getLayoutParams();

            // Fast scroll is always turned off here, but that change alone does not count toward
            // the result.
            _collectionView.setFastScrollEnabled(false);

            // Margins and grid settings are changed only when they differ, so the result is true
            // only if this call changed something.
            if (params.leftMargin != leftMargin) {
                didAnything = true;
                params.leftMargin = leftMargin;
            }
            if (params.rightMargin != rightMargin) {
                didAnything = true;
                params.rightMargin = rightMargin;
            }
            if (didAnything)
                _collectionView.setLayoutParams(params);

            if (_collectionView instanceof GridView) {
                final GridView gridView = (GridView) _collectionView;

                if (gridView.getStretchMode() != GridView.STRETCH_COLUMN_WIDTH) {
                    didAnything = true;
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                }
                if (gridView.getNumColumns() != 1) {
                    didAnything = true;
                    gridView.setNumColumns(1); // We want one-column layout for album browser modes
                }
            }

            result = didAnything;
        }
        // The status update shows or hides the cover image to match the source.
        if (_leftImageView != null) {
            _postUpdateStatusViews();
        }

        // Album layouts never show the filter pull-down, and the action bar is refreshed whether
        // or not the layout changed.
        if (_filterMenu != null) {
            _filterMenu.setVisibility(View.GONE);
        }
        final NotificationCentre notificationCentre = NotificationCentre.instance();
        notificationCentre.postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
        return result;
    }

    // Lays out list and grid views to stretch out to the full view width
    @Override
    public boolean setLayoutForBrowseType(DataSourceBrowse dataSource, DataSourceBrowse.BrowseViewState viewState) {
        boolean didAnything = false;
        final AbsListView collectionView = dataSource.getCollectionView();
        if ((collectionView != null)) {
            final ViewGroup.LayoutParams params = collectionView.getLayoutParams();
            final ViewGroup.MarginLayoutParams marginLayoutParams
                    = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
            switch (viewState.viewType) {
                case LIST:
                case LIST_WITH_THUMBNAILS: {
                    // Its result means the item size changed, and that also forces the margins and
                    // column count to be reset.
                    final boolean sizeChanged = dataSource.itemsizeForBrowseType(viewState);
                    final boolean hasMargin = marginLayoutParams != null && (marginLayoutParams.leftMargin != 0 || marginLayoutParams.rightMargin != 0);
                    if (sizeChanged || hasMargin) {
                        didAnything = true;
                    }
                    // Margins are reset to zero only when params support margins and there is a
                    // reason to relayout.
                    final boolean doLayout = marginLayoutParams != null && didAnything;
                    if (doLayout) {
                        marginLayoutParams.leftMargin = 0;
                        marginLayoutParams.rightMargin = 0;
                        collectionView.setLayoutParams(marginLayoutParams);
                    }
                    if (collectionView instanceof GridView) {
                        final GridView gridView = (GridView) collectionView;

                        final boolean needsChange = didAnything || gridView.getNumColumns() != 1;
                        if (needsChange) {
                            didAnything = true;
                            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                            gridView.setNumColumns(1); // We want one-column layout for plain browser mode
                            // Clearing the tag marks the grid as not yet configured, so the GRID
                            // branch rebuilds it the next time that mode is chosen.
                            gridView.setTag(R.id.ui_browse__cell_grid, null); // Force layout refresh.
                        }
                    }
                    break;
                }
                // In GRID mode a collection view that is not a GridView is left alone and the
                // result stays false.
                case GRID: {

                    final GridView gridView = collectionView instanceof GridView ? (GridView) (collectionView) : null;
                    if (gridView != null) {
                        final boolean sizeChanged = dataSource.itemsizeForBrowseType(viewState);
                        // A null tag means the grid is not yet set up for grid mode, so it is
                        // configured even when the item size did not change.
                        final boolean needsChange = sizeChanged || gridView.getTag(R.id.ui_browse__cell_grid) == null;
                        if (needsChange) {
                            didAnything = true;
                            if (marginLayoutParams != null) {
                                // Uses 10 dp side margins converted to pixels, for example 30 px
                                // at a density of 3.0.
                                marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        10.0f, collectionView.getResources().getDisplayMetrics());
                                collectionView.setLayoutParams(marginLayoutParams);
                            }
                            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                            gridView.setColumnWidth(dataSource.getCellWidth());
                            // AUTO_FIT with a fixed column width lets the grid fit as many columns
                            // of the source's cell width as the width allows.
                            gridView.setNumColumns(GridView.AUTO_FIT);
                            // Stores the grid itself as a marker that grid mode is configured; the
                            // list branch clears it.
                            gridView.setTag(R.id.ui_browse__cell_grid, gridView);
                        }
                    }
                    break;
                }
            }

        }
        return didAnything;
    }

    // --------------------------------------------------------------------
    // Progress, progress bar, progress indeterminate
    // --------------------------------------------------------------------

    protected int _progress;
    /**
     * Newest requested value, waiting to be shown; the status runnable copies it into _progress
     * once it has updated the bar.
     */
    protected int _pendingProgress;

    public int getProgress() {
        return _progress;
    }

    public void setProgress(int percent) {
        // Caps the value at 100 but sets no lower limit; only a value that differs from the
        // pending one posts an update.
        final int newProgress = Math.min(100, percent);
        if (newProgress != _pendingProgress) {
            _pendingProgress = newProgress;
            _postUpdateStatusViews();
        }
    }

    // --------------------------------------------------------------------
    // Background image
    // --------------------------------------------------------------------

    public void downloadBackgroundImageFromURL(String url) {
        // The URL is kept even when there is no image view yet, so onCreateView can load it once
        // the view exists.
        _backgroundURL = url;
        _loadLeftImageView();
    }

    protected void imageCacheCleared() {
        if (_dataSource != null) {
            // Asks the source to post a data-set-changed notification, which makes the collection
            // view redraw its cells.
            _dataSource.postNotifyDataSetChanged();
        }
    }

    private void _loadLeftImageView() {
        if (_leftImageView != null) {
            final Picasso picasso = Picasso.get();

            // Picasso loads the image asynchronously into the cover view; a success needs no
            // further action.
            picasso.load(_backgroundURL).into(_leftImageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // On failure retries every second for as long as the cover view exists; onStop
                    // removes any pending retry from the handler.
                    _handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _loadLeftImageView();
                        }
                    }, 1000);
                }
            });
        }
    }

    // --------------------------------------------------------------------
    // User interaction and data source requests
    // --------------------------------------------------------------------

    public void enableUserInteraction(boolean enable) {
        // Refreshes the action bar only on a real change, since the menu bitmask depends on this
        // flag, but always posts a status update for the mask.
        final boolean changed = _interactionEnabled != enable;
        _interactionEnabled = enable;
        if (changed) {
            final NotificationCentre notificationCentre = NotificationCentre.instance();
            notificationCentre.postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
        }
        _postUpdateStatusViews();
    }

    public boolean interactionEnabled() {
        return _interactionEnabled;
    }

    public boolean allowLongPressOptions() {
        return _allowLongPressOptions;
    }

    private final Runnable _updateStatusViews = new Runnable() {
        @Override
        public void run() {
            if (_activityIndicator != null) {
                // INVISIBLE rather than GONE keeps the spinner's space in the layout.
                if (_showActivity) {
                    _activityIndicator.setVisibility(View.VISIBLE);
                } else {
                    _activityIndicator.setVisibility(View.INVISIBLE);
                }
            }
            if (_leftImageView != null) {
                final boolean showAlbumImage = _dataSource != null && _dataSource.showAlbumLeftImage();
                if (showAlbumImage) {
                    _leftImageView.setVisibility(View.VISIBLE);
                } else {

                    _leftImageView.setVisibility(View.GONE);
                }
            }
            // The bar is touched only when the pending value differs from the one last shown; for
            // example 0 hides it, 40 shows it at 40, and a move from 40 to 100 sets 100 and then
            // fades it out.
            if (_progressBar != null && _pendingProgress != _progress) {
                if (_pendingProgress == 0) {
                    _progressBar.setVisibility(View.GONE);
                } else {
                    _progressBar.setVisibility(ProgressBar.VISIBLE);
                    _progressBar.setProgress(_pendingProgress);
                }
                if (_pendingProgress >= 100 && _progress < 100) {
                    // A bar that was at zero or below was never shown, so it is hidden at once
                    // instead of faded.
                    if (_progress <= 0) {
                        _progressBar.setVisibility(View.GONE);
                    } else {
                        // Fade out the progress bar.
                        final Animation fadeOut = new AlphaAnimation(1, 0);
                        final NStreamApplication context = NStreamApplication.getAppContext();
                        fadeOut.setInterpolator(Animations.FADE_INTERPOLATOR);
                        final Resources res = context.getResources();
                        // The fade lasts as long as the theme's navigation transition animation.
                        final int animationDuration = res.getInteger(context.styledResource(R.attr.ui__duration_navigation_transition_animation));
                        fadeOut.setDuration(animationDuration);
                        fadeOut.setAnimationListener(new Animations.Listener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The view may have been destroyed before the fade ends, so the
                                // reference is checked again here.
                                if (_progressBar != null) {
                                    _progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                        _progressBar.startAnimation(fadeOut);
                    }
                }
                _progress = _pendingProgress;
            }

            // Show/hide mask.
            if (_maskView != null) {
                // The mask covers the page while interaction is disabled, blocking touches on the
                // collection view.
                if (_interactionEnabled)
                    _maskView.setVisibility(View.GONE);
                else {
                    _maskView.setVisibility(View.VISIBLE);
                }
            }

            // If there are no results.
            if (_noResultsView != null) {
                String noResultsText = _dataSource == null ? "" : _dataSource.getNoResultsText();
                _noResultsView.setText(noResultsText);
                // Each run that shows the label schedules one check a second later, which asks the
                // source to re-evaluate whether there are results.
                if (_showNoResults && !_showActivity) {
                    _noResultsView.setVisibility(View.VISIBLE);
                    _handler.postDelayed(delayedCheckNoResults, 1000);
                } else {
                    _noResultsView.setVisibility(View.GONE);
                }
            }
        }
    };
    private Runnable delayedCheckNoResults = new Runnable() {
        @Override
        public void run() {
            // Compares the flag before and after the source's re-evaluation and posts an update
            // only when that call changed it.
            final boolean showNoResultsOld = _showNoResults;
            if (_dataSource == null) {
                return;
            }
            _dataSource.setShowNoResults();
            if (showNoResultsOld != _showNoResults) {
                _handler.post(_updateStatusViews);
            }
        }
    };

    /**
     * Only records the flag and posts an update; whether the label appears also depends on the
     * activity spinner.
     */
    public void showNoResults(boolean enable) {
        _showNoResults = enable;
        _postUpdateStatusViews();
    }

    // --------------------------------------------------------------------
    // Scroll listener
    // --------------------------------------------------------------------
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger-driven scroll matters; a fling or the idle state is ignored.
        // The source must be set while the list can scroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            _dataSource.aboutToScroll();
            // Disable keyboard.
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard from the filter search field once the user starts dragging
            // the list.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // --------------------------------------------------------------------
    // Back handling
    // --------------------------------------------------------------------

    public boolean handleBackPressed() {
        // Starts at true, so the back press counts as handled and is swallowed when there is no
        // navigation controller or interaction is blocked.
        boolean result = true;
        if (_navigationController != null) {
            // A source can allow back navigation even while interaction is disabled, for example
            // during a long operation.
            if (_interactionEnabled || (_dataSource != null && _dataSource.backAllowedWhenInteractionDisabled())) {
                result = _navigationController.popChildViewController(true);
            }
        }
        return result;
    }

    /**
     * Argument keys used by newInstance and read back in onViewCreated.
     */
    protected static String PARAMETER_PRODUCT_ID = "com.ralbenor.nstream.ui.browse.BrowserViewController";
    protected static String PARAMETER_OBJECT_PRODUCT_ID = "com.ralbenor.nstream.ui.browse.BrowserViewController.Object";

    protected boolean allowDynamicListBrowseState() {
        // Calls the source without a null check, so it is safe only while a source is set, as in
        // furnishActionBar's non-empty branch.
        return currentDataSource().allowDynamicListBrowseState();
    }

    @Override
    public int getAlbumArtSize() {
        return _albumArtSize;
    }

    /**
     * Does nothing before the view exists or after it is destroyed, and repeated calls collapse
     * into one pending run.
     */
    private void _postUpdateStatusViews() {
        if (_collectionView != null)
            post(_updateStatusViews, true);
    }

    // --------------------------------------------------------------------
    // Full screen (media mode)
    // --------------------------------------------------------------------

    public void onFullScreenOpen() {
        // Hides the options menu while the full-screen media view covers the page.
        setHasOptionsMenu(false);
    }

    public void onFullScreenClose() {
        final DataSourceBrowse dataSource = currentDataSource();
        // Brings the options menu back only for sources with a global context menu.
        setHasOptionsMenu(dataSource != null && dataSource.hasGlobalContextMenu());
    }

    public void setListView() {
        final DataSourceBrowse.BrowseViewState browseViewState = getBrowseState();

        int listSize = browseViewState.listSize.ordinal();
        final DataSourceBrowse.BrowseViewSize[] listSizes = DataSourceBrowse.BrowseViewSize.values();

        // The first press switches from grid to thumbnail list and keeps the stored list size;
        // later presses step through the sizes.
        if (browseViewState.viewType != DataSourceBrowse.BrowseViewType.LIST_WITH_THUMBNAILS) { // First change from GRID to LIST view
            browseViewState.viewType = DataSourceBrowse.BrowseViewType.LIST_WITH_THUMBNAILS;
            Toast.makeText(getContext(), R.string.ui_str_nstream_press_to_toggle_view_size, Toast.LENGTH_SHORT).show();
        } else {
            final Toast confirmationToast = Toast.makeText(getContext(), R.string.ui_str_nstream_press_to_toggle_view_size, Toast.LENGTH_SHORT);
            confirmationToast.show();
            // Skips ordinal 0 and the last size when cycling; with four sizes the ordinals go 1,
            // 2, 1, and any other start moves to 1 or 2.
            if (++listSize >= listSizes.length - 1) listSize = 1;
        }
        browseViewState.listSize = listSizes[listSize];
        // Saves the state, which was changed in place, and notifies the source so it can relayout.
        setBrowseState(browseViewState);
    }

    public void setGridView() {

        final DataSourceBrowse.BrowseViewState browseViewState = getBrowseState();
        int gridSize = browseViewState.gridSize.ordinal();
        final DataSourceBrowse.BrowseViewSize[] gridSizes = DataSourceBrowse.BrowseViewSize.values();

        // The first press switches to the grid and keeps the stored grid size; later presses step
        // through the sizes.
        if (browseViewState.viewType != DataSourceBrowse.BrowseViewType.GRID) { // First change from LIST to GRID view
            browseViewState.viewType = DataSourceBrowse.BrowseViewType.GRID;
            Toast.makeText(getContext(), R.string.ui_str_nstream_press_to_toggle_view_size, Toast.LENGTH_SHORT).show();
        } else {
            final Toast confirmationToast = Toast.makeText(getContext(), R.string.ui_str_nstream_press_to_toggle_view_size, Toast.LENGTH_SHORT);
            gridSize++;
            confirmationToast.show();
            // Wraps in the same way as the list sizes, so the first and last enum values are never
            // reached by cycling.
            if (gridSize >= gridSizes.length - 1) gridSize = 1;
        }
        browseViewState.gridSize = gridSizes[gridSize];
        setBrowseState(browseViewState);
    }

    public void onSortSelected() {
        final DataSourceBrowse dataSource = currentDataSource();
        if (dataSource == null) {
            return;
        }
        // Sortable sources toggle their order and the button shows whether alphabetical order is
        // now active; this path requires the filter fragment found in onCreateView.
        if (dataSource.getSortable()) {
            dataSource.changeSortOrder();
            _filterMenuFragment.selectSortButton(dataSource.getSortOrder() == ListDownloader.ListSortOrder.ALPHABETICAL);
        } else if (dataSource.hasFilterOptions()) {
            ContextMenuContent filterMenuContent = dataSource.getFilterMenuContent();
            if (filterMenuContent != null) {
                // Larger layouts show the filter choices as a popup anchored to the filter
                // fragment and aligned right; phone layouts use a full-screen context menu.
                if (!NStreamApplication.isPhoneLayout()) {
                    ContextMenuPopup
                            .open(getContext(),
                                    _filterMenuFragment.getPopupContextAnchor(),
                                    filterMenuContent,
                                    new OnContextMenuOptionSelectedListener() {
                                        @Override
                                        public void onOptionSelected(String sortValue, String sortDescription) {
                                            // Forwards the chosen option to the current source at
                                            // the moment of selection, not to the source that
                                            // built the menu.
                                            _dataSource.onOptionSelected(sortValue, sortDescription);
                                        }
                                    })
                            .setGravity(Gravity.RIGHT);
                } else {
                    ContextMenuWrapper.openFullScreenContextMenu(
                            filterMenuContent,
                            new OnContextMenuOptionSelectedListener() {
                                @Override
                                public void onOptionSelected(String sortValue, String sortDescription) {
                                    _dataSource.onOptionSelected(sortValue, sortDescription);
                                }
                            }
                    );
                }
            }
        }
    }

    public void play(@NonNull TrackId trackId) {
        // Every action below uses the product id read from the fragment arguments, so none may run
        // before onViewCreated.
        _navgraphProxy.play(getProductId(), trackId);
    }

    public void navigateTo(AlbumId albumId) {
        ModularisationNavigationWorkaroundKt.NavigateTo(getProductId(), albumId, requireActivity(), false);
    }

    public void navigateTo(PlaylistId playlistId) {
        ModularisationNavigationWorkaroundKt.NavigateTo(getProductId(), playlistId, requireActivity(), false);
    }

    public void navigateTo(ArtistId artistId) {
        ModularisationNavigationWorkaroundKt.NavigateTo(getProductId(), artistId, requireActivity(), false);
    }

    public void openContext(@NonNull TrackId trackId, @NonNull View holder) {
        // The two callbacks let the track menu open its album or artist; they return Unit.INSTANCE
        // as Kotlin function types require.
        _navgraphProxy.openContext(getProductId(), trackId, holder, requireActivity(),
                albumId -> {
                    ModularisationNavigationWorkaroundKt.NavigateTo(getProductId(), albumId, requireActivity(), false);
                    return Unit.INSTANCE;
                },
                artistId -> {
                    ModularisationNavigationWorkaroundKt.NavigateTo(getProductId(), artistId, requireActivity(), false);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Only an artist callback is given, since the album menu links onward to the artist.
     */
    public void openContext(@NonNull AlbumId albumId, @NonNull View holder) {
        _navgraphProxy.openContext(getProductId(), albumId, holder, requireActivity(),
                artistId -> {
                    ModularisationNavigationWorkaroundKt.NavigateTo(getProductId(), artistId, requireActivity(), false);
                    return Unit.INSTANCE;
                });
    }

    public void openContext(@NonNull PlaylistId playlistId, @NonNull View holder) {
        _navgraphProxy.openContext(getProductId(), playlistId, holder, requireActivity());
    }

    public void openContext(@NonNull ArtistId folderId, @NonNull View holder) {
        _navgraphProxy.openContext(getProductId(), folderId, holder, requireActivity());
    }

    // --------------------------------------------------------------------
    // Factory methods
    // --------------------------------------------------------------------

    public static BrowserViewController newInstance(@NonNull ProductId extProductId) {
        // The product id travels in the arguments bundle, so it is restored along with the
        // fragment when the system recreates it.
        BrowserViewController fragment = new BrowserViewController();

        Bundle args = new Bundle();
        args.putParcelable(PARAMETER_PRODUCT_ID, extProductId);

        fragment.setArguments(args);
        return fragment;
    }

    public static BrowserViewController newInstance(@NonNull ProductId extProductId, @NonNull ProductId extObjectProductId) {
        BrowserViewController fragment = new BrowserViewController();

        Bundle args = new Bundle();
        args.putParcelable(PARAMETER_PRODUCT_ID, extProductId);
        // Also stores the object product id under its own key; onViewCreated reads it next to the
        // main product id.
        args.putParcelable(PARAMETER_OBJECT_PRODUCT_ID, extObjectProductId);

        fragment.setArguments(args);
        return fragment;
    }
}
