/*
 * Adapter and controller base for the now-playing screen of one device, identified by a ProductId
 * and bound to a UIManager. Each control view carries a string id as its R.id.title tag, and
 * _buttonActionDictionary maps those ids to click listeners: performLayout asks the UIManager to
 * show only ids that have an entry, and buttonPressed and the Debounced callbacks pass events to
 * those entries. Most now-playing getters return neutral defaults (empty strings, zero, false,
 * null) for subclasses to override. The constructor registers for volume-control and
 * device-connect notifications, so cleanUp must be called later to undo both registrations. Shared
 * helpers build queue cells, load cover art through Picasso, move from a playing track to its
 * album or artist browse view, and open context menus.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.prirador.domain.entities.access.AccessProtected;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.ids.TrackId;
import com.prirador.domain.entities.media.SourceType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuPopup;
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener;
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.ui.ContextMenuWrapper;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.browse.BrowserUIHelper;
import com.ralbenor.nstream.ui.browse.BrowserViewController;
import com.ralbenor.nstream.ui.browse.DataSourceLeoAlbum;
import com.ralbenor.nstream.ui.browse.DataSourceLeoArtist;
import com.ralbenor.nstream.ui.browse.DataSourceTidalAlbum;
import com.ralbenor.nstream.ui.browse.DataSourceTidalArtist;
import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.ui.Debounced;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * By default the adapter has one row, and getView hands back convertView unchanged, so subclasses
 * supply the real rows. The helper is also the listener stored for volume entries and the callback
 * for drops and context menu choices, and those handlers are all empty here.
 */
public class UIHelper extends BaseAdapter implements NotificationCentre.NotificationReceiver, View.OnClickListener, DragSortListView.DropListener, OnContextMenuOptionSelectedListener, OnContextMenuPlaylistSelectedListener {

    private static String TAG = "UIHelper";

    /**
     * Each value is the string a control view must hold in its R.id.title tag, and the key used in
     * _buttonActionDictionary for that control.
     */
    public static final String NEXT_BUTTON   = "NEXT_BUTTON";
    public static final String PREV_BUTTON   = "PREV_BUTTON";
    public static final String PLAY_BUTTON   = "PLAY_BUTTON";
    public static final String PAUSE_BUTTON  = "PAUSE_BUTTON";
    public static final String STOP_BUTTON   = "STOP_BUTTON";
    public static final String MUTE_BUTTON   = "MUTE_BUTTON";
    public static final String REPEAT_BUTTON = "REPEAT_BUTTON";
    public static final String RANDOM_BUTTON = "RANDOM_BUTTON";
    public static final String BIG_BUTTON    = "BIG_BUTTON";

    /**
     * The preset, volume, multiroom, options, favourite and list ids follow the same tag-and-key
     * scheme.
     */
    public static final String PRESET_BUTTON       = "PRESET_BUTTON";

    public static final String VOLUME_UP_BUTTON    = "VOLUME_UP_BUTTON";
    public static final String VOLUME_DOWN_BUTTON  = "VOLUME_DOWN_BUTTON";
    public static final String VOLUME_SLIDER       = "VOLUME_SLIDER";

    /**
     * Padding entries reserve layout space rather than act as controls;
     * setupVolControlForVolumeType adds or removes entries 1 to 4 depending on the volume type.
     */
    public static final String BUTTON_VOLUME_PADDING_1  = "BUTTON_VOLUME_PADDING_1";
    public static final String BUTTON_VOLUME_PADDING_2  = "BUTTON_VOLUME_PADDING_2";
    public static final String BUTTON_VOLUME_PADDING_3  = "BUTTON_VOLUME_PADDING_3";
    public static final String BUTTON_VOLUME_PADDING_4  = "BUTTON_VOLUME_PADDING_4";
    public static final String BUTTON_VOLUME_PADDING_5  = "BUTTON_VOLUME_PADDING_5";

    public static final String MULTIROOM_BUTTON    = "MULTIROOM_BUTTON";
    public static final String OPTIONS_BUTTON      = "OPTIONS_BUTTON";
    public static final String FAVOURITE_BUTTON    = "FAVOURITE_BUTTON";
    public static final String LIST_BUTTON         = "LIST_BUTTON";

    public static final String PROGRESS_CONTROL    = "PROGRESS_CONTROL";
    public static final String SCRUBBER            = "SCRUBBER";

    public static final String FREQUENCY_GROUP     = "FREQUENCY_GROUP";

    /**
     * The four tuning constants hold values that differ from their names, for example "TUNE_DOWN",
     * so views must be tagged with the value, not the constant name.
     */
    public static final String TUNE_DOWN_BUTTON     = "TUNE_DOWN";
    public static final String TUNE_UP_BUTTON       = "TUNE_UP";
    public static final String STEP_DOWN_BUTTON     = "STEP_DOWN";
    public static final String STEP_UP_BUTTON       = "STEP_UP";

    public static final String LEFT_BUTTON  = "LEFT_BUTTON";
    public static final String RIGHT_BUTTON = "RIGHT_BUTTON";

    /**
     * Last cover-art URL seen by shouldReloadQueue; comparing the current URL against it decides
     * whether the queue is reloaded.
     */
    protected String _lastCoverartUrl;

    /**
     * Presence of a key means the control is shown by performLayout; the value receives its
     * clicks. Keys are control-id strings even though the map is typed by Object.
     */
    protected Map<Object, View.OnClickListener> _buttonActionDictionary;

    /**
     * Handed to ContextMenuPopup; setAccessProtected swaps a fresh instance in for null, so this
     * field does not become null.
     */
    protected AccessProtected _accessProtected = new AccessProtected();

    private ProductId productId;
    private UIManager _uiManager;

    /**
     * One-shot flag set by forceSetReloadQueue and cleared by the next shouldReloadQueue call.
     */
    private boolean forceReloadQueue = false;

    /**
     * Set by setupVolControlForVolumeType: false for the slider layout, true for the button and
     * no-volume layouts.
     */
    protected boolean _showMultiroomButtonPadding;

    /**
     * Applying the NONE volume type last means a new helper starts with the four padding entries,
     * no volume or mute entries, and the padding flag set to true.
     */
    protected UIHelper(ProductId productId, UIManager uiManager) {
        this.productId = productId;
        registerForNotifications();

        _buttonActionDictionary = new HashMap<>();
        _uiManager = uiManager;
        setupVolControlForVolumeType(UnitiConnectionManagerDelegate.VolumeType.NONE);
    }

    /**
     * Reads the stored preference and gives false when it has never been set.
     */
    public boolean shouldBeShowingListQueue() {
        return AppPrefs.getPreferences().getBoolean("pref_nowplaying__show_list_queue", false);
    }

    protected UIManager getManager() {
        return _uiManager;
    }

    protected ProductId getProductId() {
        return productId;
    }

    /**
     * Looks the device up on every call instead of caching it, so the result follows the
     * DeviceManager's current state and may be null.
     */
    public Device getDevice() {
        return DeviceManager.deviceManager().getDevice(productId);
    }

    /**
     * Returns null both when no device is registered for this product and when the device is not a
     * Leo.
     */
    public Leo getLeo() {
        Device device =  DeviceManager.deviceManager().getDevice(productId);
        if (device instanceof Leo)
            return (Leo)device;
        return null;
    }

    /**
     * Looks up by UDN rather than by this helper's productId, so the result can be a different
     * device from getDevice.
     */
    public Leo getLeo(String deviceUDN) {
        Device device = DeviceManager.deviceManager().leoServerForUDN(deviceUDN);
        if (device instanceof Leo)
            return (Leo)device;
        return null;
    }

    /**
     * Returns null when the device is missing or is not a UnitiDevice.
     */
    public UnitiDevice getLegacy() {
        Device device =  DeviceManager.deviceManager().getDevice(productId);
        if (device instanceof UnitiDevice)
            return (UnitiDevice)device;
        return null;
    }

    //region Initialisation and cleanup

    protected void registerForNotifications() {
        // Must stay in step with cleanUp, which removes exactly these two notification types.
        NotificationCentre center = NotificationCentre.instance();
        center.registerReceiver(this, AppNotification.VOLUME_CONTROLS_CHANGED);
        center.registerReceiver(this, Device.Notification.DID_CONNECT);
    }

    /**
     * Undoes the two registrations made in registerForNotifications; owners call this when the
     * helper is discarded.
     */
    public void cleanUp() {
        NotificationCentre center = NotificationCentre.instance();
        center.removeReceiver(this, AppNotification.VOLUME_CONTROLS_CHANGED);
        center.removeReceiver(this, Device.Notification.DID_CONNECT);
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        // VOLUME_CONTROLS_CHANGED reruns setupVolControl, which in this class resets to the NONE
        // layout. DID_CONNECT casts the user info to Device, so posters must attach a Device, and
        // only devices the UIManager manages trigger initHelperOnConnection.
        Object type = notification.getType();
        if (AppNotification.VOLUME_CONTROLS_CHANGED.equals(type)) {
            setupVolControl();
        } else if (Device.Notification.DID_CONNECT.equals(type)) {
            // Check this connection is for my device
            if (_uiManager != null && _uiManager.isManagingDevice((Device)notification.getUserInfo()))
                initHelperOnConnection();
        }
    }

    /**
     * Hook run after this helper's own device connects; empty in the base class.
     */
    public void initHelperOnConnection() {

    }
    //endregion

    //region Layout Methods

    public void performLayout(Collection<View> controls, boolean isAnimated) {
        // Without a UIManager there is nowhere to show controls, so the whole layout pass is
        // skipped.
        if (_uiManager == null)
            return;

        OnClickListener action;
        for (View control : controls) {

            // Views lacking a String tag under R.id.title are skipped and keep whatever visibility
            // they already had.
            Object object = control.getTag(R.id.title);
            if (!(object instanceof String))
                continue;

            String controlId = (String)object;
            action = _buttonActionDictionary.get(controlId);

            // Visibility comes from whether a listener is registered; the second flag reports
            // whether that listener also implements Debounced.OnFirstFunctionListener.
            _uiManager.showControl(
                    action != null,
                    action instanceof Debounced.OnFirstFunctionListener,
                    controlId,
                    isAnimated
            );
        }
    }

    /**
     * A null id is ignored. A non-null action is added only when the id has no entry yet, so the
     * first listener wins: after setControlHandler(a, PLAY_BUTTON) then setControlHandler(b,
     * PLAY_BUTTON) the entry is still a, and b is installed only after a call with null removes a.
     * Changes appear on the next performLayout.
     */
    public void setControlHandler(OnClickListener action, String controlId, boolean isAnimated) {
        if (controlId == null)
            return;

        //TODO: Animate control changes
        if (action != null) {
            if (!_buttonActionDictionary.containsKey(controlId))
                _buttonActionDictionary.put(controlId, action);
        } else {
            if (_buttonActionDictionary.containsKey(controlId))
                _buttonActionDictionary.remove(controlId);
        }
    }
    //endregion

    //region Button Action Handlers

    public boolean showBigButton() {
        // Default visibility and enablement answers for optional buttons; subclasses override them
        // for their source.
        return false;
    }

    public boolean enablePresetButton() {

        return true;
    }

    public boolean enableLeftButton() {

        return true;
    }

    public boolean showFavouriteButton() {

        return false;
    }

    public boolean showLeftButton() {
        return false;
    }

    /**
     * Looks up the listener by the button's title tag and passes the button on cast to View, so
     * the Debounced button must be a View; untagged or unregistered buttons do nothing.
     */
    public void buttonPressed(Debounced button) {
        Object object = button.getTag(R.id.title);
        if (!(object instanceof String))
            return;

        OnClickListener clickBlock = _buttonActionDictionary.get(object);

        if (clickBlock != null)
            clickBlock.onClick((View) button);
    }

    /**
     * Only a listener implementing OnFirstFunctionListener receives the event; a plain
     * OnClickListener under the same id is silently ignored.
     */
    public void onFirstFunction(Debounced button) {
        Object object = button.getTag(R.id.title);
        if (!(object instanceof String))
            return;

        Object clickBlock = _buttonActionDictionary.get(object);

        if (clickBlock instanceof Debounced.OnFirstFunctionListener)
            ((Debounced.OnFirstFunctionListener)clickBlock).onFirstFunction(button);

    }

    /**
     * Same lookup as onFirstFunction, dispatching only to listeners that implement
     * OnSecondFunctionListener.
     */
    public void onSecondFunction(Debounced button) {
        Object object = button.getTag(R.id.title);
        if (!(object instanceof String))
            return;

        Object clickBlock = _buttonActionDictionary.get(object);

        if (clickBlock instanceof Debounced.OnSecondFunctionListener)
            ((Debounced.OnSecondFunctionListener)clickBlock).onSecondFunction(button);
    }

    /**
     * Dispatches only to listeners implementing OnSecondFunctionReleaseListener; other listeners
     * under the id get nothing.
     */
    public void onSecondFunctionRelease(Debounced button) {
        Object object = button.getTag(R.id.title);
        if (!(object instanceof String))
            return;

        Object clickBlock = _buttonActionDictionary.get(object);

        if (clickBlock instanceof Debounced.OnSecondFunctionReleaseListener)
            ((Debounced.OnSecondFunctionReleaseListener)clickBlock).onSecondFunctionRelease(button);
    }

    //endregion

    //region NowPlaying Info
    public boolean isPlayable() {
        // Now-playing getters below return neutral defaults: empty strings, zero resource ids,
        // true or false flags and a null image URL, for subclasses to override.
        return true;
    }

    public String nowPlayingInputDescription() {
        return "";
    }

    public String nowPlayingInputClass() {
        return "";
    }

    public String bigButtonTitle() {
        return "";
    }

    public boolean isPlayingViewState() {
        return true;
    }

    public int nowPlayingSourceIcon() {
        return 0;
    }

    public int nowPlayingInputLogo() {
        return 0;
    }

    public int nowPlayingInputIcon() {
        return 0;
    }

    public boolean hasPlayStateFeedback() {
        return true;
    }

    public String frequency() {
        return "";
    }

    public String nowPlayingCombinedTitle() {
        return "";
    }

    public String nowPlayingAttributedTitle() {
        // Falls back to the input description, so subclasses that override only
        // nowPlayingInputDescription get it here too.
        return nowPlayingInputDescription();
    }

    public String nowPlayingTitleForFullView() {
        // Falls back to nowPlayingTitle, so overriding that one method changes both the compact
        // and full views.
        return nowPlayingTitle();
    }

    public String nowPlayingTitle() {
        return "";
    }

    public String nowPlayingSubtitle() {
        return "";
    }

    public String nowPlayingSubtitle2() {
        return "";
    }

    public String nowPlayingSubtitle3() {
        return "";
    }

    public String nowPlayingMessage() {
        return "";
    }

    public String nowPlayingImageURL() {

        // The null default means shouldReloadQueue reports no change unless a URL was seen
        // earlier.
        return null;
    }

    public int inputSmallBackgroundResource() {
        return 0;
    }

    public Drawable inputSmallBackgroundImage() {
        // Resolves the id from inputSmallBackgroundResource through ImageLoadGuard, so subclasses
        // normally override only the resource id.
        return ImageLoadGuard.getDrawableResource(inputSmallBackgroundResource());
    }

    public boolean hasPlayQueue() {
        return false;
    }

    public boolean playQueueEditable() {
        return false;
    }

    public boolean artworkTappable() {

        return false;
    }

    public void artworkTapped() {

    }

    public void setLeftButtonState(Debounced button) {

    }

    public void setRightButtonState(Debounced button) {

    }

    public boolean showPlayButton() {

        // The play button is shown exactly when some listener is registered under PLAY_BUTTON.
        return _buttonActionDictionary.containsKey(PLAY_BUTTON);
    }

    @Override
    public boolean areAllItemsEnabled() {

        // Returning false here and in isEnabled makes ListView treat every row as disabled, so row
        // taps are not reported; interaction goes through each row's options button instead.
        return false;
    }

    @Override
    public boolean isEnabled(int i) {

        return false;
    }

    public void getNowPlaying() {

    }

    public void update() {

    }

    public boolean allowSeekToTime() { return false; }

    public int progress() {

        // With progress and trackLength both 0, shouldShowProgressBar fails its length test unless
        // the device source is the play queue.
        return 0;
    }

    public int trackLength() {

        return 0;
    }

    public void setProgress(int value) {

    }

    public void userSetNowPlayingIndex(int value) {

    }

    public int nowPlayingIndex() {

        return 0;
    }

    public boolean shouldShowRepeatButton() {

        return true;
    }

    public boolean shouldShowRandomButton() {

        return true;
    }

    public boolean showRightButton() {

        return false;
    }

    public boolean hasGlobalContextOptions() { return false; }

    public RepeatMode repeatState() {

        // Default is Off; random defaults to false and the preset button to HIDDEN.
        return RepeatMode.Off;
    }

    public boolean randomState() {

        return false;
    }

    public PresetButtonState presetButtonState() {

        return PresetButtonState.HIDDEN;
    }

    public void showNowPlayingScreen() {

    }

    public boolean shouldShowMultiroomButton() {

        return false;
    }

    public boolean shouldShowMultiroomButtonPadding() {
        // Reflects the last volume layout chosen by setupVolControlForVolumeType.
        return _showMultiroomButtonPadding;
    }

    public boolean shouldShowListButton() {

        return false;
    }

    public boolean unknownState() {

        return false;
    }

    public boolean pausedState() {

        return false;
    }

    public boolean stoppedState() {

        return false;
    }

    public boolean playState() {

        return false;
    }

    public boolean isViewStateUnknownOrPleaseWait() {

        return false;
    }

    public boolean shouldShowProgressBar() {
        // A play-queue source, matched case-insensitively, shows the bar regardless of registered
        // controls. Otherwise the bar needs a PROGRESS_CONTROL entry, a positive length and
        // progress strictly below it: length 240 with progress 120 shows it, progress 240 hides
        // it, and length 0 always hides it.
        Device device = DeviceManager.deviceManager().getDevice(productId);
        String currentSource = (device != null) ? device.getCurrentSource() : null;

        if (currentSource != null && "playqueue".equalsIgnoreCase(currentSource)) {
            // playing from the play queue
            return true;
        }

        return _buttonActionDictionary.containsKey(PROGRESS_CONTROL) && trackLength() > 0 &&
                progress() < trackLength();
    }
    //endregion

    //region Tuning Illumination
    public String roviArtist() {

        // Null defaults for the rovi artist, album and stream details.
        return null;
    }

    public String roviAlbum() {

        return null;
    }

    public List<String> roviStreamDetails() {

        return null;
    }
    // endregion

    // region ListView Methods

    public boolean shouldReloadQueue() {

        // A forced reload is consumed once
        if (forceReloadQueue) {
            // The flag is cleared before returning, so a forced reload is reported only once.
            forceReloadQueue = false;
            return true;
        }

        String url = nowPlayingImageURL();
        boolean result = true;
        // Reload happens when the URL changed, including a change to null: "u1" then "u2" gives
        // true and stores "u2"; "u1" then null gives true and stores null; "u1" then "u1", or null
        // then null, gives false. Because the stored URL is updated here, a second call with the
        // same URL returns false, so call once per refresh.
        if ((url == null && _lastCoverartUrl != null) || // url previously received but none now
            (url != null && !url.equals(_lastCoverartUrl))) // new url available
        {
            _lastCoverartUrl = url;
        }
        else {
            // do not reload the full queue
            result = false;
        }

        return result;
    }

    public void updateNowPlayingInfo() {
        // Silently does nothing when no UIManager is attached.
        if (_uiManager != null)
            _uiManager.updateNowPlayingInfo();
    }

    protected void setupVolControl() {

        // The base class always asks for the NONE layout; subclasses override this to supply their
        // device's actual volume type.
        setupVolControlForVolumeType(UnitiConnectionManagerDelegate.VolumeType.NONE);
    }

    protected void setupVolControlForVolumeType(UnitiConnectionManagerDelegate.VolumeType type) {
        // Slider layout: drops the up and down buttons and paddings 1 to 4, then registers the
        // slider and mute with this helper as listener, so their clicks reach onClick, which is
        // empty here.
        if (type == UnitiConnectionManagerDelegate.VolumeType.SLIDER) {
            _buttonActionDictionary.remove(VOLUME_UP_BUTTON);
            _buttonActionDictionary.remove(VOLUME_DOWN_BUTTON);

            _buttonActionDictionary.remove(BUTTON_VOLUME_PADDING_1);
            _buttonActionDictionary.remove(BUTTON_VOLUME_PADDING_2);
            _buttonActionDictionary.remove(BUTTON_VOLUME_PADDING_3);
            _buttonActionDictionary.remove(BUTTON_VOLUME_PADDING_4);

            _buttonActionDictionary.put(VOLUME_SLIDER, this);
            _buttonActionDictionary.put(MUTE_BUTTON, this);
            _showMultiroomButtonPadding = false;
        }
        else if ((type == UnitiConnectionManagerDelegate.VolumeType.BUTTONS ||
                  type == UnitiConnectionManagerDelegate.VolumeType.BUTTON_READOUT) &&
                 AppPrefs.getPreferences().getBoolean("pref_settings_audio__volume_control", true))
        {
            _buttonActionDictionary.remove(VOLUME_SLIDER);

            _buttonActionDictionary.put(VOLUME_UP_BUTTON, this);
            _buttonActionDictionary.put(VOLUME_DOWN_BUTTON, this);
            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_1, this);
            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_2, this);
            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_3, this);
            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_4, this);
            _buttonActionDictionary.put(MUTE_BUTTON, this);
            _showMultiroomButtonPadding = true;
        }
        else {
            // No-volume layout: removes every volume and mute entry but keeps paddings 1 to 4 so
            // the remaining controls stay in place.
            _buttonActionDictionary.remove(VOLUME_UP_BUTTON);
            _buttonActionDictionary.remove(VOLUME_DOWN_BUTTON);
            _buttonActionDictionary.remove(VOLUME_SLIDER);
            _buttonActionDictionary.remove(MUTE_BUTTON);

            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_1, this);
            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_2, this);
            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_3, this);
            _buttonActionDictionary.put(BUTTON_VOLUME_PADDING_4, this);
            _showMultiroomButtonPadding = true;
        }
    }

    public void forceSetReloadQueue() {
        // Makes the next shouldReloadQueue call return true whatever the cover-art URL is.
        forceReloadQueue = true;
    }

    public void setAccessProtected (AccessProtected accessProtected) {
        // Null is replaced by a fresh default so the popup menu always gets an instance.
        _accessProtected = (accessProtected == null)?new AccessProtected():accessProtected;
    }

    @Override
    public int getCount() {
        // One row by default; getItem returns null and getItemId returns the position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
    // endregion

    // region UI Helpers

    protected View prepareQueueView(View convertView, ViewGroup parent, boolean isInfoCell) {
        // Requires a UIManager, since its context drives inflation. A recycled view is reused only
        // when its root id matches the layout this call needs; otherwise a new one is inflated.
        int id;

        LayoutInflater inflater = LayoutInflater.from(getManager().getContext());
        // The cover-art play-queue list always gets now-playing cells, and isInfoCell is ignored
        // there.
        if (parent.getId() == R.id.ui_nowplaying__cover_art_playqueue) {
            if (convertView == null || convertView.getId() != R.id.ui_nowplaying__cell) {
                // playqueue
                convertView = inflater.inflate(R.layout.ui_nowplaying__cell, parent, false);
            }
        }
        else if (isInfoCell) {
            // Info cells show a single message; other lists get track cells.
            id = R.id.ui_browse__cell_info;

            if (convertView == null || convertView.getId() != id)
                convertView = inflater.inflate(R.layout.ui_browse__cell_info, parent, false);
        }
        else {
            id = R.id.ui_browse__cell_track;

            if (convertView == null || convertView.getId() != id)
                convertView = inflater.inflate(R.layout.ui_browse__cell_track, parent, false);
        }

        // The info label is reset on every call, so recycled info cells also show the no-tracks
        // text.
        if (convertView != null && convertView.getId() == R.id.ui_browse__cell_info) {
            TextView infoLabel = (TextView)convertView.findViewById(R.id.label1);
            if (infoLabel != null)
                infoLabel.setText(R.string.ui_str_nstream_no_tracks);
        }

        return convertView;
    }

    protected void loadImage(final ImageView imageView, ViewGroup parent, int position, String trackURL, String productName, String transportName, final int placeholder) {
        if(imageView == null)
            return;

        // Empty URLs and "skin:" URLs show the placeholder resource and clear the tag, so the next
        // real URL counts as a full change.
        if (StringUtils.isEmpty(trackURL) || trackURL.startsWith("skin:")) {
            ImageLoadGuard.setImageViewResource(imageView, placeholder);
            imageView.setTag(null);
        }
        else {
            if (productName == null)
                productName = "";

            if (transportName == null)
                transportName = "";

            // The tag this method stores has the form "url>product:transport"; the view's tag must
            // be a String or null, since it is cast here.
            String imageIdentifier = productName + ":" + transportName;

            String existing = (String)imageView.getTag();
            // The tag is split at its first '>' and compared. Tag "u1>P:T" with new URL "u1" gives
            // 0 and no request; URL "u2" with the same "P:T" gives 1; a different product or
            // transport, or no tag, gives 2.
            int changed = 2; //  0 no, 1 course change, 2 full change
            if (existing != null) {
                int divide = existing.indexOf('>');
                if (divide >= 0) {
                    if (existing.substring(0, divide).equals(trackURL)) {
                        changed = 0;
                    }
                    else if (imageIdentifier.equals(existing.substring(divide + 1))) {
                        changed = 1;
                    }
                }
            }


            if (changed > 0) {
                final Drawable oldDrawable = imageView.getDrawable();
                imageView.setTag(trackURL + ">" + imageIdentifier);

                RequestCreator request;
                if (StringUtils.isEmpty(trackURL))
                    request = Picasso.get().load(placeholder);
                else
                    request = Picasso.get().load(trackURL);

                // For a URL change within the same product and transport, the current image stays
                // as placeholder while loading; a full change shows the placeholder resource.
                if (changed != 2 && oldDrawable != null)
                    request.placeholder(oldDrawable);
                else
                    request.placeholder(placeholder);

                request.error(placeholder)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Clearing the tag on failure makes the next call treat the view as a full
                        // change and try again.
                        imageView.setTag(null);
                    }
                });
            }
        }
    }
    //endregion

    // region TidalTrack Methods
    protected void goToAlbumOfTidalTrack(TDLTrack track) {
        // Fetches the complete track first and acts only on a result that has an album; a failed
        // or empty fetch does nothing, and the error argument is not inspected.
        track.get(new TidalAPI.CallCompletionHandler<TDLTrack>() {
            @Override
            public void onTidalAPICallComplete(Throwable error, final TDLTrack result) {
                if (result != null) {
                    TDLAlbum album = result.getAlbum();
                    if (album != null) {

                        // need to pop back out of the now playing view to see the browse
                        if (_uiManager != null)
                            _uiManager.navigateFromNowPlaying();

                        // Browser work runs on the main looper. The album view is seeded with just
                        // the fetched track, pushed as the TIDAL browser type, and then
                        // MAIN_BROWSE is posted with a cross-fade.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            DataSourceTidalAlbum dataSourceAlbum = new DataSourceTidalAlbum(getProductId(), album, null);
                            BrowserViewController browserViewController = dataSourceAlbum.createBrowserViewController(productId);
                            dataSourceAlbum.setTracks(new TDLCollection<>(new TDLTrack[]{result}));
                            browserViewController.setDataSource(dataSourceAlbum, dataSourceAlbum.isAlbumLayout());

                            BrowserUIHelper.instance().setTypeAndPushController(Device.BrowserType.TIDAL, browserViewController);

                            NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, UIHelper.this, HomeActivity.Transition.CROSS_FADE);

                        });
                    }
                }
            }
        });
    }

    protected void goToArtistOfTidalTrack(TDLTrack track) {
        // Same flow as goToAlbumOfTidalTrack, but it opens the track's artist and seeds no tracks.
        track.get(new TidalAPI.CallCompletionHandler<TDLTrack>() {
            @Override
            public void onTidalAPICallComplete(Throwable error, final TDLTrack result) {
                if (result != null) {
                    TDLArtist artist = result.getArtist();
                    if (artist != null) {
                        // need to pop back out of the now playing view to see the browse
                        if (_uiManager != null)
                            _uiManager.navigateFromNowPlaying();

                        new Handler(Looper.getMainLooper()).post(() -> {
                            DataSourceTidalArtist dataSourceArtist = new DataSourceTidalArtist(getProductId(), artist);
                            BrowserViewController browserViewController = dataSourceArtist.createBrowserViewController(productId);
                            browserViewController.setDataSource(dataSourceArtist, dataSourceArtist.isAlbumLayout());

                            BrowserUIHelper.instance().setTypeAndPushController(Device.BrowserType.TIDAL, browserViewController);

                            NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, UIHelper.this, HomeActivity.Transition.CROSS_FADE);

                        });
                    }
                }
            }
        });
    }
    //endregion

    //region LeoTrack Methods
    protected void goToAlbumOfLeoTrack(LeoTrack track) {
        // need to pop back out of the now playing view to see the browse
        if (_uiManager != null)
            _uiManager.navigateFromNowPlaying();

        // Unlike the TDL path there is no fetch: the album view is built straight from the track's
        // album id, album name and product item.
        new Handler(Looper.getMainLooper()).post(() -> {
            LeoAlbum albumHeader = new LeoAlbum(track.getAlbumID(), track.getAlbumString(), track.getProductItem());
            DataSourceLeoAlbum dataSourceAlbum = new DataSourceLeoAlbum(productId, albumHeader);
            BrowserUIHelper.instance().setDataSourceTypeWithDataSource(dataSourceAlbum);

            NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, this, HomeActivity.Transition.CROSS_FADE);
        });
    }

    protected void goToArtistOfLeoTrack(LeoTrack track) {
        // need to pop back out of the now playing view to see the browse
        if (_uiManager != null)
            _uiManager.navigateFromNowPlaying();

        new Handler(Looper.getMainLooper()).post(() -> {

            final LeoAlbum album = new LeoAlbum(track.getAlbumID(), track.getAlbumString(), track.getProductItem());
            // Completes the album first because the artist view is built from the album's cached
            // artist fields; the callback ignores the result and throwable and proceeds whether or
            // not completion succeeded.
            album.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean result, Throwable throwable) {
                    LeoArtist artist = new LeoArtist(album.getCached_artistUSSI(), album.artistName(), album.getProductItem());
                    DataSourceLeoArtist dataSourceArtist = new DataSourceLeoArtist(getProductId(), artist);
                    BrowserUIHelper.instance().setDataSourceTypeWithDataSource(dataSourceArtist);

                    NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, this, HomeActivity.Transition.CROSS_FADE);
                }
            });
        });
    }
    //endregion

    //region Context Menu
    protected ContextMenuContent getContextMenuContent() {
        // Null defaults for menu content and track ids; a null track id sends options clicks to
        // the popup path.
        return null;
    }

    protected ContextMenuContent getContextMenuContent(int position) {
        return null;
    }

    protected TrackId getTrackId(int position) { return null; }

    @Override
    public void drop(int from, int to) {

    }

    protected void enableOptionsButtonForPosition(final int position, View optionsButton) {
        // Kept in a local because inside the anonymous listener `this` would refer to the
        // listener, not the helper.
        final UIHelper onOptionSelected = this;

        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackId trackId = getTrackId(position);
                // Track ids from non-UPNP sources open the UIManager's track context; other rows
                // use menu content from getContextMenuContent(position).
                if (trackId != null && trackId.getSource() != SourceType.UPNP) {
                    if (_uiManager != null) {
                        _uiManager.openContext(getTrackId(position), position, v);
                    }
                } else if (NStreamApplication.isPhoneLayout()) // Only use on mobile version
                {
                    // On phones, missing menu content falls back to openContextMenuForPosition,
                    // which reaches the same checks again and ends in openPopupContextMenu.
                    ContextMenuContent menuContent = getContextMenuContent(position);

                    if (menuContent == null)
                        openContextMenuForPosition(optionsButton, position);
                    else {
                        if (menuContent != null) {
                            ContextMenuWrapper.openFullScreenContextMenu(menuContent, onOptionSelected, onOptionSelected);
                        }
                    }

                } else {
                    openContextMenuForPosition(optionsButton, position);
                }
            }
        });

        optionsButton.setVisibility(View.VISIBLE);
        // Keeps the button from taking focus away from the list row that contains it.
        optionsButton.setFocusable(false);
    }

    public final void openGroupContextMenu(View anchor) {

        // Final, so subclasses change the group menu through getContextMenuContent() rather than
        // overriding this.
        openPopupContextMenu(anchor, getContextMenuContent());
    }

    protected void openContextMenuForPosition(View optionsButton, int position) {
        // Returns silently without a button to anchor to or a UIManager.
        if (optionsButton == null || _uiManager == null)
            return;

        TrackId trackId = getTrackId(position);
        if (trackId != null && trackId.getSource() != SourceType.UPNP) {
            _uiManager.openContext(trackId, position, optionsButton);
        } else {
            openPopupContextMenu(optionsButton, getContextMenuContent(position));
        }
    }

    private void openPopupContextMenu(View anchor, ContextMenuContent menuContent) {
        // Non-phone layouts get a popup anchored to the view and restricted by _accessProtected;
        // phones get a full-screen menu that receives no access object. This helper is both option
        // and playlist listener in either case.
        if (!NStreamApplication.isPhoneLayout()) {
            ContextMenuPopup.open(
                    anchor.getContext().getApplicationContext(),
                    anchor,
                    menuContent,
                    _accessProtected,
                    this,
                    this);
        } else {
            ContextMenuWrapper.openFullScreenContextMenu(menuContent, this, this);
        }
    }
    //endregion

    //region UI Event Callbacks

    @Override
    public void onOptionSelected(String id, String value) {

    }


    @Override
    public void onPlayListSelected(String id, String playListName) {

    }

    @Override
    public void onCreateNewPlaylist(String playListName) {

    }

    //endregion

    @Override
    public void onClick(View v) {

    }

    /**
     * Preset button states; HIDDEN is the base default.
     */
    public enum PresetButtonState {
        HIDDEN,
        OFF,
        ON
    }

    /**
     * Repeat modes; Off is the base default.
     */
    public enum RepeatMode {
        Off,
        One,
        All
    }

}
