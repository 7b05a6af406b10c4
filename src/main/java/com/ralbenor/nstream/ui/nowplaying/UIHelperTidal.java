/*
 * Adds Tidal and Leo favourites, queue context menus and Tidal playlist actions to the UPnP
 * now-playing behaviour. Tracks come from the connection's play queue helper. Caller indexes are
 * shifted up by one before lookup, and -1 means the now-playing track. Each context menu built
 * here carries either a track's model id or CONTEXT_MENU_GROUP_ID. The option, new-playlist and
 * playlist callbacks use that id to act on one track or on the whole queue, and otherwise defer to
 * the superclass.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.view.View;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.TrackConvert;
import com.ralbenor.nstream.ui.browse.TidalPlaylistUIManager;
import com.ralbenor.nstream.ui.browse.contextmenucontent.TidalContextMenuUtilities;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiPlayQueueHelper;
import com.ralbenor.uniti.UnitiPlaylistTrack;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class UIHelperTidal extends UIHelperUPnP {

    /**
     * Option keys that onOptionSelected matches with its switch.
     */
    private static final String CONTEXT_MENU_FAVOURITE = "CONTEXT_MENU_FAVOURITE";
    private static final String CONTEXT_MENU_UNFAVOURITE = "CONTEXT_MENU_UNFAVOURITE";
    private static final String CONTEXT_MENU_GO_TO_ARTIST = "CONTEXT_MENU_GO_TO_ARTIST";
    private static final String CONTEXT_MENU_GO_TO_ALBUM = "CONTEXT_MENU_GO_TO_ALBUM";
    private static final String CONTEXT_MENU_DELETE = "CONTEXT_MENU_DELETE";
    private static final String CONTEXT_MENU_CLEAR_QUEUE = "CONTEXT_MENU_CLEAR_QUEUE";
    /**
     * Id given to the whole-queue menu, so the callbacks can tell a queue-wide action from one on
     * a single track.
     */
    private static final String CONTEXT_MENU_GROUP_ID = "CONTEXT_MENU_GROUP_ID";
    private static final String TAG = "UIHelperTidal";

    protected UIHelperTidal(ProductId ucm, UIManager uiManager) {
        super(ucm, uiManager);

        // The left button gets this class as its handler only when the superclass has found an
        // input helper.
        if(_inputHelper!=null) {
            _buttonActionDictionary.put("LEFT_BUTTON", this);
        }
    }

    @Override
    public void initHelperOnConnection() {
        super.initHelperOnConnection();

        // The superclass may have just replaced or cleared _inputHelper, so the left-button
        // registration is checked again afterwards.
        if(_inputHelper!=null) {
            _buttonActionDictionary.put("LEFT_BUTTON", this);
        }
    }

    @Override
    public void performLayout(Collection<View> views, boolean br) {
        super.performLayout(views, br);

        UIManager uiManager = getManager();
        // Runs after the superclass layout and does nothing when there is no manager.
        if (uiManager != null) {
            uiManager.setImageIcon("RIGHT_BUTTON", R.drawable.ui__button_toolbar_options_std);
        }
    }

    @Override
    public void onClick(View v) {
        Object viewTag=v.getTag(R.id.title);

        // Both the left button and the preset button toggle the favourite; any other tag goes to
        // the superclass.
        if((viewTag=="LEFT_BUTTON") || (viewTag=="PRESET_BUTTON")) {
            toggleFave(v);
        } else {
            super.onClick(v);
        }
    }

    private void toggleFave(View v) {
        // Acts on the now-playing track; with no queue helper or no track, nothing happens.
        UnitiPlaylistTrack uTrack = _getUnitiTrack(-1);
        if (uTrack != null) {
            if(uTrack.isTidalTrack()) {
                TDLTrack track=new TDLTrack(uTrack.getObjID());
                if(!track.isFavorited()) {
                    // The view's activated state is set at once, before the favourite request,
                    // which gets a null completion handler.
                    v.setActivated(true);
                    track.saveFavorite(null);
                } else {
                    v.setActivated(false);
                    track.delFavorite(null);
                }
            } else if(uTrack.isLeoTrack()) {
                LeoTrack ltrack=TrackConvert.leoTrack(uTrack);
                if(ltrack!=null) {
                    // Example: a Leo track that is currently a favourite gives false, so both the
                    // view and the track become not-favourite.
                    boolean toggleOldState=!ltrack.isFavourite();
                    v.setActivated(toggleOldState);
                    ltrack.setFavourite(toggleOldState);
                }
            }
        }
    }

    @Override
    public int inputSmallBackgroundResource() {
        UnitiConnectionManager ucm = getUCM();
        int id;
        // Tidal input uses the Tidal background; any other input, or a null input, uses the UPnP
        // one.
        if("TIDAL".equals(ucm.getCurrentInput())) {
            id= R.attr.ui__image_now_playing_background_tidal;
        } else {
            id= R.attr.ui__image_now_playing_background_upnp;
        }

        return NStreamApplication.getAppContext().styledResource(id);
    }

    @Override
    protected int placeholderImageResourceForIndex(int index) {
        UnitiPlayQueueHelper playQueueHelper= getUCM().getPlayQueueHelper();
        // Uses the same index + 1 shift as _getUnitiTrack, so index 0 looks up queue position 1.
        UnitiPlaylistTrack uTrack=playQueueHelper==null ? null:playQueueHelper.trackAtIndex(index + 1);

        // Tracks with a non-empty getAudivoMime get the UPnP background whatever the input is.
        if(uTrack!=null && !StringUtils.isEmpty(uTrack.getAudivoMime())) {
            return NStreamApplication.getAppContext().styledResource(R.attr.ui__image_now_playing_background_upnp);
        } else {
            return inputSmallBackgroundResource();
        }
    }

    @Override
    public boolean showLeftButton() {
        UnitiConnectionManager ucm = getUCM();
        UnitiPlayQueueHelper playQueueHelper=ucm.getPlayQueueHelper();

        // When the now-playing index is 0, the button depends only on a Tidal input and a
        // non-empty queue; otherwise the now-playing track itself must be a Tidal or Leo track.
        if(playQueueHelper != null && playQueueHelper.getNowPlayingIndex() == 0 ) {
            return "TIDAL".equals(ucm.getCurrentInput()) && playQueueHelper.numberOfTracksInPlayQueue()!=0;
        } else {
            UnitiPlaylistTrack uTrack = _getUnitiTrack(-1);
            return (uTrack != null) && (uTrack.isTidalTrack() || uTrack.isLeoTrack());
        }
    }

    @Override
    public boolean showBigButton() {
        return false;
    }

    /**
     * Wraps the queue track's object id in a TDLTrack; returns null for non-Tidal tracks or a
     * missing track.
     */
    private TDLTrack _getTDLTrack(int index) {
        UnitiPlaylistTrack uTrack = _getUnitiTrack(index);
        if(uTrack != null && uTrack.isTidalTrack()) {
            return new TDLTrack(uTrack.getObjID());
        }
        return null;
    }

    /**
     * Scans the whole queue and returns the first Tidal track whose object id matches; returns
     * null when none matches. Needs a play queue helper, since the helper is used without a null
     * check.
     */
    private TDLTrack getTidalTrackForId(String trackId) {
        for(UnitiPlaylistTrack u : getUCM().getPlayQueueHelper().allTracks()) {

            if(u.getObjID()!=null && u.getObjID().equals(trackId) && u.isTidalTrack()) {
                return new TDLTrack(u.getObjID());
            }
        }
        return null;
    }

    // An index of -1 selects the now playing track
    private UnitiPlaylistTrack _getUnitiTrack(int index) {
        UnitiPlayQueueHelper playQueueHelper= getUCM().getPlayQueueHelper();
        // Example: index 2 reads queue position 3, while -1 reads getNowPlayingIndex() unshifted.
        return playQueueHelper == null ? null : playQueueHelper.trackAtIndex(index == -1 ? playQueueHelper.getNowPlayingIndex() : index + 1);
    }

    @Override
    public ContextMenuContent getContextMenuContent() {
        ContextMenuOptions menuOptions = new ContextMenuOptions();
        // The clear-queue option is built first but is used only by the all-Tidal menu; otherwise
        // the superclass builds its own menu.
        menuOptions.put(CONTEXT_MENU_CLEAR_QUEUE, R.string.ui_str_nstream_playlists_button_clear_queue, 0);
        if(isAllTidalTracks()) {
            Map<String, String> idsToNames = TidalContextMenuUtilities.getPlaylistIdsToNames();
            // The playlist id-to-name map lets the menu offer adding the whole queue to an
            // existing Tidal playlist.
            return new ContextMenuContent(CONTEXT_MENU_GROUP_ID, "", "", R.drawable.ui_placeholder__browse_lists_track, NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_playlists_button_play_queue), "", menuOptions, idsToNames);
        } else {
            return super.getContextMenuContent();
        }
    }


    @Override
    public ContextMenuContent getContextMenuContent(final int index) {
        UnitiPlaylistTrack track = _getUnitiTrack(index);
        TDLTrack tdlTrack = _getTDLTrack(index);

        // Both lookups must succeed, so non-Tidal or missing tracks fall back to the superclass
        // menu.
        if (tdlTrack != null && track != null) {
            Map<String, String> idsToNames = TidalContextMenuUtilities.getPlaylistIdsToNames();
            ContextMenuOptions menuOptions = getContextOptions(index);
            // The track's model id becomes the menu id, which later comes back to the option and
            // playlist callbacks as trackId.
            return new ContextMenuContent(tdlTrack.getModelId(), "", track.getCoverImageURL(), R.drawable.knp800icon_albums_large_regular, track.getText(), track.getArtistString(), menuOptions, idsToNames);
        } else {
            return super.getContextMenuContent(index);
        }
    }

    /**
     * In this class it is called only after _getTDLTrack(index) has returned a track, so the
     * favourite lookup below has a track to check.
     */
    public ContextMenuOptions getContextOptions(int index) {
        ContextMenuOptions menuOptions = new ContextMenuOptions();
        menuOptions.put("CONTEXT_MENU_PLAY_NOW", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
        menuOptions.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
        menuOptions.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
        menuOptions.put(CONTEXT_MENU_GO_TO_ALBUM, R.string.ui_str_nstream_tidal_go_to_album, R.drawable.ic_album_in_box);
        menuOptions.put(CONTEXT_MENU_GO_TO_ARTIST, R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist);
        menuOptions.put(CONTEXT_MENU_DELETE, R.string.ui_str_nstream_general_delete, R.drawable.ic_cross_45deg);

        TDLTrack tdlTrack = _getTDLTrack(index);
        // Exactly one of favourite or unfavourite is offered, chosen from the track's current
        // favourite state.
        if (tdlTrack.isFavorited()) {
            menuOptions.put(CONTEXT_MENU_UNFAVOURITE, R.string.ui_str_nstream_tidal_del_favourite, R.drawable.ic_favourite_on);
        } else {
            menuOptions.put(CONTEXT_MENU_FAVOURITE, R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
        }
        return menuOptions;
    }

    @Override
    public void onOptionSelected(String trackId, String option) {
        TDLTrack tdlTrack=getTidalTrackForId(trackId);
        // Queue-wide menus, and ids that match no Tidal track in the queue, are left to the
        // superclass.
        if(trackId.equals(CONTEXT_MENU_GROUP_ID) || tdlTrack==null) {
            super.onOptionSelected(trackId, option);
            return;
        }

        switch(option) {
            // Both favourite calls pass a null completion handler, so no result is reported here.
            case CONTEXT_MENU_FAVOURITE:
                tdlTrack.saveFavorite(null);
                break;
            case CONTEXT_MENU_UNFAVOURITE:
                tdlTrack.delFavorite(null);
                break;
            case CONTEXT_MENU_GO_TO_ARTIST:
                goToArtistOfTidalTrack(tdlTrack);
                break;
            case CONTEXT_MENU_GO_TO_ALBUM:
                goToAlbumOfTidalTrack(tdlTrack);
                break;
            default:
                super.onOptionSelected(trackId, option);
                break;
        }
    }

    @Override
    public void onCreateNewPlaylist(String trackId) {
        List<TDLTrack> tracks = new ArrayList<>();
        String name = "";
        // The whole-queue case adds one lookup result per queue track and leaves the suggested
        // name empty; a single track suggests its own title.
        if(trackId.equals(CONTEXT_MENU_GROUP_ID)) {
            for(UnitiPlaylistTrack u : getUCM().getPlayQueueHelper().allTracks()) {
                tracks.add(getTidalTrackForId(u.getObjID()));
            }
        } else {
            TDLTrack tdlTrack = getTidalTrackForId(trackId);
            if(tdlTrack!=null) {
                name = tdlTrack.getTitle();
                tracks.add(tdlTrack);
            }
        }
        TidalPlaylistUIManager.instance().createPlaylistWithBuiltInPlaylistNameDialog(name, tracks);
    }

    @Override
    public void onPlayListSelected(String trackId, String playlistId) {
        TDLPlaylist tdlPlaylist = TidalContextMenuUtilities.getPlayListForId(playlistId);
        List<TDLTrack> tracks = new ArrayList<>();
        // An unknown playlist id makes this a no-op.
        if(tdlPlaylist!=null) {
            if(trackId.equals(CONTEXT_MENU_GROUP_ID)) {
                for(UnitiPlaylistTrack u : getUCM().getPlayQueueHelper().allTracks()) {
                    tracks.add(getTidalTrackForId(u.getObjID()));
                }
            } else {
                TDLTrack tdlTrack = getTidalTrackForId(trackId);
                if(tdlTrack!=null) {
                    tracks.add(tdlTrack);
                }
            }
            // An empty track list makes no request. The add is asynchronous, and only a failure is
            // reported, as an error notification.
            if(tracks.size() > 0 ) {
                tdlPlaylist.addTracks(tracks, new TidalAPI.CallCompletionHandler<Object>() {
                    @Override
                    public void onTidalAPICallComplete(Throwable thrown, Object result) {
                        if(thrown!=null) {
                            NotificationCentre.instance().postNotification(ErrorType.ERROR, this, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_add_track_error));
                        }
                    }
                });
            }
        }
    }
}
