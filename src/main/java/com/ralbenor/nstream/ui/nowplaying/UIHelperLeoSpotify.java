/*
 * Adapts the now-playing screen to a Spotify source on a Leo device. The constructor routes the
 * left and right buttons to this helper and drops next/previous. The left or preset button saves
 * the session as a device preset: directly through _setFavourite when the device has MusoPresets,
 * or else through a one-item context menu whose selection reaches _setFavourite via
 * onOptionSelected. The right button opens a menu to launch or get Spotify, or to open help.
 * _setPreset performs the save and reports any failure through NotificationCentre.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.view.View;

import com.common.ralbenor.ThirdParty;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.contextmenu.ui.ContextMenuPopup;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoSpotifyPreset;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.ContextMenuWrapper;
import com.ralbenor.nstream.ui.SelectPresetPositionFragment;
import com.ralbenor.nstream.ui.SpotifyHelpActivity;
import com.ralbenor.ui.Debounced;

import java.util.Collection;

import org.json.JSONObject;

public class UIHelperLeoSpotify extends UIHelperLeo {

    UIHelperLeoSpotify(ProductId keyForHelper, Leo leoDevice, UIManager topManager) {
        super(keyForHelper, leoDevice, topManager);
        _buttonActionDictionary.put("LEFT_BUTTON", this);
        _buttonActionDictionary.put("RIGHT_BUTTON", this);
        // Next and previous are dropped from the action map, so this helper no longer handles
        // them.
        _buttonActionDictionary.remove("NEXT_BUTTON");
        _buttonActionDictionary.remove("PREV_BUTTON");
    }

    @Override
    public void performLayout(Collection<View> layoutGroup, boolean animate) {
         super.performLayout(layoutGroup, animate);
        // The manager is null-checked because the icon and description calls go through it.
        if (getManager() != null) {
            getManager().setImageIcon("LEFT_BUTTON", R.drawable.ui_general__button_favourite_off);
            getManager().setImageDescription("LEFT_BUTTON", R.string.ui_str_nstream_add_preset);
            getManager().setImageIcon("RIGHT_BUTTON", R.drawable.ui_nowplaying_button_spotify);
        }
    }

    @Override
    public boolean showFavouriteButton() {
        return false;
    }

    @Override
    public boolean showLeftButton() {
        return true;
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    private static final String CONTEXT_MENU_FAVOURITE = "CONTEXT_MENU_FAVOURITE";

    @Override
    public void onClick(View v) {
        Object clickedTag = v.getTag(R.id.title);

        if (clickedTag == "LEFT_BUTTON" || clickedTag == "PRESET_BUTTON") {
            // Without MusoPresets the context menu is shown. Its favourite option still ends in
            // _setFavourite, which then falls back to saving at slot 0.
            if (getLeo().getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.MusoPresets)) {
                _setFavourite();
            } else {
                ContextMenuOptions options = new ContextMenuOptions();
                options.put(CONTEXT_MENU_FAVOURITE, R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
                ContextMenuContent contextMenu = new ContextMenuContent("Spotify", getNowPlayingObject().getArtwork(),
                        R.drawable.ui__button_home_screen_source_spotify_std,
                        nowPlayingTitleForFullView(), options);

                showContextMenu(v, v.getContext(), contextMenu);
            }
        } else if (clickedTag == "RIGHT_BUTTON") {
            createAndShowSpotifyPopup(v);
        } else {
            super.onClick(v);
        }
    }

    /**
     * With MusoPresets and a context, the user picks a slot from the device's preset positions.
     * Declining saves at slot 0. With no context or no capability, the save at slot 0 happens
     * immediately.
     */
    private void _setFavourite() {
        if (getLeo().getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.MusoPresets)) {
            Context context = getManager().getContext();
            if (context != null) {
    				String tag = getNowPlayingObject().getContentTag();
    				// The prompt label falls back to the artist name when the content tag is null
    				// or empty.
    				if (tag == null || tag.length() == 0) {
    					tag = getNowPlayingObject().getArtistName();
    				}
    				SelectPresetPositionFragment.OnFragmentInteractionListener listener = new SelectPresetPositionFragment.OnFragmentInteractionListener() {
    					public void onSlotSelected(int slot) {
    						// The slot chosen in the prompt is passed straight to the save.
    						_setPreset(slot);
    					}

                        @Override
                        public void onDeclinePreset() {
                            _setPreset(0);
                        }

                        // Moving to the next preset takes no action here.
                        @Override
                        public void onNextPreset() {
    						
    					}
                    };
    				SelectPresetPositionFragment.promptForPresetLocation(tag, 
    						getNowPlayingObject().getArtwork(),
    						R.drawable.ui_placeholder__browse_lists_spotify, 
    						getDevice().getPresetPositions(), context, listener);
            }
            else {
                _setPreset(0);
            }
        } else {
            _setPreset(0);
        }
    }
    
    /**
     * A LeoSpotifyPreset is created for the current product and saves at the given slot. A
     * successful response is ignored; an error is posted as INTERNAL_ERROR with its message.
     */
    private void _setPreset(final int preset) {
        LeoSpotifyPreset spotifyPreset = new LeoSpotifyPreset(getLeo().getLeoProduct());
        spotifyPreset.savePreset(preset, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject response, Throwable error) {
                if (error != null) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, UIHelperLeoSpotify.this, "savePreset failed: " + error.getMessage());
                }
            }
        });
    }

    @Override
    public void setLeftButtonState(Debounced button) {
        // The left button is always shown activated, regardless of preset state.
        button.setActivated(true);
    }

    @Override
    public String nowPlayingMessage() {
        return "";
    }

    @Override
    public String nowPlayingInputDescription() {
        return "Spotify";
    }

    @Override
    public String nowPlayingInputClass() {
        return "spotify";
    }

    private static final String CONTEXT_MENU_SPOTIFY = "CONTEXT_MENU_SPOTIFY";
    private static final String CONTEXT_MENU_HELP = "CONTEXT_MENU_HELP";

    private void createAndShowSpotifyPopup(View view) {
        ContextMenuOptions options = new ContextMenuOptions();
        // Only the label changes with whether the Spotify app is installed. Both entries share one
        // tag, so onOptionSelected handles either one with startOrDownloadSpotify.
        if (ThirdParty.AppId.SPOTIFY.isInstalled(NStreamApplication.getCurrentActivity())) {
            options.put(CONTEXT_MENU_SPOTIFY, R.string.ui_str_nstream_open_spotify, R.drawable.ic_spotify);
        }
        else {
            options.put(CONTEXT_MENU_SPOTIFY, R.string.ui_str_nstream_now_playing_get_spotify_free, R.drawable.ic_spotify);
        }
        options.put(CONTEXT_MENU_HELP, R.string.ui_str_nstream_setup_heading_help, R.drawable.ic_help);

        // The menu header uses an empty artwork URL and title, and shows only the placeholder
        // icon.
        ContextMenuContent contextMenu = new ContextMenuContent("Spotify", "", 
                R.drawable.ui_placeholder__browse_lists_spotify, 
                "", options);

        showContextMenu(view, view.getContext(), contextMenu);
    }

    private void showContextMenu(View view, Context context, ContextMenuContent content) {
        // Tablets get a popup anchored to the tapped view, and phones get a full-screen menu. In
        // both cases this helper is the listener.
        if (!NStreamApplication.isPhoneLayout()) {
            ContextMenuPopup.open(context, view, content, null, this, this);
        } else {
            ContextMenuWrapper.openFullScreenContextMenu(content, this, this);
        }
    }

    @Override
    public void onOptionSelected(String title, String tag) {
        // Tags not listed here are ignored.
        switch (tag) {
            case CONTEXT_MENU_SPOTIFY:
                ThirdParty.startOrDownloadSpotify(NStreamApplication.getCurrentActivity());
                break;
            case CONTEXT_MENU_HELP:
                SpotifyHelpActivity.start(NStreamApplication.getCurrentActivity(), -1);
                break;
            case CONTEXT_MENU_FAVOURITE:
                _setFavourite();
                break;
            default:
                break;
        }
    }

    @Override
    public void artworkTapped() {
        // Tapping the artwork launches Spotify, or starts its download; artworkTappable returns
        // true so these taps reach this method.
        ThirdParty.startOrDownloadSpotify(NStreamApplication.getCurrentActivity());
    }

    @Override
    public int nowPlayingInputIcon() {
        return R.drawable.ic_spotify;
    }

    @Override
    public boolean allowSeekToTime() { return false; }

    @Override
    public boolean artworkTappable() { return true; }
}
