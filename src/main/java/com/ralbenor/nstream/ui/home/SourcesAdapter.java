/*
 * Builds the ViewPager pages of input-source buttons for the device with this adapter's product
 * id, and handles taps on those buttons. getCount works out the rows, columns and page count from
 * the screen size, and caches them. instantiateItem then builds each page once, measuring the row
 * height on first use, and keeps it in _cachedPages. _addSourceItems records which page each
 * button sits on, so highlight changes can scroll the pager to it. Taps are routed by source id to
 * a device action, an account prompt, the browser, or an asynchronous context menu whose choice
 * returns through onOptionSelected.
 */
package com.ralbenor.nstream.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.ralbenor.ThirdParty;
import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.inputsources.InputSourceAssets;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.contextmenu.ui.ContextMenuPopup;
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoInputBluetooth;
import com.ralbenor.leo.LeoInputCD;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoSpotify;
import com.ralbenor.leo.LeoStore;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.ContextMenuWrapper;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.SpotifyHelpActivity;
import com.ralbenor.nstream.ui.browse.BrowserUIHelper;
import com.ralbenor.nstream.ui.rip.RipHelper;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The adapter is the click listener for every source button and the listener for every context
 * menu it opens. The category strings passed to ContextMenuContent ("CD", "Spotify",
 * "LeoBluetooth") must match the strings tested in onOptionSelected.
 */
public class SourcesAdapter extends PagerAdapter implements View.OnClickListener, OnContextMenuOptionSelectedListener
{
    /**
     * Raised when TIDAL is tapped while the user is not logged in, or has a free subscription
     * type.
     */
    public interface TidalSourceSelectedListener
    {
        void userPromptForTidalAccount();
    }

    private static final String TAG = SourcesAdapter.class.getSimpleName();

    /**
     * Option ids put into ContextMenuOptions and matched in the apply*ContextOption switches;
     * CONTEXT_MENU_NO_CD has no case there, so choosing it changes nothing.
     */
    private static final String CONTEXT_MENU_PLAY = "CONTEXT_MENU_PLAY";
    private static final String CONTEXT_MENU_STOP = "CONTEXT_MENU_STOP";
    private static final String CONTEXT_MENU_NO_CD = "CONTEXT_MENU_NO_CD";
    private static final String CONTEXT_MENU_ABORT_RIP = "CONTEXT_MENU_ABORT_RIP";
    private static final String CONTEXT_MENU_RIP = "CONTEXT_MENU_RIP";
    private static final String CONTEXT_MENU_EJECT = "CONTEXT_MENU_EJECT";

    private static final String CONTEXT_MENU_RESUME = "CONTEXT_MENU_RESUME";
    private static final String CONTEXT_MENU_OPEN_SPOTIFY = "CONTEXT_MENU_OPEN_SPOTIFY";
    private static final String CONTEXT_MENU_HELP = "CONTEXT_MENU_HELP";
    private static final String CONTEXT_MENU_BLUETOOTH_ENABLE_PAIR = "CONTEXT_MENU_BLUETOOTH_ENABLE_PAIR";

    /**
     * Values of the "state" field in the "inputs/cd" JSON, read in showUnitiStarContext; a value
     * not listed here matches no case in its switch and shows no menu.
     */
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_NO_DISC = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_LOADED = 4;

    private static final int STATE_DISC_ERROR = -1;

    /**
     * Delay before the UPnP visibility notification is posted after the upnp source is chosen.
     */
    private static final int DELAY_NOTIFICATION_MS = 500;

    private List<InputSourceAssets> _sources;
    private LayoutInflater _inflater;
    /**
     * Built pages by position; instantiateItem reuses them, so buttons survive destroyItem and
     * keep their _sourceButtons entries until setSources clears both.
     */
    private SparseArray<View> _cachedPages = new SparseArray<View>();
    /**
     * Captured from the container in instantiateItem; until then setHighlightedSources cannot
     * scroll.
     */
    private ViewPager _pager;
    /**
     * Zero means the layout is not yet computed, so getCount recomputes rows, columns and pages on
     * its next call.
     */
    private int _pages;
    /**
     * Measured once from a throwaway item; zero makes the next instantiateItem measure again.
     */
    private int _rowHeight;
    private int _pageRows;
    private int _pageColumns;
    private TidalSourceSelectedListener _tidalSourceSelectedListener;
    private ProductId productId;
    private SourcesFragment.OnSourceSelected _onSourceSelected;
    /**
     * Maps each real source button to the page index it was placed on; spacer and placeholder
     * views are never added.
     */
    private Map<View, Integer> _sourceButtons = new HashMap<View, Integer>();
    private String _highlightedSource1;
    private String _highlightedSource2;
    private String _highlightedSource3;
    /**
     * Last id given to setSelectedSource, used only to skip repeated calls with the same id.
     */
    private String _selectedSource;
    /**
     * Written asynchronously by the store query callback and read when Rip is chosen; it stays
     * false until a store with getConnected() == 1 is reported.
     */
    private boolean _storeExists;

    public SourcesAdapter(ProductId productId, LayoutInflater inflater, List<InputSourceAssets> sources, TidalSourceSelectedListener tidalSourceSelectedListener, SourcesFragment.OnSourceSelected onSourceSelected)
    {
        this.productId = productId;
        _inflater = inflater;
        _sources = sources;
        _tidalSourceSelectedListener = tidalSourceSelectedListener;
        _onSourceSelected = onSourceSelected;
        // Empty strings fill unused slots, in the same form the shorter setHighlightedSource
        // overloads pass.
        _highlightedSource1 = _highlightedSource2 = _highlightedSource3 = "";
    }

    /**
     * Resets everything derived from the old list: _pages and _rowHeight at zero force getCount
     * and instantiateItem to recompute. Clearing _selectedSource stops the next setSelectedSource
     * from being skipped as a repeat. notifyDataSetChanged rebuilds every page, because
     * getItemPosition returns POSITION_NONE.
     */
    public void setSources(List<InputSourceAssets> sources)
    {
        _sources = sources;
        _pages = 0;
        _rowHeight = 0;
        _cachedPages.clear();

        _sourceButtons.clear();
        _selectedSource = null;
        notifyDataSetChanged();
    }

    public void setHighlightedSource(ProductType productType, String id)
    {
        setHighlightedSources(productType, id, "", "");
    }

    public void setHighlightedSources(ProductType productType, String id1, String id2)
    {
        setHighlightedSources(productType, id1, id2, "");
    }

    /**
     * Stores the ids so pages built later activate them in _addSourceItems, then updates the
     * buttons that already exist. HashMap iteration has no fixed order, so when matching buttons
     * sit on different pages, the page scrolled to is that of whichever match is visited last.
     */
    public void setHighlightedSources(ProductType productType, String id1, String id2, String id3)
    {
        _highlightedSource1 = id1;
        _highlightedSource2 = id2;
        _highlightedSource3 = id3;

        int newHighlightedPage = -1;
        Iterator<View> viewIterator = _sourceButtons.keySet().iterator();
        while (viewIterator.hasNext()) {
            View view = viewIterator.next();
            // The tag is the source id set in _addSourceItems; only views carrying it are in
            // _sourceButtons.
            String srcId = (String) view.getTag();
            boolean highlight = srcId.equals(id1) || srcId.equals(id2) || srcId.equals(id3);
            // CORE products never show activation, matching _addSourceItems, which forces it off
            // for CORE.
            if (productType != ProductType.CORE) {
                view.setActivated(highlight);
            }
            if (highlight) {
                newHighlightedPage = _sourceButtons.get(view);
            }
        }

        // Scrolls only once the pager is known and the target page has already been built into
        // _cachedPages.
        if (newHighlightedPage >= 0 && _pager != null) {
            View v = _cachedPages.get(newHighlightedPage);
            if (v != null) {
                _pager.setCurrentItem(newHighlightedPage, true);
                finishUpdate(_pager);
            }
        }
    }

    /**
     * Calls off the main thread repost themselves through NStreamApplication.post, because
     * highlighting touches views. An empty id or "playqueue" (any case) still updates
     * _selectedSource, but leaves the current highlights as they were.
     */
    public void setSelectedSource(final ProductType productType, final String id)
    {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            NStreamApplication.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setSelectedSource(productType, id);
                }
            });
            return;
        }

        // Both null, or equal ids, count as no change.
        if ((id == null && _selectedSource == null) || (id != null && id.equals(_selectedSource))) {
            return;
        }
        _selectedSource = id;
        if (!StringUtils.isEmpty(id) && !"playqueue".equalsIgnoreCase(id)) {
            setHighlightedSource(productType, id);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View v = _cachedPages.get(position);

        if (container instanceof ViewPager) {
            _pager = (ViewPager) container;
        }

        boolean forceUpdate = false;

        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent == container) {
                container.bringChildToFront(v);
                return v;
            } else {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(v);
                }
            }
        }

        if (v == null) {
            NStreamApplication application = NStreamApplication.getAppContext();

            ViewGroup.LayoutParams params = container.getLayoutParams();

            // Runs while _rowHeight is still zero: after a setSources call, or on the very first
            // page.
            if (_rowHeight == 0) {
                // measure a throwaway item to find the row height, then refresh once it is known
                v = _addSourceItem(container, application.styledResource(R.attr.ui__button_home_screen_source_cd), "dummy", 1.0f);
                // UNSPECIFIED specs let the item report its natural height, with no constraint
                // from the container.
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                _rowHeight = v.getMeasuredHeight();
                container.removeView(v);
                // A page built in this pass used the container's old height, so a refresh is
                // scheduled below to rebuild with the measured height.
                forceUpdate = true;
            }

            if (params != null) {
                // Container height is row height times rows, e.g. a 120px row with 2 rows gives
                // 240px.
                params.height = _rowHeight * _pageRows;
            }

            v = _inflater.inflate(R.layout.ui_home__sources_page, container, false);

            // With _pages at zero the page is inflated empty, and still cached.
            if (_pages > 0) {
                ViewGroup lineOne = v.findViewById(R.id.ui_home__sources_line_1);
                ViewGroup lineTwo = v.findViewById(R.id.ui_home__sources_line_2);

                // Example with 2 rows, 4 columns and 10 sources: page 0 gives start 0,
                // lineTwoFirst 4, end 8, so rows of 0–3 and 4–7. Page 1 gives 8, 12 and 16;
                // clamping makes lineTwoFirst and end 10, so row one holds 8–9 and row two gets a
                // placeholder.
                int start = position * _pageRows * _pageColumns;
                int lineTwoFirst = start + _pageColumns;
                int end = (position + 1) * (_pageRows * _pageColumns);

                int size = _sources.size();

                // When row two would start past the list, both bounds collapse to size, so row two
                // is empty.
                if (lineTwoFirst > size) {
                    lineTwoFirst = size;
                    end = size;
                }
                else if (end > size) {
                    end = size;
                }

                // An invisible placeholder keeps the row's height, since INVISIBLE views still
                // take layout space.
                if (size == 0) {
                    View view = _addSourceItem(lineOne, application.styledResource(R.attr.ui__button_home_screen_source_upnp), " ", 1.0f);
                    view.setVisibility(View.INVISIBLE);
                }
                else {
                    _addSourceItems(lineOne, start, lineTwoFirst - start);
                }
                if (_pageRows == 1) {
                    lineTwo.setVisibility(View.GONE);
                }
                else {
                    // An empty second row gets an invisible placeholder, so both rows keep the
                    // same height.
                    if (lineTwoFirst == end) {
                        View view = _addSourceItem(lineTwo, NStreamApplication.getAppContext().styledResource(R.attr.ui__button_home_screen_source_upnp), " ", 1.0f);
                        view.setVisibility(View.INVISIBLE);
                    }
                    else {
                        _addSourceItems(lineTwo, lineTwoFirst, end - lineTwoFirst);
                    }
                }
            }
            _cachedPages.put(position, v);
        }

        container.addView(v);
        if (forceUpdate) {
            // The short delay lets the current pager update finish before all pages are
            // invalidated and rebuilt with the new row height.
            container.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    SourcesAdapter.this.notifyDataSetChanged();
                }
            }, 10);
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getCount()
    {
        if (_pages == 0) {

            Context context = NStreamApplication.getAppContext();

            WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.ui_home__source_item_width);
            int sources = _sources.size();
            Point size = new Point();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getSize(size);
                }
                else {
                    wm = null;
                }
            }

            // Without a window manager or display the count is 0; _pages stays zero, so the next
            // call tries again.
            if (wm == null) {
                _pages = 0;
                return _pages;
            }

            int width = size.x;

            if (width > size.y) {
                _pageRows = 1;
            }
            else {
                _pageRows = 2;
            }
            // a screen narrower than one item still gets a single column
            _pageColumns = width / itemWidth;

            if (_pageColumns == 0) {
                _pageColumns = 1;
            }

            // Fewer sources than columns shrinks the grid to one row of exactly that many columns,
            // e.g. 3 sources on a 4-column screen give 1 row of 3.
            if (sources < _pageColumns) {
                if (sources == 0) {
                    _pageColumns = 1;
                }
                else {
                    _pageColumns = sources;
                }
                _pageRows = 1;
            }

            _pages = 1 + ((sources - 1) / (_pageColumns * _pageRows));
        }

        return _pages;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Makes every notifyDataSetChanged destroy and re-instantiate all pages; instantiateItem
        // then hands back the cached views.
        return POSITION_NONE;
    }

    @Override
    public void onClick(final View sourceButtonView)
    {
        Object tag = sourceButtonView.getTag();
        if (tag instanceof String) {
            final Device device = DeviceManager.deviceManager().getDevice(productId);
            final String sourceId = (String)tag;

            DebugCloud.traceInput(sourceId, true);
            boolean isLeo = device instanceof Leo;

            if (isLeo && "spotify".equals(sourceId)) {
                final Leo leo = (Leo)device;
                final LeoSpotify leoSpotify = new LeoSpotify(leo.getLeoProduct());
                // The popup is shown once ensureComplete reports, whether it succeeded or not.
                leoSpotify.ensureComplete(new LeoRootObject.OnResult<Boolean>()
                {
                    @Override
                    public void result(Boolean success, Throwable error)
                    {
                        showLeoSpotifyPopup(leoSpotify, leo, sourceButtonView);
                    }
                });
            }
            else if (isLeo && "cd".equals(sourceId)) {
                showCDInputPopup(sourceButtonView, (Leo) device);
            }

            else if ("TIDAL".equals(sourceId) || "tidal".equals(sourceId)) {
                if (!TidalAPI.instance().isLoggedIn(device.tidalOauthSupported()) || TidalAPI.instance().hasFreeSubscriptionType(device.tidalOauthSupported())) {
                    _tidalSourceSelectedListener.userPromptForTidalAccount();
                }
                else {
                    device.selectSource(sourceId, true);
                }
            }
            else if ("qobuz".equals(sourceId) || InputSourceAssets.Ids.Favourites.name().equals(sourceId)) {
                _onSourceSelected.onSourceSelected(sourceId, BrowserUIHelper.instance().getType());
            }

            else if (isLeo && "bluetooth".equals(sourceId) && ((Leo) device).getLeoProduct().BLUETOOTH.moduleType() == LeoInputBluetooth.ModuleType.InternalModule) {
                showLeoBluetoothPopup(sourceButtonView);
            }
            else {
                sendNotificationToUpdateUPNPDevicesWhenUpnpSourceSelected(sourceId);
                device.selectSource(sourceId, true);
                if (device.canShowBrowser()) {
                    _onSourceSelected.onSourceSelected(sourceId, BrowserUIHelper.instance().getType());
                }
            }
        }
    }

    /**
     * Posts the delayed UPnP visibility notification only for the id "upnp", in any case.
     */
    private void sendNotificationToUpdateUPNPDevicesWhenUpnpSourceSelected(String id)
    {
        if (id.equalsIgnoreCase("upnp")) {
            NotificationCentre.instance().postNotificationDelayed(UnitiLibNotification.UPNP_LOCAL_MUSIC_VISIBILITY, this, "uPnP input selected", DELAY_NOTIFICATION_MS);
        }
    }

    /**
     * Asynchronous: _storeExists is reset to false when the reply arrives, then set true if any
     * store reports getConnected() == 1. No ordering ties this query to the menu, so Rip reads
     * whatever value the callback has written by then.
     */
    private void checkIfMusicStoreExistsForSelectedDevice()
    {
        Leo leo = getLeo();
        if (leo != null) {
            leo.getLeoProduct().STORES.getStores(0, 0, null, null, new LeoRootObject.OnListResult<LeoStore>()
            {
                @Override
                public void result(List<LeoStore> stores, int count, int offset, Throwable exception)
                {
                    _storeExists = false;

                    if (stores != null) {
                        for (LeoStore leoStore : stores) {
                            if (leoStore.getConnected() == 1) {
                                _storeExists = true;
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * True only when the now-playing "source" contains "/cd" (any case) and the transport flags
     * decode to Playing; a missing source yields false.
     */
    private boolean isCDPlaying(JSONObject nowPlaying)
    {
        String source = nowPlaying.optString("source", null);
        LeoNowPlaying.TransportState state = LeoNowPlaying.TransportState.fromFlags(nowPlaying.optInt("transportState", 0));
        return !StringUtils.isEmpty(source) && source.toLowerCase().contains("/cd")
                            && state.equals(LeoNowPlaying.TransportState.Playing);
    }

    /**
     * Rip goes ahead only when a connected store was found; otherwise the app is asked to show the
     * music-store dialog.
     */
    private void progressNextStepInRipProcess()
    {
        if (_storeExists) {
            cdRipOnSelectedDevice();
        }
        else {
            showDialogToCreateStorage();
        }
    }

    private void showDialogToCreateStorage()
    {
        // show dialog to create storage
        NotificationCentre.instance().postNotification(HomeActivity.Screen.SHOW_MUSIC_STORE_DIALOG_FOR_IMPORT, this, HomeActivity.Transition.CROSS_FADE);
    }

    private void cdRipOnSelectedDevice()
    {
        Leo leo = getLeo();
        if (leo != null) {
            // Rip and abort results are ignored; nothing in this adapter reacts to them.
            RipHelper.getInstance().rip(leo, new LeoRootObject.OnResult()
            {
                @Override
                public void result(Object result, Throwable error)
                {
                    // do nothing here
                }
            });
        }
    }

    private void abortCDRipOnSelectedDevice()
    {
        Leo leo = getLeo();
        if (leo != null) {
            RipHelper.getInstance().abortRip(leo, new LeoRootObject.OnResult()
            {
                @Override
                public void result(Object result, Throwable error)
                {
                    // do nothing here
                }
            });
        }
    }

    /**
     * Returns null when the device is missing or is not a Leo, because instanceof is false for
     * null.
     */
    private Leo getLeo()
    {
        Leo leo = null;
        Device device = DeviceManager.deviceManager().getDevice(productId);
        if (device instanceof Leo) {
            leo = (Leo)device;
        }
        return leo;
    }

    /**
     * Ejects only when the device's "cd" input is a LeoInputCD; otherwise nothing happens.
     */
    private void ejectCDOnSelectedDevice()
    {
        Leo leo = getLeo();
        if (leo != null) {
            LeoInput input = leo.getLeoProduct().INPUTS.inputForSource("cd");
            if (input instanceof LeoInputCD) {
                ((LeoInputCD) input).eject();
            }
        }
    }

    /**
     * Adds length buttons from _sources[start] into one row, each weighted 1/columns, with equal
     * spacers either side of a short row to centre it. Example: 4 columns and 2 items give weight
     * 0.25 and padding (4 - 2) * 0.25 / 2 = 0.25 per side.
     */
    private void _addSourceItems(ViewGroup parent, int start, int length)
    {

        int idx = start;
        Device device = DeviceManager.deviceManager().getDevice(productId);
        float weight = 1f / _pageColumns;
        View view;

        float padding = (_pageColumns - length) * weight / 2f;

        if (padding != 0f) {
            view = _inflater.inflate(R.layout.ui_home__source_item, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, 1, padding));
            parent.addView(view);
        }

        for (int i = 0; i < length; i++) {
            // Page index from the absolute list position, taken before idx is incremented, e.g.
            // item 9 with 8 per page is on page 1.
            int page = idx / (_pageRows * _pageColumns);
            InputSourceAssets sourceAssets = _sources.get(idx++);
            view = _addSourceItem(parent, sourceAssets.getDrawable(), sourceAssets.getTitle(), weight);
            boolean activated;
            // With no current source, or on a CORE product, no button starts activated.
            if (device.getCurrentSource() == null || device.getProductType() == ProductType.CORE) {
                activated = false;
            }
            else {
                // Active when the id matches the device's current source, or any highlighted id,
                // ignoring case.
                activated = sourceAssets.getId().equalsIgnoreCase(String.valueOf(device.getCurrentSource()));
                if (!activated && (sourceAssets.getId().equalsIgnoreCase(_highlightedSource1) || sourceAssets.getId().equalsIgnoreCase(_highlightedSource2) || sourceAssets.getId().equalsIgnoreCase(_highlightedSource3))) {
                    activated = true;
                }
            }
            // onClick and setHighlightedSources read the source id back from this tag.
            view.setTag(sourceAssets.getId());
            view.setOnClickListener(this);
            view.setActivated(activated);
            TextView titleView = view.findViewById(R.id.title);
            // A "CD PLAYER" title, in any case, is replaced with the string resource for the CD
            // input name.
            if(titleView!=null && titleView.getText().toString().equalsIgnoreCase("CD PLAYER")) {
                titleView.setText(R.string.ui_str_unitilib_default_input_name_cd);
            }

            _sourceButtons.put(view, page);
        }

        if (padding != 0f) {
            view = _inflater.inflate(R.layout.ui_home__source_item, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, 1, padding));
            parent.addView(view);
        }
    }

    /**
     * Inflates one button, forces zero width with the given weight so the LinearLayout shares
     * space by weight, adds it to the parent and returns it. Callers may then remove it (the
     * measuring pass) or hide it (placeholders).
     */
    private View _addSourceItem(ViewGroup parent, int imageResourceId, String title, float weight)
    {
        View view = _inflater.inflate(R.layout.ui_home__source_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ImageView imageView = view.findViewById(R.id.icon);
        TextView titleView = view.findViewById(R.id.title);

        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).width = 0;
            ((LinearLayout.LayoutParams) params).weight = weight;
        }
        else {
            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        }

        ImageLoadGuard.setImageViewResource(imageView, imageResourceId);
        titleView.setText(title);
        titleView.setMaxLines(2);

        parent.addView(view);

        return view;
    }

    /**
     * Non-phone layouts anchor a popup on the tapped button; phone layouts use the full-screen
     * menu. Either way this adapter receives the choice.
     */
    private void showContextMenu(View sourceButtonView, Activity activity, ContextMenuContent content)
    {
        if (!NStreamApplication.isPhoneLayout()) {
            Context appContext = activity.getApplicationContext();
            ContextMenuPopup.open(appContext, sourceButtonView, content, this);
        }
        else {
            ContextMenuWrapper.openFullScreenContextMenu(content, this);
        }
    }

    private void showCDContextMenu(View sourceButtonView, Activity activity, ContextMenuOptions options)
    {
        ContextMenuContent content = new ContextMenuContent("CD", "", R.drawable.ui_placeholder__browse_lists_cd, "", options);
        showContextMenu(sourceButtonView, activity, content);
    }

    /**
     * The single option's label shows the opposite of the current pair mode; no menu appears when
     * the device is not a Leo.
     */
    private void showLeoBluetoothPopup(View sourceButtonView)
    {
        AppCompatActivity actualActivity = NStreamApplication.getCurrentActivity();

        ContextMenuOptions options = new ContextMenuOptions();
        Leo leo = getLeo();
        if(leo==null) return;
        LeoInputBluetooth bluetooth = leo.getLeoProduct().BLUETOOTH;
        boolean inPairMode = bluetooth.isInPairMode();
        int strId = inPairMode ? R.string.ui_str_nstream_setup_label_bt_disable_pairing : R.string.ui_str_nstream_setup_label_bt_enable_pairing;
        options.put(CONTEXT_MENU_BLUETOOTH_ENABLE_PAIR, strId , R.drawable.ui__button_home_screen_source_bluetooth_std);

        ContextMenuContent content = new ContextMenuContent("LeoBluetooth", "", R.drawable.ui_placeholder__nowplaying_screen_bluetooth, "", options);
        showContextMenu(sourceButtonView, actualActivity, content);
    }

    /**
     * Resume is offered when an account is logged in, unless Spotify is already both the current
     * source and playing. Open and Get share one option id, because startOrDownloadSpotify covers
     * both cases. Help is always offered. Nothing appears without a current activity.
     */
    private void showLeoSpotifyPopup(LeoSpotify leoSpotify, Leo leo, View sourceButtonView)
    {
        AppCompatActivity actualActivity = NStreamApplication.getCurrentActivity();
        if (actualActivity == null) {
            return;
        }

        ContextMenuOptions options = new ContextMenuOptions();

        // Resume (if logged in and Spotify is not already playing), Open / Get Spotify, Help
        boolean accountAvailable = !StringUtils.isEmpty(leoSpotify.getLoggedInStatus());
        boolean isCurrentSource = "spotify".equals(leo.getCurrentSource());
        boolean isPlaying = leo.getLeoProduct().NOW_PLAYING.getTransportStateEnum() == LeoNowPlaying.TransportState.Playing;

        if (accountAvailable && (!isCurrentSource || !isPlaying)) {
            int strId = R.string.ui_str_nstream_resume_playback;
            options.put(CONTEXT_MENU_RESUME, strId , R.drawable.ic_play);
        }
        if (ThirdParty.AppId.SPOTIFY.isInstalled(actualActivity)) {
            int strId = R.string.ui_str_nstream_open_spotify;
            options.put(CONTEXT_MENU_OPEN_SPOTIFY, strId , R.drawable.ic_spotify);
        }
        else {
            int strId = R.string.ui_str_nstream_now_playing_get_spotify_free;
            options.put(CONTEXT_MENU_OPEN_SPOTIFY, strId , R.drawable.ic_spotify);
        }
        {
            int strId = R.string.ui_str_nstream_setup_heading_help;
            options.put(CONTEXT_MENU_HELP, strId , R.drawable.ic_help);
        }

        ContextMenuContent content = new ContextMenuContent("Spotify", "", R.drawable.ui_placeholder__browse_lists_spotify, "", options);
        showContextMenu(sourceButtonView, actualActivity, content);
    }

    private void showCDInputPopup(final View sourceButtonView, Leo leo)
    {
        AppCompatActivity actualActivity = NStreamApplication.getCurrentActivity();
        if (actualActivity == null) {
            return;
        }
        // STAR products query the CD state before building a menu; other products build it at once
        // from the transport state.
        if (leo.getProductType() == ProductType.STAR) {
            showUnitiStarContext(leo, actualActivity, sourceButtonView);
        }
        else {
            showNonUnitiStarContext(leo, actualActivity, sourceButtonView);
        }
    }

    private void showNonUnitiStarContext(Leo leoDevice, Activity activity, View sourceButtonView)
    {
        ContextMenuOptions options = new ContextMenuOptions();

        // Play is offered unless the raw transport state equals the ordinal of Playing; Eject is
        // always offered.
        if(leoDevice.getLeoProduct().NOW_PLAYING.getTransportState()!= LeoNowPlaying.TransportState.Playing.ordinal()) {
            options.put(CONTEXT_MENU_PLAY, R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
        }
        options.put(CONTEXT_MENU_EJECT, R.string.ui_str_nstream_cd_eject, 0);
        showCDContextMenu(sourceButtonView, activity, options);
    }

    private void showUnitiStarContext(final Leo leoDevice, final Activity activity, final View sourceButtonView)
    {
        // A failed query shows nothing. A disc error ejects without a menu, loading shows nothing,
        // and loaded starts the store check and the rip-aware menu.
        leoDevice.getLeoProduct().getPath("inputs/cd", new LeoRootObject.OnResult<JSONObject>()
        {
            @Override
            public void result(JSONObject result, Throwable error)
            {
                if (error != null) {
                    return;
                }
                int state = result.optInt("state", STATE_UNKNOWN);
                ContextMenuOptions options;

                switch (state) {
                    case STATE_DISC_ERROR:
                        ejectCDOnSelectedDevice();
                        break;

                    case STATE_UNKNOWN:
                    case STATE_NO_DISC:
                        options = new ContextMenuOptions();
                        options.put(CONTEXT_MENU_NO_CD, R.string.ui_str_nstream_streaming_input_empty, 0);
                        showCDContextMenu(sourceButtonView, activity, options);
                        break;

                    case STATE_LOADING:
                        break;

                    case STATE_LOADED:
                        checkIfMusicStoreExistsForSelectedDevice();
                        contextMenuForUnitiCDState(leoDevice, activity, sourceButtonView);
                        // disc available
                        break;
                }
            }
        });
    }

    private void contextMenuForUnitiCDState(final Leo leoDevice, final Activity activity, final View sourceButtonView)
    {
        // Two chained queries: rip status, then now playing. An active rip offers only Abort.
        // Otherwise a playing CD offers Stop and Eject, and an idle CD offers Play, Rip and Eject.
        // An error at either step shows no menu.
        RipHelper.getInstance().getRipStatus(leoDevice, new LeoRootObject.OnResult<JSONObject>()
        {
            @Override
            public void result(JSONObject result, Throwable error)
            {
                if (error != null) {
                    return;
                }
                int state = result.optInt("state", 0);

                // any rip state other than 0 or 8 only offers aborting the rip
                if (state != 0 && state != 8) {
                    ContextMenuOptions options = new ContextMenuOptions();
                    options.put(CONTEXT_MENU_ABORT_RIP, R.string.ui_str_nstream_cd_abort_rip, 0);
                    showCDContextMenu(sourceButtonView, activity, options);
                }
                else {
                    leoDevice.getLeoProduct().getPath("nowplaying", new LeoRootObject.OnResult<JSONObject>()
                    {
                        @Override
                        public void result(JSONObject result1, Throwable error1)
                        {
                            if (error1 != null) {
                                return;
                            }
                            boolean playing = isCDPlaying(result1);
                            ContextMenuOptions options = new ContextMenuOptions();
                            if (playing) {
                                options.put(CONTEXT_MENU_STOP, R.string.ui_str_nstream_cd_stop, R.drawable.ic_stop);
                            }
                            else {
                                options.put(CONTEXT_MENU_PLAY, R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
                                options.put(CONTEXT_MENU_RIP, R.string.ui_str_nstream_cd_rip, R.drawable.ic_rip);
                            }
                            options.put(CONTEXT_MENU_EJECT, R.string.ui_str_nstream_cd_eject, 0);
                            showCDContextMenu(sourceButtonView, activity, options);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onOptionSelected(final String category, final String optionId)
    {
        // The category is the first argument given to ContextMenuContent when the menu was opened.
        if (category.equals("CD")) {
            applyCdContextOption(optionId);
        }
        else if (category.equals("Spotify")) {
            applySpotifyContextOption(optionId);
        }
        else if (category.equals("LeoBluetooth")) {
            applyLeoBluetoothContextOption(optionId);
        }
    }

    // looks up the Leo device for this adapter's product id
    private Leo bodgeOurWayToLeo()
    {
        Leo leo = null;
        Device device = DeviceManager.deviceManager().getDevice(this.productId);
        if (device instanceof Leo) {
            leo = (Leo) device;
        }
        return leo;
    }

    /**
     * Each option acts on the device at choice time; Rip goes through the store check before
     * ripping.
     */
    private void applyCdContextOption(final String optionId)
    {
        Leo leo = bodgeOurWayToLeo();
        if (leo == null) {
            return;
        }
        switch (optionId) {
            case CONTEXT_MENU_PLAY:
                leo.getLeoProduct().INPUTS.playCD(null);
                break;

            case CONTEXT_MENU_STOP:
                leo.getLeoProduct().NOW_PLAYING.stop(null);
                break;
            case CONTEXT_MENU_ABORT_RIP:
                abortCDRipOnSelectedDevice();
                break;

            case CONTEXT_MENU_RIP:
                progressNextStepInRipProcess();
                break;

            case CONTEXT_MENU_EJECT:
                ejectCDOnSelectedDevice();
                break;

        }
    }

    private void applyLeoBluetoothContextOption(final String optionId)
    {
        Leo leo = bodgeOurWayToLeo();
        if (leo == null) {
            return;
        }

        LeoInputBluetooth bluetooth = leo.getLeoProduct().BLUETOOTH;

        // Pairing is toggled from the current pair mode when the option is chosen, not from the
        // state shown on the label.
        switch (optionId) {
            case CONTEXT_MENU_BLUETOOTH_ENABLE_PAIR:
                if(bluetooth.isInPairMode()) {
                    bluetooth.stopPair(null);
                }
                else {
                    bluetooth.pair(null);
                }
                break;
        }
    }

    private void applySpotifyContextOption(final String optionId)
    {
        switch (optionId) {

            // Looks up the spotify input asynchronously, then resumes it. Failures at either step
            // post an INTERNAL_ERROR notification with the message; a null input with no error is
            // dropped silently.
            case CONTEXT_MENU_RESUME: {
                Leo leo = bodgeOurWayToLeo();
                if (leo != null) {
                    leo.getLeoProduct().INPUTS.inputForSource("spotify", new LeoRootObject.OnResult<LeoInput>()
                    {
                        @Override
                        public void result(LeoInput result, Throwable error)
                        {
                            if (result == null) {
                                if (error != null) {
                                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, SourcesAdapter.this, "resume source failed: " + error.getMessage());
                                }
                                return;
                            }
                            result.resume(new LeoRootObject.OnResult<JSONObject>()
                            {
                                @Override
                                public void result(JSONObject result, Throwable error)
                                {
                                    if (error != null) {
                                        NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, SourcesAdapter.this, "resume source failed: " + error.getMessage());
                                    }
                                }
                            });
                        }
                    });
                }
            }
            break;

            case CONTEXT_MENU_OPEN_SPOTIFY:
                // The same option id serves both Open and Get Spotify, so this helper receives
                // both cases.
                AppCompatActivity actualActivity = NStreamApplication.getCurrentActivity();
                ThirdParty.startOrDownloadSpotify(actualActivity);
                break;

            case CONTEXT_MENU_HELP: {
                SpotifyHelpActivity.start(NStreamApplication.getCurrentActivity(), -1);
            }
            break;

        }
    }
}
