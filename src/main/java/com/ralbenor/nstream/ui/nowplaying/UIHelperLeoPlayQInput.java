/*
 * Drives the now-playing screen and its context menus when a Leo product's play queue is the
 * active input. Button taps, menu choices and notifications are turned into play-queue, favourite
 * and playlist actions; the actions are routed by the source of the queue's tracks, read from the
 * queue's track-type value. A DID_UPDATE_ALBUM notification starts a two-step delayed chain on a
 * main-looper handler: after 4 seconds the queue is refetched as JSON, and 5 seconds after a good
 * response the list and now-playing info are reloaded. The cached current track is shared by the
 * notification handler, the subtitle and icon getters and the delayed UI update, while the cleanup
 * flag stops the chain from rescheduling once cleanUp has run.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.ids.TrackId;
import com.ralbenor.ErrorType;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.content.Source;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.leo.LeoPlayQueueItem;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.TrackConvert;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.browse.DataSourceUPnPList;
import com.ralbenor.nstream.ui.browse.PlaylistUIManager;
import com.ralbenor.nstream.ui.browse.TidalPlaylistUIManager;
import com.ralbenor.nstream.ui.browse.contextmenucontent.LeoContextMenuUtilities;
import com.ralbenor.nstream.ui.browse.contextmenucontent.TidalContextMenuUtilities;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.ui.Debounced;
import com.ralbenor.uniti.UnitiPlaylist;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHelperLeoPlayQInput extends UIHelperLeo {

    private static final String TAG = "UIHelperLeoPlayQInput";

    /**
     * Returning true tells callers that this input offers a menu for the whole queue, which
     * getContextMenuContent() builds under CONTEXT_MENU_GROUP_ID.
     */
    @Override
    public boolean hasGlobalContextOptions()
    {
        return true;
    }

    /**
     * Registers for album-update notifications and maps the four toolbar keys to this helper so
     * their taps reach onClick. It then asks the current track's product to complete its STORES
     * before any context menu is opened.
     */
    public UIHelperLeoPlayQInput(ProductId productID, Leo deviceObject, UIManager uiManager) {
        super(productID, deviceObject, uiManager);
        NotificationCentre.instance().registerReceiver(this, LeoProduct.Notification.DID_UPDATE_ALBUM);
        _buttonActionDictionary.put("LIST_BUTTON", this);
        _buttonActionDictionary.put("OPTIONS_BUTTON", this);
        _buttonActionDictionary.put("LEFT_BUTTON", this);
        _buttonActionDictionary.put("RIGHT_BUTTON", this);

        // Passing the current track may hand in null when nothing is queued;
        // prewarmStoresForTrackContextInformation returns early in that case.
        prewarmStoresForTrackContextInformation(deviceObject.getLeoProduct().PLAY_QUEUE.getCurrentTrack());
    }

    public void onReceive(NotificationCentre.Notification notification) {
        super.onReceive(notification);
        LeoProduct leoProduct = getLeo().getLeoProduct();
        // An album update does not refresh at once: the queue refetch is posted 4 seconds later,
        // and its callback posts the UI reload a further 5 seconds after a good response, so the
        // screen changes about 9 seconds plus request time after the notification.
        if (notification.getType().equals(LeoProduct.Notification.DID_UPDATE_ALBUM)) {
          _handler.postDelayed(_delayedUpdateTracks, 4000);
        } else {
            // Every other notification refreshes the cached current track, announces its source
            // type and redraws the now-playing info, but only while the queue has a current track.
            if (leoProduct.PLAY_QUEUE.getCurrentTrack() != null) {
                LeoTrack track = leoProduct.PLAY_QUEUE.getCurrentTrack();
                if (_curentTrack == null) {
                    _curentTrack = track;
                } else if (_curentTrack != track) {
                    _curentTrack = track;
                }

                if (track != null) {
                    // The Data values follow the queue track-type codes that the isAll* checks
                    // use: 1 for Tidal, 8 for Qobuz, and 2 for both UPnP and Leo tracks. A track
                    // of none of these kinds posts nothing.
                    if (track.isTidal()) {
                        NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update, this, new LeoKitNotification.TrackType.Data(1));
                    } else if (track.isUPnP() || track.isLeo()) {
                        NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update, this, new LeoKitNotification.TrackType.Data(2));
                    } else if (track.isQobuz()) {
                        NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update,
                                this, new LeoKitNotification.TrackType.Data(8));
                    }
                }

                updateNowPlayingInfo();
            }
        }
    }

    @Override
    public void performLayout(Collection<View> allViews, boolean screenPowerOn) {
        // The right toolbar button shows the options icon because onClick opens the context menu
        // of the current track for it.
        super.performLayout(allViews, screenPowerOn);
        UIManager uiManager = getManager();
        if(uiManager != null) {
            uiManager.setImageIcon("RIGHT_BUTTON", R.drawable.ui__button_toolbar_options_std);
        }
    }

    public void cleanUp() {
        // The flag is set before the pending callbacks are removed; a queue fetch already in
        // flight can still answer later, and its callback reads the flag so that it does not post
        // a new UI update.
        _cleanedUp = true;
        _handler.removeCallbacksAndMessages(null);
        super.cleanUp();
    }
    
    public void onClick (View controlView) {
        Object tag = controlView.getTag(R.id.title);
        LeoProduct leoProduct = getLeo().getLeoProduct();
        if(leoProduct == null) {
            return;
        }
        // Tags are compared with the same string literals that the constructor used as keys in
        // _buttonActionDictionary.
        if (tag == "LIST_BUTTON") {
            // toggleListView returns the new visibility; it is mirrored on Debounced buttons and
            // saved to preferences so the list state is restored next time.
            boolean enabled = getManager().toggleListView();
            if(controlView instanceof Debounced)
              controlView.setActivated(enabled);
            getManager().updateNowPlayingInfo();
            AppPrefs.setPreference("pref_nowplaying__show_list_queue", enabled);
        } else if (tag == "OPTIONS_BUTTON") {
            // A queue made only of Qobuz tracks (type 8) gets the manager's play-queue menu; any
            // other mix gets the group menu that getContextMenuContent() builds.
            if(isAllQobuzTracks()) {
                getManager().openPlayQueueContext(controlView);
            }else{
                openGroupContextMenu(controlView);
            }
        } else if (tag == "FAVOURITE_BUTTON" || tag == "LEFT_BUTTON" || tag == "PRESET_BUTTON") {
            // The favourite, left and preset buttons all toggle the favourite state of the track
            // the manager reports at the current play-queue position; nothing happens when it
            // reports none.
            TrackId track = getManager().currentPlayQueueTrack();
            if (track != null) getManager().toggleFavourite(track);
        } else if (tag == "RIGHT_BUTTON") {
            openContextMenuForPosition(controlView, leoProduct.PLAY_QUEUE.getCurrentTrackIndex());
        } else {
            super.onClick(controlView);
        }
    }

    /**
     * Builds the whole-queue menu. Clear queue is always offered. Richer content carrying a list
     * of target playlists is returned only when bit 0x10 of the queue's track types is clear and
     * the queue is all Leo tracks from one server, all Tidal, or all UPnP. Anything else,
     * including an all-Qobuz queue, falls through to the plain menu at the end.
     */
    public ContextMenuContent getContextMenuContent(){
        ContextMenuOptions globalOptions = new ContextMenuOptions();
        globalOptions.put(CONTEXT_MENU_CLEAR_QUEUE, R.string.ui_str_nstream_playlists_button_clear_queue, 0);

        if(isAllHomogenousTracks()) {
            if(isAllLeoTracksSameHost()) {
                // The Leo branch names the menu after the server that holds the first queued track
                // and lists that server's playlists, so tracks are offered only to playlists on
                // their own host.
                Leo leo = host();
                return new ContextMenuContent(leo.getId(), Source.NAIM, CONTEXT_MENU_GROUP_ID, leo.getFriendlyName(), "", R.drawable.ui_placeholder__browse_lists_track,
                        NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue), "", globalOptions, leo.getPlaylistUssiToNames(), true);
            }else if(isAllTidalTracks()) {
                return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, "", "", R.drawable.ui_placeholder__browse_lists_track,
                        NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue), "", globalOptions, TidalContextMenuUtilities.getPlaylistIdsToNames());
            }else if(isAllUPnPTracks()) {
                return new ContextMenuContent(getProductId(), Source.UPNP, CONTEXT_MENU_GROUP_ID,
                        NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_default_input_name_upnp),
                        "", R.drawable.ui_placeholder__browse_lists_track,
                        NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue),
                        "", globalOptions, DataSourceUPnPList.getPlaylists(getProductId()), true);
            }
        }

        return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, "", R.drawable.ui_placeholder__browse_lists_track,
                NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue), globalOptions);
    }


    /**
     * Builds the menu for one queue row. The source defaults to OTHER with the track's device name
     * and no playlists; Tidal and UPnP tracks switch the source, blank the product name and load
     * that service's playlists. The track's ussi becomes the menu id that onOptionSelected and the
     * playlist callbacks later look up.
     */
    public ContextMenuContent getContextMenuContent(int position){
        Source source = Source.OTHER;
        LeoTrack track = getTrackForIndex(position);
        // A position outside the queue makes getTrackForIndex return null, so callers must pass an
        // index of an existing row.
        Leo deviceObject = Leo.deviceForLeoProduct(track.getProductItem());
        String productName = deviceObject.getFriendlyName();

        Map<String, String> playlists = null;
        if(track.isLeo()) {
           playlists = deviceObject.getPlaylistUssiToNames();
        }else if(track.isTidal()) {
            source = Source.TIDAL;
            productName = "";
            playlists = TidalContextMenuUtilities.getPlaylistIdsToNames();
        }else if(track.isUPnP()){
            source = Source.UPNP;
            productName = "";
            playlists = DataSourceUPnPList.getPlaylists(getProductId());
        }

        return new ContextMenuContent(getProductId(), source, track.getUssi(), productName, track.getCoverImageURL(), R.drawable.knp800icon_albums_large_regular, track.getText(), track.getArtistString(), getContextOptions(position), playlists, true);
    }

    /**
     * Row indexes of the list view are play-queue indexes, so the manager resolves them directly.
     */
    @Override
    protected TrackId getTrackId(int listItemIndex) {
        return getManager().trackAtPlayQueueIndex(listItemIndex);
    }

    /**
     * Chooses the per-row options. UPnP tracks get no album, artist or favourite entries.
     * Favourite and unfavourite are offered only while the list view is showing, and only the one
     * that matches the track's current state. Remove is added only when the list view is showing
     * and the device allows play-queue editing.
     */
    private ContextMenuOptions getContextOptions(int position) {

        ContextMenuOptions options = new ContextMenuOptions();
        LeoTrack track = getTrackForIndex(position);
        if(!track.isUPnP()) {
            options.put(CONTEXT_MENU_GO_TO_ALBUM, R.string.ui_str_nstream_tidal_go_to_album, R.drawable.ic_album_in_box);
            options.put(CONTEXT_MENU_GO_TO_ARTIST, R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist);
            if (getManager().isListViewShowing() ) {
                if (!track.isFavourite()) {
                    options.put(CONTEXT_MENU_FAVOURITE, R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
                } else {
                    options.put(CONTEXT_MENU_UNFAVOURITE, R.string.ui_str_nstream_tidal_del_favourite, R.drawable.ic_favourite_on);
                }
            }
        }

        if (getManager().isListViewShowing() && getLeo().allowPQEditing() ) {
            options.put(CONTEXT_MENU_REMOVE_FROM_PLAYQUEUE, R.string.ui_str_nstream_tidal_del_track, R.drawable.ic_cross_45deg);
        }

        return options;
    }

    /**
     * The position argument is either CONTEXT_MENU_GROUP_ID for the whole-queue menu or a track
     * ussi from a row menu. For the group, only clear queue is acted on and any other option id is
     * ignored.
     */
    public void onOptionSelected(String position, String optionID) {

        if(position.equals(CONTEXT_MENU_GROUP_ID)) {
            if(optionID.equals(CONTEXT_MENU_CLEAR_QUEUE))
            {
                clearPlayQueue();
            }
            return;
        }

        // Resolves the ussi to the first queued track that has it; a ussi no longer in the queue,
        // such as after the queue changed while the menu was open, ends the call.
        LeoTrack track = getTrackForId(position);
        if (track == null) return;

        switch (optionID) {
            case CONTEXT_MENU_GO_TO_ALBUM:
                // The track is updated before navigating so that the album or artist lookup works
                // from fresh data. The error passed to the callback is not examined, so navigation
                // runs either way.
                track.update(new LeoRootObject.OnResult<LeoRootObject>() {
                    @Override
                    public void result(LeoRootObject object, Throwable error) {
                        if (track.isTidal()) {
                            // Tidal tracks are converted to TDLTrack because the Tidal navigation
                            // helpers take that type.
                            TDLTrack tdlTrack = TrackConvert.tidalTrack(track);
                            goToAlbumOfTidalTrack(tdlTrack);
                        } else {
                            goToAlbumOfLeoTrack(track);
                        }
                    }
                });
                break;
            case CONTEXT_MENU_GO_TO_ARTIST:
                track.update(new LeoRootObject.OnResult<LeoRootObject>() {
                    @Override
                    public void result(LeoRootObject object, Throwable error) {
                        if (track.isTidal()) {
                            TDLTrack tdlTrack = TrackConvert.tidalTrack(track);
                            goToArtistOfTidalTrack(tdlTrack);
                        } else {
                            goToArtistOfLeoTrack(track);
                        }
                    }
                });
                break;
            case CONTEXT_MENU_FAVOURITE:
            case CONTEXT_MENU_UNFAVOURITE:
                // Both favourite options take the same path because toggleFavourite flips whatever
                // state the track has; the ussi is mapped back to the queue index to get the
                // manager's TrackId.
                TrackId trackId = getTrackIdForId(position);
                if(trackId!=null) {
                    getManager().toggleFavourite(trackId);
                }
                break;
            case CONTEXT_MENU_REMOVE_FROM_PLAYQUEUE:
                // Removal deletes the queue item itself with no completion callback; the list
                // changes when the queue reports the change.
                LeoPlayQueueItem item = getPlayQueueItemForId(position);
                if(item != null) {
                    item.delete(null);
                }
                break;
        }
    }

    /**
     * Creates a new playlist from the whole queue or from one track, choosing the backend by track
     * source. A group request that fits none of the three single-source cases does nothing, and
     * for a single track neither Leo, Tidal nor UPnP nothing is done either.
     */
    public void onCreateNewPlaylist(String position) {

        LeoTrack track = getTrackForId(position);
        if(position.equals(CONTEXT_MENU_GROUP_ID)){
            if(isAllLeoTracksSameHost()) {
                List<LeoTrack> tracks = new ArrayList<LeoTrack>();
                // For a single-host Leo queue the new playlist is created on the host returned by
                // host(), the server of the first queued track.
                for (LeoPlayQueueItem item : getLeo().getLeoProduct().PLAY_QUEUE.getTracks()) {
                    tracks.add(item.getTrack());
                }
                host().addNewPlaylist(tracks);
            }else if(isAllTidalTracks()) {
                List<GenericTrack> tdlTracks = new ArrayList<GenericTrack>();
                List<LeoTrack> tracks = getLeo().getLeoProduct().PLAY_QUEUE.getTracksList();
                for (int i=0; i<tracks.size(); i++) {
                    tdlTracks.add(tracks.get(i));
                }
                TidalPlaylistUIManager.instance().createPlaylistWithBuiltInPlaylistNameDialog(tdlTracks);
            }else if(isAllUPnPTracks()) {
                List<GenericTrack> uPnPTracks = new ArrayList<GenericTrack>();
                List<LeoTrack> tracks = getLeo().getLeoProduct().PLAY_QUEUE.getTracksList();
                for (int i=0; i<tracks.size(); i++) {
                    // UPnP tracks are converted to Uniti playlist tracks for this product before
                    // the playlist manager builds the playlist.
                    uPnPTracks.add(TrackConvert.unitiPlaylistTrack(getProductId(), tracks.get(i)));
                }
                PlaylistUIManager.instance().createPlaylistWithPlaylistTracks(getProductId(), uPnPTracks);
            }
        }else {
            if (track == null) {
                return;
            }
            if (track.isLeo()) {
                Leo leo = Leo.deviceForLeoProduct(track.getProductItem());
                leo.addToNewPlaylist(track);
            }else if (track.isTidal() || track.isUPnP()) {
                List<GenericTrack> tracks = new ArrayList<GenericTrack>();
                tracks.add(track);
                if (track.isTidal()) {
                    TidalPlaylistUIManager.instance().createPlaylistWithBuiltInPlaylistNameDialog(tracks);
                } else {
                    // A single UPnP track is completed first and the playlist is created in the
                    // callback; the callback runs even if completion reports an error.
                    track.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                        @Override
                        public void result(Boolean object, Throwable error) {
                            PlaylistUIManager.instance().createPlaylistWithPlaylistTracks(getProductId(), tracks);
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds the whole queue or one track to an existing playlist after the base class has handled
     * the choice. For Leo and UPnP, playlistName is used as a name, and for Tidal it is a playlist
     * id.
     */
    public void onPlayListSelected(String position, final String playlistName) {
        super.onPlayListSelected(position, playlistName);
        if(position.equals(CONTEXT_MENU_GROUP_ID)){
            if(isAllLeoTracksSameHost()) {
                List<LeoTrack> tracks = new ArrayList<LeoTrack>();
                for (LeoPlayQueueItem item : getLeo().getLeoProduct().PLAY_QUEUE.getTracks()) {
                    tracks.add(item.getTrack());
                }
                // A failure on the Leo host is reported as an internal error notification that
                // carries the error message.
                host().addToPlaylist(playlistName, tracks, new Device.OnCommandFailed() {
                    @Override
                    public void deviceCommandFailed(Throwable error) {
                        NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, UIHelperLeoPlayQInput.this, "adding to playlist failed: " + error.getMessage());
                    }
                });
            }else if(isAllTidalTracks() || isAllUPnPTracks()) {
                // The generic track list is filled for both sources, but only the UPnP branch uses
                // it; the Tidal branch builds its own list of converted TDLTrack objects.
                List<GenericTrack> tracks = new ArrayList<GenericTrack>();

                List<LeoTrack> qTracks = getLeo().getLeoProduct().PLAY_QUEUE.getTracksList();
                for (int i = 0; i < qTracks.size(); i++) {
                    tracks.add(qTracks.get(i));
                }
                if(isAllTidalTracks()) {
                    // For Tidal, playlistName is a playlist id, and the queue's tracks are added as
                    // Tidal tracks. Nothing is added when no user playlist has that id.
                    TDLPlaylist playlist = TidalContextMenuUtilities.getPlayListForId(playlistName);
                    List<TDLTrack> tdlTracks = new ArrayList<TDLTrack>();
                    for (int i = 0; i < qTracks.size(); i++) {
                        tdlTracks.add(TrackConvert.tidalTrack(qTracks.get(i)));
                    }
                    if (playlist != null) {
                        playlist.addTracks(tdlTracks, new TidalAPI.CallCompletionHandler<Object>() {
                            @Override
                            public void onTidalAPICallComplete(Throwable error, Object result) {
                                if (error != null) {
                                    NotificationCentre.instance().postNotification(ErrorType.ERROR, UIHelperLeoPlayQInput.this, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_add_track_error));
                                }
                            }
                        });
                    }
                }else{
                    // The UPnP playlist is looked up by name on this device's playlist helper and
                    // all queued tracks are appended in queue order.
                    UnitiPlaylist playlist = getDevice().getPlaylistHelper().playlistForName(playlistName);
                    playlist.addTracks(tracks);
                }
            }
        }else{
            LeoTrack track = getTrackForId(position);
            if (track == null) {
                return;
            }
            // Leo tracks go through the shared Leo helper. A Tidal track is added only when both
            // the playlist id and the track conversion resolve, and UPnP tracks are appended to
            // the named playlist on this device.
            if (track.isLeo()) {
                LeoContextMenuUtilities.onPlayListSelected(track, playlistName);
            } else if (track.isTidal()) {
                TDLPlaylist playlist = TidalContextMenuUtilities.getPlayListForId(playlistName);
                TDLTrack tdlTrack = TrackConvert.tidalTrack(track);
                if (playlist != null && tdlTrack != null) {
                    TidalContextMenuUtilities.onPlayListSelected(tdlTrack, playlist);
                }
            } else if (track.isUPnP()) {
                UnitiPlaylist playlist = getDevice().getPlaylistHelper().playlistForName(playlistName);
                List<GenericTrack> tracks = new ArrayList<GenericTrack>();
                tracks.add(track);
                playlist.addTracks(tracks);
            }
        }
    }

    /**
     * Mirrors the device's permission for queue editing, the same check that decides whether a row
     * offers Remove.
     */
    public boolean playQueueEditable(){
        return getLeo().allowPQEditing();
    }

    /**
     * The album and artist getters below read from the current queue track and return null when
     * there is no product or no current track.
     */
    public String roviAlbum() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
        return track != null ? track.getAlbumTitle() : null;
    }

    public String roviArtist() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
        return track != null ? track.getArtistName() : null;
    }

    /**
     * The left (favourite) button is shown only for a non-UPnP track that has an album title.
     */
    public boolean showLeftButton() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
        return (track != null && !track.isUPnP() && (track.getAlbumTitle() != null));
    }

    /**
     * The button is enabled for any current track except a Tidal track while
     * _accessProtected.getTidalFavourites() is true.
     */
    public boolean enableLeftButton() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
        return track != null && (!_accessProtected.getTidalFavourites() || !track.isTidal());
    }

    /**
     * The button shows as activated exactly when the current track is a favourite; no track leaves
     * it off.
     */
    public void setLeftButtonState(Debounced buttonView){
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
        buttonView.setActivated(track != null && track.isFavourite());
    }

    public boolean showRightButton() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
        return (track != null);
    }

    public boolean hasPlayQueue(){ return true; }

    /**
     * Returns -1 when there is no product or current track, so callers can tell there is nothing
     * to highlight in the list.
     */
    public int nowPlayingIndex() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        if (leoProduct == null || leoProduct.PLAY_QUEUE.getCurrentTrack() == null) {
            return -1;
        }
        return leoProduct.PLAY_QUEUE.getCurrentTrackIndex();
    }

    public String nowPlayingTitle() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();

        String title = (track != null) ? track.getName() : "";
        // An empty title becomes an em dash on every product type except CORE, where it stays
        // empty.
        if(StringUtils.isEmpty(title) && (getLeo().getProductType() != ProductType.CORE)) title = "\u2014";

        return title;
    }

    /**
     * The artist comes from the queue track first and falls back to the now-playing object when
     * the track is missing or has no artist.
     */
    public String nowPlayingSubtitle() {
        LeoNowPlaying nowPlaying = getNowPlayingObject();
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();

        String artist = (track != null) ? track.getArtistName() : null;
        if(artist == null) artist = nowPlaying.getArtistName();

        return artist;
    }
    
    /**
     * The album uses the opposite order: the now-playing object's album first, and the current
     * track's album only when that is empty.
     */
    public String nowPlayingSubtitle2() {
        LeoNowPlaying nowPlaying = getNowPlayingObject();
        String album = nowPlaying.getAlbumName();
        if(StringUtils.isEmpty(album)) {
            LeoProduct leoProduct = getLeo().getLeoProduct();
            LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
            if(track != null) {
                album = track.getAlbumTitle();
            }
        }
        return album;
    }

    /**
     * Returns an empty string unless the base class says a message should show. A non-empty
     * message is prefixed by source on non-core systems: the product's host name for Leo tracks
     * and "UPnP " for UPnP tracks, so "Buffering" on a Leo host named "Lounge" becomes "Lounge
     * Buffering". Tidal messages are left as they are.
     */
    public String nowPlayingSubtitle3() {
        String message = "";
        if(!shouldShowNowPlayingMessage()) return message;
        message = nowPlayingMessage();
        // The cached track is filled from the queue on first use so these getters work before any
        // notification has set it.
        if(_curentTrack == null){
            _curentTrack = getLeo().getLeoProduct().PLAY_QUEUE.getCurrentTrack();
        }

        LeoTrack leoTrack = _curentTrack;

        if (leoTrack != null) {
            LeoProduct product = leoTrack.getProductItem();
            leoTrack = _curentTrack;
            if (leoTrack != null) {
                if (message.length() > 0 && !product.SYSTEM.isCore()) {
                    if (leoTrack.isLeo()) {
                        message = product.getDeviceInfo().hostName() + " " + message;
                    } else if (leoTrack.isUPnP()) {
                        message = "UPnP " + message;
                    } else if (leoTrack.isTidal()) {
                    }
                }
            }
        }

        return message;
    }

    /**
     * Returns 0, meaning no icon, when there is no current track, when the track's product is a
     * core system, or when the track is of no listed kind. Qobuz is checked before Tidal and gets
     * its own logo, and UPnP and Leo tracks share the network drive icon.
     */
    public int nowPlayingSourceIcon() {
        int icon = 0;
        if(_curentTrack == null){
            _curentTrack = getLeo().getLeoProduct().PLAY_QUEUE.getCurrentTrack();
        }
        LeoTrack leoTrack = _curentTrack;
        if (leoTrack != null) {
            LeoProduct product = leoTrack.getProductItem();
            leoTrack = _curentTrack;
            if (leoTrack != null) {
                if (!product.SYSTEM.isCore()) {
                    if (leoTrack.isQobuz()) {
                        icon = R.drawable.ic_qobuz_logo;
                    } else if (leoTrack.isTidal()) {
                        icon = R.drawable.ic_tidal_logo;
                    }else if (leoTrack.isUPnP() || leoTrack.isLeo()) {
                        icon = R.drawable.ic_network_drive_small;
                    }
                }
            }
        }
        return icon;

    }

    public String nowPlayingInputDescription() {
        return NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_button_play_queue);
    }

    /**
     * The fixed class string for this input, paired with the localized play-queue description
     * above.
     */
    public String nowPlayingInputClass() {
        return "playqueue";
    }
    
    /**
     * Joins artist and title as "artist / title", so "A" and "T" give "A / T". With no artist the
     * title alone is used, and with neither the localized no-track-playing text is returned.
     */
    public String nowPlayingCombinedTitle() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        LeoTrack track = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getCurrentTrack();
        String artist = (track == null) ? null : track.getArtistName();
        String title = (track == null) ? null : track.getName();
        String name = artist;
        if(artist == null) {
            name = (title == null) ? NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_streaming_input_no_track_playing) : title;
        }else if(title != null) {
            name = name + " / " +title;
        }
        return name;
    }

    /**
     * True when bit 0x10 of the queue's track types is clear; for example a value of 1 passes and
     * 0x11 does not.
     */
    private boolean isAllHomogenousTracks() {
        int trackTypes = getLeo().getLeoProduct().PLAY_QUEUE.getTrackTypes();
        return ((trackTypes & 0x10) == 0);
    }

    /**
     * Only a track-type value of exactly 4 can pass. The first item's server id must be non-empty
     * and every item must have that same id; an empty queue leaves the id empty and returns false.
     */
    private boolean isAllLeoTracksSameHost() {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        if (leoProduct.PLAY_QUEUE.getTrackTypes()==4)
        {
            List<LeoPlayQueueItem> leoTracks = leoProduct.PLAY_QUEUE.getTracks();
            String uuid = "";
            if (leoTracks.isEmpty() == false)
            {
                uuid = leoTracks.get(0).getServerId();
            }
            if (uuid.isEmpty())
            {
                return false;
            }
            for (LeoPlayQueueItem item : leoTracks)
            {
                if (item.getServerId().equals(uuid)==false)
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The three checks below need the queue's track-type value to equal one code exactly: 1, 2 or
     * 8. The same codes are posted with the TrackType notifications.
     */
    private boolean isAllTidalTracks(){
        return (getLeo().getLeoProduct().PLAY_QUEUE.getTrackTypes()==1);
    }

    private boolean isAllUPnPTracks(){
        return (getLeo().getLeoProduct().PLAY_QUEUE.getTrackTypes()==2);
    }

    private boolean isAllQobuzTracks(){
        return (getLeo().getLeoProduct().PLAY_QUEUE.getTrackTypes()==8);
    }

    /**
     * Resolves the server that holds the first queued track by its server id and falls back to
     * this helper's own Leo when the queue is empty, the id is empty, or no device matches it.
     */
    private Leo host()
    {
      List<LeoPlayQueueItem> tracks = getLeo().leoProduct.PLAY_QUEUE.getTracks();
      String uuid = null;
      if (tracks != null && tracks.size()>0)
      {
        uuid = tracks.get(0).getServerId();
      }
      Leo leo = null;
      if (uuid!= null && uuid.isEmpty() == false) {
        leo = getLeo(uuid);
      }
      if (leo == null)
      {
        leo = getLeo();
      }
      return leo;
    }

    /**
     * Returns null for a missing product or an index outside the queue instead of throwing.
     */
    private LeoTrack getTrackForIndex(int position) {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        List<LeoPlayQueueItem> tracks = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getTracks();
        LeoTrack track = null;
        if(tracks != null && position >= 0 && position < tracks.size()) {
            track = tracks.get(position).getTrack();
        }
        return track;
    }

    /**
     * The lookups by id below scan the queue in order and return the first item whose track ussi
     * equals the id, so when a ussi appears twice the earlier entry wins; no match returns null.
     */
    private LeoTrack getTrackForId(String id) {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        List<LeoPlayQueueItem> tracks = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getTracks();
        for (int i = 0; i < tracks.size(); i++){
            if (tracks.get(i).getTrack().getUssi().equals(id)){
                return tracks.get(i).getTrack();
            }
        }
        return null;
    }

    private TrackId getTrackIdForId(String id) {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        List<LeoPlayQueueItem> tracks = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getTracks();
        for (int i = 0; i < tracks.size(); i++){
            if (tracks.get(i).getTrack().getUssi().equals(id)){
                // The matching index is handed to the manager so the TrackId agrees with the one
                // its list uses at that position.
                return  getManager().trackAtPlayQueueIndex(i);
            }
        }
        return null;
    }

    private LeoPlayQueueItem getPlayQueueItemForId(String id) {
        LeoProduct leoProduct = getLeo().getLeoProduct();
        List<LeoPlayQueueItem> tracks = (leoProduct == null) ? null : leoProduct.PLAY_QUEUE.getTracks();
        for (int i = 0; i < tracks.size(); i++){
            if (tracks.get(i).getTrack().getUssi().equals(id)){
                return tracks.get(i);
            }
        }
        return null;
    }

    /**
     * Asks the track's product to complete its STORES without a callback; a null track skips the
     * request.
     */
    private void prewarmStoresForTrackContextInformation(LeoTrack track) {
        if(track == null) return;
        LeoProduct product = track.getProductItem();
        product.STORES.ensureComplete(null);
    }

    /**
     * Bound to the main looper, so both delayed runnables run on the UI thread whichever thread
     * posted them.
     */
    private Handler _handler               = new Handler(Looper.getMainLooper());

    /**
     * Volatile because it is written in cleanUp and read in the network callback, which may run on
     * another thread.
     */
    private volatile boolean _cleanedUp = false;

    /**
     * The last current track this helper saw, compared by reference in onReceive and
     * _delayedUpdateUI and filled lazily by the subtitle and icon getters.
     */
    private LeoTrack _curentTrack = null;
    /**
     * Refetches the play queue by its ussi and loads the JSON into the queue object. An error
     * result or a JSONException leaves the queue as it was and schedules nothing, and a good load
     * schedules _delayedUpdateUI 5 seconds later unless cleanUp has run.
     */
    private Runnable _delayedUpdateTracks = new Runnable() {
        @Override
        public void run() {
            final LeoProduct product = getLeo().getLeoProduct();
            product.getPath(product.PLAY_QUEUE.getUssi(), new LeoRootObject.OnResult<JSONObject>() {
                @Override
                public void result(JSONObject object, Throwable error) {
                    if (error == null) {
                        try {
                            product.PLAY_QUEUE.updateDataFromJSON(object);
                            if (!_cleanedUp) {
                                _handler.postDelayed(_delayedUpdateUI, 5000);
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
    };


    /**
     * Forces the list view to reload the refreshed queue before reading the current track again.
     */
    private Runnable _delayedUpdateUI = new Runnable() {
        @Override
        public void run() {
            UIManager manager = getManager();

            manager.forceReloadQueue();
            //force update of playqueue view.

            LeoTrack track = getLeo().getLeoProduct().PLAY_QUEUE.getCurrentTrack();
            // When the current track is the same object as the cached one, only the title is reset
            // to its name; a different or first-seen track just replaces the cache, leaving
            // updateNowPlayingInfo to redraw the screen.
            if (_curentTrack == null)
            {
                _curentTrack = track;
            }
            else if (_curentTrack == track)
            {
                manager.setTitle(track.getName());
            }
            else
            {
                _curentTrack = track;
            }

            // Posts the same track-type codes as onReceive so listeners get the same source type
            // after a delayed refresh.
            if (track != null) {
                if (track.isTidal()) {
                    NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update, this, new LeoKitNotification.TrackType.Data(1));
                } else if (track.isUPnP() || track.isLeo()) {
                    NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update, this, new LeoKitNotification.TrackType.Data(2));
                } else if (track.isQobuz()) {
                    NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update, this, new LeoKitNotification.TrackType.Data(8));
                }

            }
            updateNowPlayingInfo();
        }
    };

    /**
     * Option ids passed through the context menu and matched by onOptionSelected.
     */
    private static final String CONTEXT_MENU_GO_TO_ALBUM = "CONTEXT_MENU_GO_TO_ALBUM";
    private static final String CONTEXT_MENU_GO_TO_ARTIST = "CONTEXT_MENU_GO_TO_ARTIST";
    private static final String CONTEXT_MENU_FAVOURITE = "CONTEXT_MENU_FAVOURITE";
    private static final String CONTEXT_MENU_UNFAVOURITE = "CONTEXT_MENU_UNFAVOURITE";
    private static final String CONTEXT_MENU_REMOVE_FROM_PLAYQUEUE = "CONTEXT_MENU_REMOVE_FROM_PLAYQUEUE";
    /**
     * Used as the menu position for the whole queue, letting the menu callbacks tell a group
     * request from a track ussi.
     */
    protected static final String CONTEXT_MENU_GROUP_ID = "CONTEXT_MENU_GROUP_ID";
    protected static final String CONTEXT_MENU_CLEAR_QUEUE = "CONTEXT_MENU_CLEAR_QUEUE";}
