/*
 * Drives the now-playing screen for an FM radio input. The constructor wraps the product in a
 * LeoInputFM, maps the preset, tune, step and frequency-group tags to this helper, and subscribes
 * to input changes. Change notifications, the ensureComplete result and every tune or step command
 * completion all call updateNowPlayingInfo. Up to four display rows are built from the station,
 * frequency, description and genre, skipping empty values, and scanning replaces them with a
 * tuning message. cleanUp removes the change listener.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoInputFM;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.browse.contextmenucontent.LeoContextMenuUtilities;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class UIHelperLeoFM extends UIHelperLeo {
    /**
     * FM input model; it is set before initHelperOnConnection so the listener and the completion
     * request have a target.
     */
    private LeoInputFM _input;

    UIHelperLeoFM(ProductId productId, Leo leo, final UIManager manager) {
        super(productId, leo, manager);
        _input = new LeoInputFM(leo.getLeoProduct());
        initHelperOnConnection();
    }

    public void initHelperOnConnection() {
        // Runs the superclass setup first, then adds the FM tags. FREQUENCY_GROUP has no branch of
        // its own in onClick, so its click is passed to super.onClick.
        super.initHelperOnConnection();
        _buttonActionDictionary.put("PRESET_BUTTON", this);
        _buttonActionDictionary.put("TUNE_UP", this);
        _buttonActionDictionary.put("TUNE_DOWN", this);
        _buttonActionDictionary.put("FREQUENCY_GROUP", this);
        _buttonActionDictionary.put("STEP_UP", this);
        _buttonActionDictionary.put("STEP_DOWN", this);
        _input.addOnChangeListener(_fmUpdated);
        _input.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean aBoolean, Throwable error) {
                updateNowPlayingInfo();
            }
        });
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        _input.removeOnChangeListener(_fmUpdated);
    }

    /**
     * Kept as a field so cleanUp can remove the exact listener instance that was added.
     */
    private LeoRootObject.OnSSEResult<LeoRootObject> _fmUpdated = new LeoRootObject.OnSSEResult<LeoRootObject>() {
        @Override
        public void result(LeoRootObject nstreamObject, JSONObject jsonObject, Throwable error) {
            updateNowPlayingInfo();
        }
    };

    /**
     * Shared completion callback for all scan and step commands; it refreshes the display once the
     * device answers and does not inspect the error.
     */
    private LeoRootObject.OnResult<Boolean> _cmdComplete = new LeoRootObject.OnResult<Boolean>() {
        public void result(Boolean aBoolean, Throwable error) {
            updateNowPlayingInfo();
        }
    };


    @Override
    public void onClick(View v) {
        Object action = v.getTag(R.id.title);
        if (action == "PRESET_BUTTON") {
            // The preset uses the station USSI from the FM input. When the item is not a
            // favourite, the user is prompted for a location if Presets are supported and a
            // context exists; otherwise the favourite flag is set, or cleared if it was already a
            // favourite.
            LeoUSSIObject presetObject = new LeoUSSIObject(_input.getStationUssi(), _input.getStation(), _input.getProductItem());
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
        } else if (action == "TUNE_UP") {
            // Each tune or step command refreshes the display once right away, and again through
            // _cmdComplete when the device replies.
            _input.scanUp(_cmdComplete);
            updateNowPlayingInfo();
        } else if (action == "TUNE_DOWN") {
            _input.scanDown(_cmdComplete);
            updateNowPlayingInfo();
        } else if (action == "STEP_UP") {
            _input.stepUp(_cmdComplete);
            updateNowPlayingInfo();
        } else if (action == "STEP_DOWN") {
            _input.stepDown(_cmdComplete);
            updateNowPlayingInfo();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareQueueView(convertView, parent, false);
        if (view != null) {
            TextView title = (TextView) view.findViewById(R.id.label1);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            // Clears the queue row's label, leaving only the FM background image in this row.
            if (title != null)
                title.setText("");
            ImageLoadGuard.setImageViewStyledResource(imageView, R.attr.ui__image_now_playing_background_fm);
        }
        return view;
    }

    @Override
    public String nowPlayingCombinedTitle() {
        LeoNowPlaying leoNowPlaying = getNowPlayingObject();
        // Without a station name the combined title falls back to the input's current frequency.
        // Otherwise, station "Station A" with description "Headlines" gives "Station A /
        // Headlines".
        String station = leoNowPlaying.getStation();
        String title = "";
        if (StringUtils.isEmpty(station))
            title = _input.getCurrentFrequency();
        else
        {
            title = station;
            String description = leoNowPlaying.getDescription();
            if (StringUtils.isEmpty(description) == false)
                title += " / " + description;
        }
        return title;
    }

    /**
     * Appends only non-null, non-empty values, so later rows move up to fill any gaps.
     */
    private void addNowPlayingMetadata(String value, ArrayList<String> data) {
        if (value != null && value.isEmpty() == false)
            data.add(value);
    }

    private String nowPlayingMetadata(int row) {
        // While scanning, row 0 shows the tuning text and every other row is empty. Otherwise rows
        // are taken from the list in order. With no station, frequency "98.5", description
        // "Headlines" and no genre, row 0 is "98.5", row 1 is "Headlines", and rows 2 and 3 are
        // empty.
        if (_input.getFMState() == LeoInputFM.FMState.SCANNING) {
            if (row == 0)
                return NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_tuning);
        } else {
            ArrayList<String> data = new ArrayList<>();
            LeoNowPlaying leoNowPlaying = getNowPlayingObject();
            addNowPlayingMetadata(leoNowPlaying.getStation(), data);
            addNowPlayingMetadata(getFrequency(), data);
            addNowPlayingMetadata(leoNowPlaying.getDescription(), data);
            addNowPlayingMetadata(leoNowPlaying.getGenre(), data);
            if (row < data.size())
                return data.get(row);
        }
        return "";
    }

    @Override
    public String nowPlayingTitle() {
        return nowPlayingMetadata(0);
    }

    @Override
    public String nowPlayingSubtitle() {
        return nowPlayingMetadata(1);
    }

    @Override
    public String nowPlayingSubtitle2() {
        return nowPlayingMetadata(2);
    }

    @Override
    public String nowPlayingSubtitle3() {
        return nowPlayingMetadata(3);
    }

    @Override
    public Drawable inputSmallBackgroundImage() {
        return ImageLoadGuard.getStyledDrawableResource(R.attr.ui__image_now_playing_background_fm);
    }

    private String getFrequency() {
        // Prefers the FM input's frequency and falls back to the now-playing object's value when
        // the input's is empty. The input's value must be non-null, because isEmpty is called on
        // it.
        String frequency = _input.getCurrentFrequency();
        if (frequency.isEmpty())
            frequency = getNowPlayingObject().getCurrentFrequency();
        return frequency;
    }

    @Override
    public PresetButtonState presetButtonState() {
        // Only the SCANNING state hides the preset button; any other FM state shows it as on or
        // off according to the manager's favourite flag.
        if (_input.getFMState() == LeoInputFM.FMState.SCANNING)
            return PresetButtonState.HIDDEN;
        boolean bFav = getManager().isFavourite();
        if (bFav)
            return PresetButtonState.ON;
        else
            return PresetButtonState.OFF;
    }
}
