/*
 * Drives the now-playing screen and its play-queue list for an input whose helper is a
 * UnitiBCInputHelper, covering UPnP and Leo tracks. It keeps a local snapshot of the device play
 * queue and a 0-based current index, and reloads them whenever a play-queue notification arrives.
 * The ListView adapter methods, the title and artwork getters, and the context menus all read that
 * snapshot. Queue positions are converted to the helper's 1-based numbering only when commands go
 * back to the device. The play and transport controls call the input helper directly.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.leo.LeoPlaylist;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.TrackConvert;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.browse.DataSourceUPnPList;
import com.ralbenor.nstream.ui.browse.PlaylistUIManager;
import com.ralbenor.ui.Debounced;
import com.ralbenor.uniti.UnitiBCInputHelper;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiPlayQueueHelper;
import com.ralbenor.uniti.UnitiPlaylistTrack;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Now-playing helper for BC inputs that adds play-queue display, reordering, playlist export and
 * per-track context menus on top of UIHelperBC.
 */
public class UIHelperUPnP extends UIHelperBC {

    private static final String TAG = "UIHelperUPnP";

    /**
     * Snapshot of the device queue, taken only when the queue is reloaded; list rows, context
     * menus and drag guards all index into it with 0-based positions.
     */
    private List<UnitiPlaylistTrack>    _localPlayQueue;
    /**
     * 0-based index into _localPlayQueue of the current track, or -1 when there is none or the
     * device index falls past the snapshot.
     */
    private int                         _localNowPlayingIndex;
    /**
     * Set to true on every recalculation of the now-playing index and never cleared in this class,
     * so the queue-based branches of the getters apply once a connection is set up.
     */
    private boolean                     _isPlayingFromPlayQueue;
    /**
     * Computed as a side effect of getCount and read by getItem, isEnabled and areAllItemsEnabled,
     * so it only reflects the current queue after the list has asked for its count.
     */
    private boolean                     _playQueueInteractionEnabled;
    private boolean                     _shouldBeShowingListQueue;
    /**
     * Last transport state other than Unknown; it lets playState hold its previous answer while
     * the device briefly reports Unknown. It is null until the first known state arrives.
     */
    private UnitiBCInputHelper.BCTransportState _lastTransportState;

    @Override
    public boolean shouldBeShowingListQueue() {
        return AppPrefs.getPreferences().getBoolean("pref_nowplaying__show_list_queue", false);
    }

    /**
     * Package-private and initialises straight away, so a freshly built helper already holds a
     * queue snapshot and has its notification receivers registered.
     */
    UIHelperUPnP(ProductId productId, UIManager managerUI) {
        super(productId, managerUI);
        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        UnitiInputHelper inputHelper = getUCM().getCurrentInputHelper();
        if (!(inputHelper instanceof UnitiBCInputHelper)) {
            _buttonActionDictionary.clear();
            _inputHelper = null;
            return;
        }
        
        _inputHelper = (UnitiBCInputHelper) inputHelper;

        // The snapshot is loaded before the receivers are registered, so the adapter has a list to
        // count as soon as notifications start arriving.
        _initLocalPlayQueue();

        registerForNotifications();

        _shouldBeShowingListQueue = AppPrefs.getPreferences().getBoolean("pref_nowplaying__show_list_queue", false);

        // Every control key maps to this helper, so all of these buttons route their clicks to
        // onClick below, which dispatches on the same keys.
        _buttonActionDictionary.put("PROGRESS_CONTROL", this);
        _buttonActionDictionary.put("RANDOM_BUTTON", this);
        _buttonActionDictionary.put("REPEAT_BUTTON", this);
        _buttonActionDictionary.put("MULTIROOM_BUTTON", this);
        _buttonActionDictionary.put("PLAY_BUTTON", this);
        _buttonActionDictionary.put("NEXT_BUTTON", this);
        _buttonActionDictionary.put("PREV_BUTTON", this);
        _buttonActionDictionary.put("LIST_BUTTON", this);
        _buttonActionDictionary.put("OPTIONS_BUTTON", this);
        _buttonActionDictionary.put("RIGHT_BUTTON", this);
    }


    @Override
    public void onClick(View v) {
        if(_inputHelper == null)
            return;

        Object tag = v.getTag(R.id.title);

        if (tag == "RANDOM_BUTTON")
        {
            _inputHelper.shuffleButtonPressed();
            return;
        }
        if (tag == "REPEAT_BUTTON")
        {
            _inputHelper.repeatButtonPressed();
            return;
        }
        if (tag == "MULTIROOM_BUTTON")
        {
            getManager().showMultiroomControl(v);
            return;
        }
        if (tag == "PLAY_BUTTON")
        {
            _inputHelper.PlayButtonPressed();
            return;
        }
        if (tag == "NEXT_BUTTON")
        {
            _inputHelper.NextButtonPressed();
            return;
        }
        if (tag == "PREV_BUTTON")
        {
            _inputHelper.PrevButtonPressed();
            return;
        }
        if (tag == "LIST_BUTTON")
        {
            // The manager toggles the view and returns the new state. That state is shown as the
            // button's activated look only on Debounced views, and it is persisted so
            // shouldBeShowingListQueue returns it later.
            _shouldBeShowingListQueue = getManager().toggleListView();

            if (v instanceof Debounced)
                v.setActivated(_shouldBeShowingListQueue);

            getManager().updateNowPlayingInfo();
            AppPrefs.setPreference("pref_nowplaying__show_list_queue", _shouldBeShowingListQueue);
            return;
        }
        if (tag == "OPTIONS_BUTTON")
        {
            openGroupContextMenu(v);
            return;
        }
        if (tag == "RIGHT_BUTTON")
        {
            // Opens the per-track menu for the current row. With no current track the index is -1,
            // and getContextMenuContent(int) then builds an empty menu.
            openContextMenuForPosition(v, nowPlayingIndex());
        }

    }


    @Override
    protected void registerForNotifications() {
        // Adds the two play-queue notifications on top of the base registrations; cleanUp removes
        // the same two before the base cleanup runs.
        super.registerForNotifications();
        NotificationCentre.instance().registerReceiver(this,  UnitiLibNotification.PLAYQUEUE_PLAY_INDEX);
        NotificationCentre.instance().registerReceiver(this,  UnitiLibNotification.PLAYQUEUE_DID_CHANGE);
    }

    @Override
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.PLAYQUEUE_PLAY_INDEX);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.PLAYQUEUE_DID_CHANGE);
        super.cleanUp();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        // The base class handles its own notifications first; only the play-queue types are acted
        // on here.
        super.onReceive(notification);

        Object type = notification.getType();

        if (type instanceof UnitiLibNotification) {
            switch ((UnitiLibNotification) type) {
                case PLAYQUEUE_PLAY_INDEX:
                    playIndexChanged();
                    break;
                case PLAYQUEUE_DID_CHANGE:
                    playQueueChanged();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * A play-index change only recomputes the current index against the existing snapshot and does
     * not refetch the tracks.
     */
    private void playIndexChanged() {
        _setNowPlayingIndex(false);
    }

    /**
     * A queue change refetches the full track list and then tells the ListView to rebind every
     * row.
     */
    private void playQueueChanged() {
        _initLocalPlayQueue();
        notifyDataSetChanged();
    }

    //////////////////////////////////////////////////////////////////////////////
    // ListView adapter
    //////////////////////////////////////////////////////////////////////////////


    @Override
    public int getCount() {
        // Queue rows are shown when the list view is open or when playing from the queue. An empty
        // queue disables interaction and falls through to a single row; otherwise interaction is
        // enabled only when a current track exists, i.e. hasPlayQueue.
        if (getManager().isListViewShowing() || _isPlayingFromPlayQueue)
        {
            int numberOfTracksInPlayQueue = _localPlayQueue.size();
            if (numberOfTracksInPlayQueue == 0)
                _playQueueInteractionEnabled = false;
            else {
                _playQueueInteractionEnabled = hasPlayQueue();
                return numberOfTracksInPlayQueue;
            }
        }


        // Always report at least one row so the ListView doesn't treat the list as empty

        return 1;
    }


    @Override
    public Object getItem(int position) {
        if (_playQueueInteractionEnabled)
            return _getTrack(position);
        return null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return _playQueueInteractionEnabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return _playQueueInteractionEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (!getManager().isListViewShowing() && !_isPlayingFromPlayQueue)
            return super.getView(position, convertView, parent);


        int id = parent.getId();
        int numberOfTracksInPlayQueue = getUCM().getPlayQueueHelper() == null ? 0 : getUCM().getPlayQueueHelper().numberOfTracksInPlayQueue();
        View returnView = prepareQueueView(convertView, parent, (numberOfTracksInPlayQueue == 0) );
        // prepareQueueView can return null, and that null is passed straight back to the ListView.
        if(returnView == null)
            return returnView;

        // Null when position is outside the snapshot; the label and artwork code below handle that
        // case.
        UnitiPlaylistTrack trackToRender = _getTrack(position);
        ImageView imageView = (ImageView) returnView.findViewById(R.id.imageView);
        int placeholderResourceID = placeholderImageResourceForIndex(position);

        // Text labels are filled only for the play-queue list and only when the device reports
        // tracks; other list IDs get artwork alone.
        if (id == R.id.ui_nowplaying__list_playqueue && numberOfTracksInPlayQueue > 0)
        {
            TextView titleLabel = (TextView) returnView.findViewById(R.id.titleLabel);
            TextView artistLabel = (TextView) returnView.findViewById(R.id.artistLabel);
            TextView trackNoLabel = (TextView) returnView.findViewById(R.id.trackNoLabel);

            View optionsButton = returnView.findViewById(R.id.optionsButton);
            enableOptionsButtonForPosition(position, optionsButton);

            trackNoLabel.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // A slot with no snapshot track gets blank labels and a flat background-coloured image
            // instead of stale content from the recycled view.
            if (trackToRender == null)
            {
                titleLabel.setText( "" );
                artistLabel.setText("");

                ColorDrawable bg = new ColorDrawable(MaterialColors.getColor(imageView, android.R.attr.colorBackground));
                imageView.setImageDrawable(bg);
            }
            else
            {
                String title = trackToRender.getText();
                if (StringUtils.isEmpty(title))
                {
                    title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_streaming_input_loading);
                }
                // Numbering is 1-based and zero-padded with fixed US digits, e.g. position 4 with
                // title "Song" shows "05 - Song".
                titleLabel.setText(String.format(Locale.US, "%02d - %s", (position + 1), title));
                artistLabel.setText(trackToRender.getArtist());
            }

        }

        if (imageView != null)
        {
            String coverartURL = null;
            String trackAlbum = null;
            String trackArtist = null;

            // Artwork comes from the row's own track first. Only when there is no current queue
            // track does it fall back to the input helper's now-playing cover, album and artist.
            if (trackToRender != null && !StringUtils.isEmpty(trackToRender.getCoverImageURL())) {
                coverartURL = trackToRender.getCoverImageURL();
                trackAlbum = trackToRender.getAlbum();
                trackArtist = trackToRender.getArtist();
            } else if (_inputHelper != null && nowPlayingIndex() < 0) {
                if (!StringUtils.isEmpty(_inputHelper.coverartURL())) {
                    coverartURL = _inputHelper.coverartURL();
                    trackAlbum = _inputHelper.albumName();
                    trackArtist =_inputHelper.artistName();
                }
            }

            loadImage(imageView, parent, position, coverartURL, trackAlbum, trackArtist, placeholderResourceID );
        }


        return returnView;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to)
            return;

        UnitiPlayQueueHelper queue = getUCM().getPlayQueueHelper();
        if (queue == null)
            return;

        if (queue.numberOfTracksInPlayQueue() != _localPlayQueue.size())
            return;

        queue.moveTrack(from + 1, to + 1);
    }



    //////////////////////////////////////////////////////////////////////////////
    // "Virtual" UI members which change behaviour & appearance depending on the specific device type:
    //////////////////////////////////////////////////////////////////////////////


    @Override
    public int nowPlayingIndex() {
        return _localNowPlayingIndex; // May be -1 when there is no current track in the queue
    }

    @Override
    public void userSetNowPlayingIndex(int index) {

        // The local index is set before the command is sent, so the following updateNowPlayingInfo
        // shows the chosen track. The player is addressed with the 1-based position.
        _localNowPlayingIndex = index;
        getUCM().playerPlayPlaylistTrack(_localNowPlayingIndex + 1);
        getManager().updateNowPlayingInfo();
    }


    @Override
    public String nowPlayingCombinedTitle() {
        String title = "", subtitle = "";

        if (_inputHelper == null)
            return title;

        if (_inputHelper.inputState() == UnitiBCInputHelper.BCInputState.Playing
                || _inputHelper.inputState() == UnitiBCInputHelper.BCInputState.Paused) {
            // The current queue track wins; with no valid index the input helper's own metadata is
            // used.
            UnitiPlaylistTrack track = _getTrack(nowPlayingIndex());
            if (track == null) {
                title = _inputHelper.artistName();
                subtitle = _inputHelper.trackName();
            } else {
                title = track.getArtist();
                subtitle = track.getText();
            }
            if (StringUtils.isEmpty(title)) {
                if (StringUtils.isEmpty(subtitle)) {
                    title = super.nowPlayingCombinedTitle();
                } else {
                    title = subtitle;
                }
            } else if (!StringUtils.isEmpty(subtitle)) {
                title += " / " + subtitle;

            }
        }
        else
        {
            // In states other than playing or paused, the helper's brief status text is shown, or
            // the base title if that is empty.
            title = _inputHelper.briefNowPlayingInfo();
            if(StringUtils.isEmpty(title))
            {
                title = super.nowPlayingCombinedTitle();
            }
        }


        return title;
    }


    @Override
    public String nowPlayingTitle() {
        if (_inputHelper == null)
            return "";

        String title = null;
        UnitiPlaylistTrack track = _getTrack(nowPlayingIndex());
        // Queue metadata is used only with a current track; otherwise the input helper's track
        // name, then the base title, fills in.
        if (track!= null && _isPlayingFromPlayQueue)
            title = track.getText();
        else {
            if (_inputHelper != null)
                title = _inputHelper.trackName();

            if (StringUtils.isEmpty(title))
                title = super.nowPlayingTitle();
        }

        return title;
    }

    @Override
    public String nowPlayingSubtitle() {
        String artist = null;
        UnitiPlaylistTrack track = _getTrack(nowPlayingIndex());
        if (track != null && _isPlayingFromPlayQueue)
            artist = track.getArtist();
        else {
            if (_inputHelper != null)
                artist = _inputHelper.artistName();

            if (StringUtils.isEmpty(artist))
                artist = super.nowPlayingSubtitle();
        }

        return artist;
    }

    @Override
    public String nowPlayingSubtitle2()
    {
        String album = null;
        UnitiPlaylistTrack track = _getTrack(nowPlayingIndex());

        if(track != null && _isPlayingFromPlayQueue)
            album = track.getAlbum();
        else {
            if(_inputHelper != null)
                album = _inputHelper.albumName();

            if(StringUtils.isEmpty(album))
                album = super.nowPlayingSubtitle2();
        }

        return album;
    }

    @Override
    public String nowPlayingSubtitle3()
    {
        UnitiPlaylistTrack track = _getTrack(nowPlayingIndex());

        if(track != null ) {
            if( track.getTrackURI() != null) {
                String trackType = track.getTrackURI();
                if(! trackType.equalsIgnoreCase("") && ! track.getTrackURI().contains("tidal")) {
                    String serverName = "";
                    try {
                        // Extract the server address from the track URI and look up its name
                        trackType = track.getTrackURI();
                        trackType = trackType.substring(trackType.indexOf("/") + 2);
                        trackType = trackType.substring(0, trackType.indexOf(":"));

                        DeviceManager deviceManager = DeviceManager.deviceManager();
                        serverName = deviceManager.getNameForIPAddress(trackType);
                    }
                    catch (Exception ex)
                    {
                    }
                    // If no device name is found, the plain base line is returned with no
                    // separator.
                    if (StringUtils.isEmpty(serverName))
                        return super.nowPlayingSubtitle3();
                    else
                        return serverName + "  :  " + super.nowPlayingSubtitle3();
                }
            }

        }

        return super.nowPlayingSubtitle3();
    }

    @Override
    public String roviAlbum() {
        return _inputHelper == null ? "" : _inputHelper.albumName();
    }

    @Override
    public String roviArtist() {
        return _inputHelper == null ? "" : _inputHelper.artistName();
    }

    @Override
    public List<String> roviStreamDetails() {
        // A fresh empty list when no input helper is attached, so callers can iterate the result
        // without a null check.
        return _inputHelper==null ? new ArrayList<String>() : _inputHelper.metadataNameValueArray();
    }


    @Override
    public String nowPlayingImageURL()
    {
        String imageURL;

        if (!_isPlayingFromPlayQueue)
        {
            imageURL = super.nowPlayingImageURL();
        }
        else if (_inputHelper == null)
        {
            imageURL = "";
        }
        else
        {
            int nowPlayingIndex = nowPlayingIndex();
            imageURL = _inputHelper.coverartURL();

            if (nowPlayingIndex >= 0 && StringUtils.isEmpty(imageURL))
            {
                UnitiPlaylistTrack track = _getTrack(nowPlayingIndex);

                if (track != null)
                {
                    imageURL = track.getCoverImageURL();
                }
            }
        }

        return imageURL;
    }


    /**
     * Central bounds check: any index outside the snapshot, including the -1 "no current track"
     * value, returns null instead of throwing.
     */
    private UnitiPlaylistTrack _getTrack(int atIndex) {
        if (atIndex < 0 || atIndex >= _localPlayQueue.size())
            return null;

        return _localPlayQueue.get(atIndex);
    }

    @Override
    public boolean hasPlayQueue() {
        return (nowPlayingIndex() >= 0);
    }

    @Override
    public boolean playState() {
        if (_inputHelper == null)
            return false;

        UnitiBCInputHelper.BCTransportState brief = _inputHelper.briefNowPlayingTransportState();
        if (brief != UnitiBCInputHelper.BCTransportState.Unknown)
            _lastTransportState = brief;

        return _lastTransportState == UnitiBCInputHelper.BCTransportState.Playing;
    }

    @Override
    public boolean randomState() {
        return _inputHelper != null && _inputHelper.randomState();
    }

    @Override
    public RepeatMode repeatState() {
        if (_inputHelper != null && _inputHelper.repeatState())
            return RepeatMode.All;
        return RepeatMode.Off;
    }

    @Override
    public boolean showRightButton() {
        if(_localPlayQueue == null || _localPlayQueue.size() == 0 )
            return false;

        int index = nowPlayingIndex();
        if (index < 0 || index >= _localPlayQueue.size())
            return false;

        ContextMenuContent contextMenu =  getContextMenuContent(index);
        if(contextMenu == null)
            return false;

        ContextMenuOptions options = contextMenu.getOptions();
        if(options == null ||options.size() == 0)
            return false;

        return true;
    }

    @Override
    public boolean showBigButton() {
        return false;
    }

    @Override
    public int inputSmallBackgroundResource() {
        return NStreamApplication.getAppContext().styledResource(R.attr.ui__image_now_playing_background_upnp);
    }


    @Override
    public boolean shouldShowListButton() {
        return true;
    }

    @Override
    protected int placeholderImageResourceForIndex(int index) {
        // The queue helper is addressed 1-based, so list position 0 reads trackAtIndex(1).
        UnitiPlayQueueHelper queue = getUCM().getPlayQueueHelper();

        UnitiPlaylistTrack trackToRender = queue == null ? null : queue.trackAtIndex(index + 1);
        // Tracks without a mime type fall back to the input's background

        return (trackToRender != null && !StringUtils.isEmpty(trackToRender.getAudivoMime()))
                ? NStreamApplication.getAppContext().styledResource(R.attr.ui__image_now_playing_background_upnp)
                : inputSmallBackgroundResource();
    }

    /**
     * Reloads the snapshot and recomputes the current index together; playIndexChanged does only
     * the second half.
     */
    private void _initLocalPlayQueue() {
        _setNowPlayingIndex(true);
    }

    private void _setNowPlayingIndex(boolean reloadQueue)
    {
        UnitiPlayQueueHelper queue = getUCM().getPlayQueueHelper();
        if (reloadQueue) {
            if (queue == null)
                _localPlayQueue = new ArrayList<>();
            else
                _localPlayQueue = queue.allTracks();
        }

        _isPlayingFromPlayQueue = true;

        _localNowPlayingIndex = (queue == null ? 0 : queue.getNowPlayingIndex()) - 1;
        if(_localPlayQueue == null || _localNowPlayingIndex >= _localPlayQueue.size() ) {
            _localNowPlayingIndex = -1;
        }
    }

    /**
     * The index is a position in the playlist helper's list, as returned by indexForPlaylistName.
     */
    private void _addToPlaylist(int playlistIndex, List<GenericTrack> tracks) {
        PlaylistUIManager.addToPlaylistByIndex(playlistIndex, tracks, getUCM().getPlaylistHelper());
    }


    private String getLeoUdnFromPlayQueue(UnitiPlayQueueHelper playQueue)
    {
        for (GenericTrack track: playQueue.allLoadedTracks())
        {
            if (!(track instanceof UnitiPlaylistTrack))
                continue;

            UnitiPlaylistTrack unitiTrack = (UnitiPlaylistTrack) track;

            if (TrackConvert.leoTrack(unitiTrack) != null)
                return unitiTrack.leoUDN();
        }

        return null;
    }



    //////////////////////////////////////////////////////////////////////////////
    // Context Menu
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean hasGlobalContextOptions()
    {
        UnitiPlayQueueHelper playQueueHelper = getUCM().getPlayQueueHelper();

        return (playQueueHelper != null && playQueueHelper.numberOfTracksInPlayQueue() > 0);
    }

    /**
     * Sent back as objId when the whole-queue menu is used; the option handlers treat it as "every
     * track in the snapshot".
     */
    final private static String CONTEXT_MENU_GROUP_ID = "CONTEXT_MENU_GROUP_ID";

    final private static String CONTEXT_MENU_CLEAR_QUEUE = "CONTEXT_MENU_CLEAR_QUEUE";

    @Override
    public ContextMenuContent getContextMenuContent()
    {
        ContextMenuOptions options = new ContextMenuOptions();

        options.put(CONTEXT_MENU_CLEAR_QUEUE, R.string.ui_str_nstream_playlists_button_clear_queue, 0);

        if (this.isAllLeoTracks())
        {
            String udn = getLeoUdnFromPlayQueue(getUCM().getPlayQueueHelper());
            if (udn != null)
            {
                Device leoDevice = DeviceManager.deviceManager().leoServerForUDN(udn);

                if (leoDevice instanceof Leo)
                {
                    Leo leo = (Leo) leoDevice;
                    return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, leo.getFriendlyName(), "", R.drawable.ui_placeholder__browse_lists_track, NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue), "", options, leo.getPlaylistUssiToNames());
                }
            }
        }
        else if (this.isAllUpnpTracks())
        {
            return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_default_input_name_upnp), "", R.drawable.ui_placeholder__browse_lists_track, NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue),  "", options, DataSourceUPnPList.getPlaylists(this.getProductId()));
        }

        return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, "", R.drawable.ui_placeholder__browse_lists_track, NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue), options);
    }


    final protected static String CONTEXT_MENU_PLAY               = "CONTEXT_MENU_PLAY_NOW";
    final protected static String CONTEXT_MENU_QUEUE_NEXT         = "CONTEXT_MENU_QUEUE_NEXT";
    final protected static String CONTEXT_MENU_QUEUE_LAST         = "CONTEXT_MENU_QUEUE_LAST";
    final private static String CONTEXT_MENU_DELETE               = "CONTEXT_MENU_DELETE";
    final private static String CONTEXT_MENU_GOTO_ALBUM           = "CONTEXT_MENU_GOTO_ALBUM";
    final private static String CONTEXT_MENU_GOTO_ARTIST          = "CONTEXT_MENU_GOTO_ARTIST";
    final private static String CONTEXT_MENU_FAVOURITE            = "CONTEXT_MENU_FAVOURITE";
    final private static String CONTEXT_MENU_UNFAVOURITE          = "CONTEXT_MENU_UNFAVOURITE";


    @Override
    public ContextMenuContent getContextMenuContent(int position)
    {
        ContextMenuOptions options = new ContextMenuOptions();

        boolean valid = (position >= 0 && _localPlayQueue.size() > position);

        if (valid)
        {
            options.put(CONTEXT_MENU_PLAY,         R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
            options.put(CONTEXT_MENU_QUEUE_NEXT,   R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
            options.put(CONTEXT_MENU_QUEUE_LAST,   R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
            options.put(CONTEXT_MENU_DELETE,       R.string.ui_str_nstream_general_delete, R.drawable.ic_cross_45deg);

            UnitiPlaylistTrack track = _localPlayQueue.get(position);
            LeoTrack leoTrack;
            // Album, artist and favourite entries need a converted LeoTrack; the favourite entry
            // flips between add and remove according to its current flag.
            if (track.isLeoTrack() && (leoTrack = TrackConvert.leoTrack(track)) != null)
            {
                options.put(CONTEXT_MENU_GOTO_ALBUM,       R.string.ui_str_nstream_tidal_go_to_album, 0);
                options.put(CONTEXT_MENU_GOTO_ARTIST,      R.string.ui_str_nstream_tidal_go_to_artist, 0);

                if (!leoTrack.isFavourite())
                    options.put(CONTEXT_MENU_FAVOURITE,   R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
                else
                    options.put(CONTEXT_MENU_UNFAVOURITE, R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);
            }

            if (track.isLeoTrack())
            {
                // The Leo device comes from the queue's first Leo track, not from this track. If
                // it cannot be resolved, the menu is built without a server name or playlists.
                String seedUDN = getLeoUdnFromPlayQueue(this.getUCM().getPlayQueueHelper());
                if (seedUDN != null)
                {
                    Device leo = DeviceManager.deviceManager().leoServerForUDN(seedUDN);
                    if (leo instanceof Leo)
                        return new ContextMenuContent(track.getObjID(), ((Leo) leo).getFriendlyName(), track.getCoverImageURL(), R.drawable.ui_placeholder__browse_lists_track, track.getText(), track.getArtist(), options, ((Leo) leo).getPlaylistUssiToNames());
                }

                return new ContextMenuContent(track.getObjID(), track.getCoverImageURL(), R.drawable.ui_placeholder__browse_lists_track, track.getText(), options);
            }
            
            else // UPnP
            {
                return new ContextMenuContent(track.getObjID(), NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_default_input_name_upnp), track.getCoverImageURL(), R.drawable.ui_placeholder__browse_lists_folder, track.getText(), track.getArtist(), options, DataSourceUPnPList.getPlaylists(this.getProductId()));
            }
        }

        return new ContextMenuContent("", "", R.drawable.ui_placeholder__browse_lists_track, "", options);
    }

    @Override
    public void onOptionSelected(String objId, final String filter)
    {
        UnitiPlayQueueHelper playQueueHelper = getUCM().getPlayQueueHelper();
        if (playQueueHelper == null)
            return;

        {
            if (objId.equals(CONTEXT_MENU_GROUP_ID))
            {
                if (filter.equals(CONTEXT_MENU_CLEAR_QUEUE))
                {
                    playQueueHelper.clearPlayQueue();
                    _localNowPlayingIndex = -1;
                }
            }
            else
            {
                for (int i = 0; i < _localPlayQueue.size(); i++)
                {
                    if (!_localPlayQueue.get(i).getObjID().equals(objId))
                        continue;

                    UnitiPlaylistTrack track = _localPlayQueue.get(i);
                    // Null for tracks that are not Leo tracks; the favourite and navigation cases
                    // check for that and then do nothing.
                    final LeoTrack leoTrack = TrackConvert.leoTrack(track);
                    Device device = DeviceManager.deviceManager().getDevice(getProductId());

                    switch (filter)
                    {
                        case CONTEXT_MENU_PLAY:
                            playQueueHelper.playTrackAtIndex(i + 1);
                            break;
                        case CONTEXT_MENU_DELETE:
                            playQueueHelper.deleteTrack(i + 1);
                            break;
                        case CONTEXT_MENU_QUEUE_NEXT:
                            // Queue Next and Queue Last both re-queue this track on the device;
                            // the boolean selects which of the two placements is used.
                            device.queueTracks(Arrays.asList(track), true);
                            break;
                        case CONTEXT_MENU_QUEUE_LAST:
                            device.queueTracks(Arrays.asList(track), false);
                            break;
                        case CONTEXT_MENU_FAVOURITE:
                        case CONTEXT_MENU_UNFAVOURITE:
                            if (leoTrack != null)
                                leoTrack.setFavourite(filter.equals(CONTEXT_MENU_FAVOURITE));
                            break;
                        case CONTEXT_MENU_GOTO_ALBUM:
                            if (leoTrack != null)
                                leoTrack.ensureComplete(new LeoRootObject.OnResult<Boolean>()
                                {
                                    @Override
                                    public void result(Boolean aBoolean, Throwable error)
                                    {
                                        goToAlbumOfLeoTrack(leoTrack);
                                    }
                                });
                            break;
                        case CONTEXT_MENU_GOTO_ARTIST:
                            if (leoTrack != null)
                                leoTrack.ensureComplete(new LeoRootObject.OnResult<Boolean>()
                                {
                                    @Override
                                    public void result(Boolean aBoolean, Throwable error)
                                    {
                                        goToArtistOfLeoTrack(leoTrack);
                                    }
                                });
                            break;
                    }
                    // Stops after the first matching objID, so duplicate IDs act only on the
                    // earliest entry.
                    break;
                }
            }
        }
    }

    @Override
    public void onCreateNewPlaylist(String objId)
    {
        if (this.isAllLeoTracks())
        {
            String seedUDN = getLeoUdnFromPlayQueue(this.getUCM().getPlayQueueHelper());
            if (seedUDN == null)
                return;

            Device leo = DeviceManager.deviceManager().leoServerForUDN(seedUDN);
            if (!(leo instanceof Leo))
                return;

            List<LeoTrack> tracks = new ArrayList<>();
            for (int i = 0; i < _localPlayQueue.size(); i++)
            {
                UnitiPlaylistTrack track = _localPlayQueue.get(i);
                if (objId.equals(CONTEXT_MENU_GROUP_ID) || track.getObjID().equals(objId))
                {
                    LeoTrack leoTrack = TrackConvert.leoTrack(track);
                    if (leoTrack != null)
                        tracks.add(leoTrack);
                }
            }

            ((Leo) leo).addNewPlaylist(tracks);
        }
        else if (this.isAllUpnpTracks())
        {
            List<GenericTrack> tracks = new ArrayList<>();
            for (int i = 0; i < _localPlayQueue.size(); i++)
            {
                if (objId.equals(CONTEXT_MENU_GROUP_ID) || _localPlayQueue.get(i).getObjID().equals(objId))
                {
                    UnitiPlaylistTrack track = _localPlayQueue.get(i);
                    if (objId.equals(CONTEXT_MENU_GROUP_ID) || track.getObjID().equals(objId))
                        tracks.add(track);
                }
            }

            PlaylistUIManager.instance().createPlaylistWithPlaylistTracks(this.getProductId(), tracks);
        }
    }

    @Override
    public void onPlayListSelected(String objId, String filter)
    {
        if (objId.equals(CONTEXT_MENU_GROUP_ID))
        {
            if (this.isAllLeoTracks())
            {
                String seedUDN = getLeoUdnFromPlayQueue(this.getUCM().getPlayQueueHelper());
                if (seedUDN == null)
                    return;

                Device leo = DeviceManager.deviceManager().leoServerForUDN(seedUDN);
                if (!(leo instanceof Leo))
                    return;

                List<LeoTrack> tracks = new ArrayList<>();
                for (int i = 0; i < _localPlayQueue.size(); i++)
                {
                    UnitiPlaylistTrack track = _localPlayQueue.get(i);
                    if (objId.equals(CONTEXT_MENU_GROUP_ID) || track.getObjID().equals(objId))
                    {
                        LeoTrack leoTrack = TrackConvert.leoTrack(track);
                        if (leoTrack != null)
                            tracks.add(leoTrack);
                    }
                }
                // Adds to the first playlist whose USSI equals the filter; if none matches,
                // nothing is added.
                for (LeoPlaylist playlist: ((Leo) leo).getLeoProduct().PLAYLISTS.getPlaylistsList())
                {
                    if (playlist.getUssi().equals(filter))
                    {
                        playlist.addTracks(tracks, null);
                        break;
                    }
                }
            }
            else
            {
                // Non-Leo whole-queue exports copy the full snapshot, unconverted, into the named
                // playlist.
                ArrayList<GenericTrack> tracks = new ArrayList<>(_localPlayQueue);

                int selectedIndex = getUCM().getPlaylistHelper().indexForPlaylistName(filter);
                _addToPlaylist(selectedIndex, tracks);
            }
        }
        else
        {
            // A single-track export collects every snapshot entry with the given objID, so
            // duplicate IDs are all added.
            List<GenericTrack> tracks = new ArrayList<>();
            for (int i = 0; i < _localPlayQueue.size(); i++)
            {
                UnitiPlaylistTrack track = _localPlayQueue.get(i);
                if (track.getObjID().equals(objId))
                {
                    tracks.add(track);
                }
            }

            int selectedIndex = getUCM().getPlaylistHelper().indexForPlaylistName(filter);
            _addToPlaylist(selectedIndex, tracks);
        }
    }


}
