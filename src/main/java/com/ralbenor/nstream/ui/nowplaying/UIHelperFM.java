/*
 * Drives the now-playing screen for the FM input. When a UnitiFMInputHelper is current, it maps
 * the preset, tune and frequency keys to this object's onClick, which tunes or handles presets.
 * The text methods prefer the station name and radio text and fall back to the frequency. The
 * preset button state follows the helper's FM preset state, and a missing helper counts as
 * unknown.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.uniti.UnitiFMInputHelper;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.util.StringUtils;

public class UIHelperFM extends UIHelperUniti implements View.OnClickListener {

    /**
     * This is null when the current input is not FM, and the text methods then return empty
     * strings.
     */
    protected UnitiFMInputHelper _inputHelper;

    protected UIHelperFM(ProductId productId, UIManager parentUIManager) {
        super(productId, parentUIManager);
        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        UnitiInputHelper inputHelper = getUCM().getCurrentInputHelper();
        if (!(inputHelper instanceof UnitiFMInputHelper)) {
            _inputHelper = null;
            _buttonActionDictionary.clear();
        } else {
            _inputHelper = (UnitiFMInputHelper) inputHelper;
            _buttonActionDictionary.put("PRESET_BUTTON", this);
            _buttonActionDictionary.put("TUNE_UP", this);
            _buttonActionDictionary.put("TUNE_DOWN", this);
            // FREQUENCY_GROUP is registered, but onClick has no branch for it, so its clicks reach
            // the superclass.
            _buttonActionDictionary.put("FREQUENCY_GROUP", this);
        }
    }

    @Override
    public void onClick(View view) {
        Object itemTag = view.getTag(R.id.title);
        if (itemTag == "PRESET_BUTTON") {

            // This uses the same prompt rule as DAB: on non-Muso platforms the prompt opens only
            // when no free preset number exists, and on Muso it opens whenever the station is not
            // a preset. The label is the station name, or the frequency when the name is empty.
            final boolean giveLegacyEmptyPresetIndicationVsNextPresetSlot = !getUCM().isMusoPlatform();
            boolean mustCreatePreset = (giveLegacyEmptyPresetIndicationVsNextPresetSlot ? getUCM().getPresetsHelper().getNextFreePresetNumber() == 0 : false);

            if ((mustCreatePreset || !giveLegacyEmptyPresetIndicationVsNextPresetSlot) && _inputHelper.getPresetState() == UnitiFMInputHelper.FMPreset.OFF) {
                LegacyPresetPrompt.promptForPresetLocationForStation(!StringUtils.isEmpty(_inputHelper.getStationName()) ? _inputHelper.getStationName() : _inputHelper.getCurrentFrequency(),
                        nowPlayingImageURL(), getManager().getActivity(), getUCM().getPresetsHelper(), mustCreatePreset, getUCM().isMusoPlatform());
            } else {
                _inputHelper.togglePresetState();
            }
        } else if (itemTag == "TUNE_UP") {
            _inputHelper.tuneUpPressed();
        } else if (itemTag == "TUNE_DOWN") {
            _inputHelper.tuneDownPressed();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareQueueView(convertView, parent, false);
        if (null != view) {
            TextView textView = (TextView) view.findViewById(R.id.label1);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            if (textView != null) {
                textView.setText("");
            }
            ImageLoadGuard.setImageViewStyledResource(imageView, R.attr.ui__image_now_playing_background_fm);
        }
        return view;
    }

    @Override
    public String nowPlayingCombinedTitle() {
        // With no station name, the frequency alone is shown and any radio text is dropped. With a
        // name, " / radio text" is added when the radio text is present.
        String combinedTitle;
        if (null == _inputHelper) {
            combinedTitle = "";
        } else {
            combinedTitle = _inputHelper.getStationName();
            if (StringUtils.isEmpty(combinedTitle)) {
                combinedTitle = _inputHelper.getCurrentFrequency();
            } else {
                String radioText = _inputHelper.getRadioText();
                if (!StringUtils.isEmpty(radioText)) {
                    combinedTitle = combinedTitle + " / " + radioText;
                }
            }
        }
        return combinedTitle;
    }

    @Override
    public String nowPlayingTitle() {
        String title;
        if (null == _inputHelper) {
            title = "";
        } else {
            // The radio text comes first, and the superclass title is used when the radio text is
            // empty.
            title = _inputHelper.getRadioText();
            if (StringUtils.isEmpty(title)) {
                title = super.nowPlayingTitle();
            }
        }
        return title;
    }

    @Override
    public String nowPlayingSubtitle() {
        String nowPlayingSubtitle;
        if (null == _inputHelper) {
            nowPlayingSubtitle = "";
        } else if (_inputHelper.getTuningStatus() == UnitiFMInputHelper.FMTuningStatus.LOCKED) {
            nowPlayingSubtitle = _inputHelper.getStationName();
        } else {
            nowPlayingSubtitle = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_tuning);
        }
        return nowPlayingSubtitle;
    }

    @Override
    public String nowPlayingSubtitle2() {
        String nowPlayingSubtitle2 = null;
        if (null == _inputHelper) {
            nowPlayingSubtitle2 = "";
        } else {
            nowPlayingSubtitle2 = _inputHelper.getStationGenre();
        }
        return nowPlayingSubtitle2;
    }

    /**
     * These are the timestamp and last value used by nowPlayingSubtitle3. A zero timestamp means
     * that nothing has been fetched yet.
     */
    private long lastBufferUpdate = 0;
    private String cachedBufferInfo;

    @Override
    public String nowPlayingSubtitle3() {
        // The first call records the time and fetches the superclass value.
        if (lastBufferUpdate == 0) {
            lastBufferUpdate = System.currentTimeMillis();
            cachedBufferInfo = super.nowPlayingSubtitle3();
        }
        if ((System.currentTimeMillis() + 1000) > lastBufferUpdate) {
            lastBufferUpdate = System.currentTimeMillis();
        } else {
            if (cachedBufferInfo != null) {
                return cachedBufferInfo;
            }
        }
        // pad with whitespace on both sides
        cachedBufferInfo = "              " + super.nowPlayingSubtitle3() + "              ";
        return cachedBufferInfo;
    }

    @Override
    public Drawable inputSmallBackgroundImage() {
        // The small background uses the same styled FM image as the row view.
        return ImageLoadGuard.getStyledDrawableResource(R.attr.ui__image_now_playing_background_fm);
    }

    @Override
    public String frequency() {
        String frequency;
        if (null == _inputHelper) {
            frequency = "";
        } else {
            frequency = _inputHelper.getCurrentFrequency();
        }
        return frequency;
    }

    @Override
    public UIHelper.PresetButtonState presetButtonState() {
        UIHelper.PresetButtonState preset;
        // A missing helper is treated as UNKNOWN, so the button is hidden. Only ON and OFF make it
        // visible.
        UnitiFMInputHelper.FMPreset presetFound = (null == _inputHelper) ? UnitiFMInputHelper.FMPreset.UNKNOWN : _inputHelper.getPresetState();
        switch (presetFound) {
            case ON:
                preset = UIHelper.PresetButtonState.ON;
                break;
            case OFF:
                preset = UIHelper.PresetButtonState.OFF;
                break;
            case UNKNOWN:
            default:
                preset = UIHelper.PresetButtonState.HIDDEN;
                break;
        }
        return preset;
    }

}
