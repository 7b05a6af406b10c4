/*
 * Drives the now-playing screen for a DAB radio input. The constructor wraps the device product in
 * a LeoInputDAB, maps the preset and big-button tags to this helper, and subscribes to input
 * changes. Each change, and the result of ensureComplete, asks the manager to refresh now-playing
 * info. Titles, subtitles, the big button and the preset button all come from the input's DAB
 * state combined with the shared now-playing object. Clicks either store or remove the station as
 * a preset or favourite, or start a rescan, and cleanUp detaches the change listener.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoInputDAB;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.browse.contextmenucontent.LeoContextMenuUtilities;
import com.ralbenor.util.StringUtils;

import org.json.JSONObject;

public class UIHelperLeoDAB extends UIHelperLeo {
    /**
     * DAB input model for the device's product; it is created in the constructor and read by every
     * title and button method below.
     */
    private LeoInputDAB _input;

    UIHelperLeoDAB(ProductId productId, Leo leo, final UIManager manager) {
        super(productId, leo, manager);
        // _input must exist before initHelperOnConnection runs, because that method attaches the
        // listener and requests completion on it.
        _input = new LeoInputDAB(leo.getLeoProduct());
        initHelperOnConnection();
    }

    /**
     * Maps the two button tags to this helper so their clicks reach onClick, then subscribes to
     * changes. The ensureComplete callback refreshes the display whether or not it succeeded,
     * since the error is not inspected.
     */
    public void initHelperOnConnection() {
        _buttonActionDictionary.put("PRESET_BUTTON", this);
        _buttonActionDictionary.put("BIG_BUTTON", this);
        registerForNotifications();
        _input.addOnChangeListener(_updater);
        _input.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean aBoolean, Throwable error) {
                getManager().updateNowPlayingInfo();
            }
        });
    }

    @Override
    public void cleanUp() {
        // Detaches the same listener instance added in initHelperOnConnection, so the input stops
        // refreshing this helper.
        _input.removeOnChangeListener(_updater);
        super.cleanUp();
    }

    /**
     * Kept as a field so removeOnChangeListener receives the exact object that was added.
     */
    private LeoRootObject.OnSSEResult<LeoRootObject> _updater = new LeoRootObject.OnSSEResult<LeoRootObject>() {
        @Override
        public void result(LeoRootObject leoObject, JSONObject json, Throwable error) {
            getManager().updateNowPlayingInfo();
        }
    };

    @Override
    public void onClick(View v) {
        // The action name is stored as a view tag under R.id.title and matched against the tag
        // strings registered in initHelperOnConnection.
        Object action = v.getTag(R.id.title);
        if (action == "PRESET_BUTTON") {
            // Builds a preset describing the current DAB station from the input's current, station
            // and product item values.
            LeoUSSIObject presetObject = new LeoUSSIObject(_input.getCurrent(), _input.getStation(), _input.getProductItem());
            // If the item is not yet a favourite, the user is asked where to store it on devices
            // with the Presets capability and an available context; otherwise it is simply marked
            // as a favourite. If it is already a favourite, it is unmarked.
            boolean bFav = getManager().isFavourite();
            if (bFav == false) {
                if (getLeo().getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.Presets)) {
                    Context context = getManager().getContext();
                    if (context != null) {
                        LeoContextMenuUtilities.promptForPresetLocation(presetObject, getLeo(), context);
                    } else
                        // Fallback, just add to favourites
                        presetObject.setFavourite(true);
                }
                else
                    presetObject.setFavourite(true);
            }
            else {
                presetObject.setFavourite(false);
            }
        } else if (action == "BIG_BUTTON") {
            _bigButtonPressed();
        }
        else
            super.onClick(v);
    }

    private void _bigButtonPressed() {
        // The big button only appears when no stations are known, so pressing it starts a new
        // scan.
        _input.rescan();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareQueueView(convertView, parent, false);
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            ImageLoadGuard.setImageViewStyledResource(imageView, R.attr.ui__image_now_playing_background_dab);
        }
        return view;
    }

    @Override
    public boolean showBigButton() {
        // The big button shows only while playing with a total count of zero. PLAYING with 0
        // stations gives true; PLAYING with 12 stations, or any other state, gives false.
        if (_input.getDABState() == LeoInputDAB.DABState.PLAYING) {
            if (_input.getTotalCount() == 0)
                return true;
        }
        return false;
    }

    @Override
    public String bigButtonTitle() {
        return NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_no_stations);
    }

    @Override
    public String nowPlayingCombinedTitle() {
        // Any non-PLAYING state shows the tuning text, and a scan state of 0 shows the no-stations
        // text. Otherwise the station and description are joined with " / ", e.g. "Station A /
        // Headlines", or a no-station string is shown when the station is empty.
        LeoNowPlaying leoNowPlaying = getNowPlayingObject();
        String title = "";
        if (_input.getDABState() != LeoInputDAB.DABState.PLAYING) {
            title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_tuning);
        }
        else if (_input.getScanState() == 0)
        {
            title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_no_stations);
        }
        else {
            String station = leoNowPlaying.getStation();
            String description = leoNowPlaying.getDescription();
            if (StringUtils.isEmpty(station)) {
                title = NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_streaming_input_no_station);
            } else {
                title = station;
                if (StringUtils.isEmpty(description) == false) {
                    title += " / " + description;
                }
            }
        }
        return title;
    }
    @Override
    public String nowPlayingTitle() {
        String title = "";
        // Outside PLAYING the title is the tuning text; while playing it is the raw station value,
        // with no fallback when that is empty.
        if (_input.getDABState() != LeoInputDAB.DABState.PLAYING)
            title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_tuning);
        else {
            LeoNowPlaying leoNowPlaying = getNowPlayingObject();
            title = leoNowPlaying.getStation();
        }
        return title;
    }

    /**
     * Treats a null genre, or "unknown" in any letter case, as absent and returns an empty string.
     */
    private String getGenre() {
        String genre = getNowPlayingObject().getGenre();
        if (genre == null || genre.equalsIgnoreCase("unknown"))
            genre = "";
        return genre;
    }
    @Override
    public String nowPlayingSubtitle() {
        // While scanning, the subtitle is the scan progress cast to int followed by "%", e.g.
        // "42%". Otherwise it is the description, or the genre when the description is null or
        // empty.
        if (_input.getDABState() == LeoInputDAB.DABState.SCANNING)
            return "" + (int)_input.getScanProgress() + "%";
        else {
            String title = getNowPlayingObject().getDescription();
            if (title == null || title.isEmpty())
                title = getGenre();
            return title;
        }
    }

    @Override
    public String nowPlayingSubtitle2() {
        // Genre is shown here only when the subtitle already holds a non-empty description, so it
        // never repeats the genre fallback used there. During scanning it is empty.
        String description = getNowPlayingObject().getDescription();
        return _input.getDABState() != LeoInputDAB.DABState.SCANNING && description != null && description.isEmpty() == false ? getGenre() : "";
    }

    @Override
    public PresetButtonState presetButtonState() {
        // The preset button is hidden in any non-PLAYING state; otherwise it reflects whether the
        // manager reports the item as a favourite.
        if (_input.getDABState() != LeoInputDAB.DABState.PLAYING)
            return PresetButtonState.HIDDEN;
        boolean bFav = getManager().isFavourite();
        if (bFav)
            return PresetButtonState.ON;
        else
            return PresetButtonState.OFF;
    }

}
