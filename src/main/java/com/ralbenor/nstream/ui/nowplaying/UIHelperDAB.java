/*
 * Drives the now-playing screen for the DAB radio input on top of UIHelperUniti. When a
 * UnitiDABInputHelper is current, it maps the preset and big-button keys and subscribes to
 * input-helper updates. Each update decides whether the big button gets a rescan handler. The
 * title methods build text from the station name, the radio text, the genre and the scan progress,
 * and fall back to fixed strings while scanning or when no stations exist. The preset button
 * either toggles the station's preset state or opens the preset-location prompt.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.uniti.UnitiDABInputHelper;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.util.StringUtils;

public class UIHelperDAB extends UIHelperUniti {

    /**
     * This is null when the current input is not DAB, and most text methods then return empty
     * strings.
     */
    protected UnitiDABInputHelper _inputHelper;

    protected UIHelperDAB(ProductId productId, UIManager parentUIManager) {
        super(productId, parentUIManager);
        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        UnitiInputHelper inputHelper = getUCM().getCurrentInputHelper();
        if (!(inputHelper instanceof UnitiDABInputHelper)) {
            _inputHelper = null;
            _buttonActionDictionary.clear();
        } else {
            _inputHelper = (UnitiDABInputHelper) inputHelper;
            _buttonActionDictionary.put("PRESET_BUTTON", this);
            _buttonActionDictionary.put("BIG_BUTTON", this);

            registerForNotifications();
        }
    }

    @Override
    protected void registerForNotifications() {
        super.registerForNotifications();
        // This adds DAB's update notification to whatever the superclass registers. cleanUp
        // removes the same type, so the two calls must stay paired.
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
    }

    @Override
    public void cleanUp() {
        // The DAB-specific receiver is removed before the superclass cleanup runs.
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
        super.cleanUp();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        super.onReceive(notification);

        // Only INPUT_HELPER_DID_UPDATE changes the big button. Every notification is passed to the
        // superclass first.
        if (notification.getType() == UnitiLibNotification.INPUT_HELPER_DID_UPDATE) {
            _inputHelperDidUpdate();
        }
    }

    @Override
    public void onClick(View view) {
        Object itemTag = view.getTag(R.id.title);
        if (itemTag == "PRESET_BUTTON") {
            // On non-Muso platforms the prompt opens only when no free preset number exists
            // (getNextFreePresetNumber() is 0) and the station is not a preset. On Muso it opens
            // whenever the station is not a preset. For example, on a non-Muso platform with free
            // slot 3, mustCreatePreset is false, so the press toggles the preset state instead.
            final boolean giveLegacyEmptyPresetIndicationVsNextPresetSlot = !getUCM().isMusoPlatform();
            boolean mustCreatePreset = (giveLegacyEmptyPresetIndicationVsNextPresetSlot ? getUCM().getPresetsHelper().getNextFreePresetNumber() == 0 : false);

            if ((mustCreatePreset || !giveLegacyEmptyPresetIndicationVsNextPresetSlot) && _inputHelper.presetState() == UnitiDABInputHelper.DABPreset.OFF) {
                LegacyPresetPrompt.promptForPresetLocationForStation(_inputHelper.getStationName(), nowPlayingImageURL(), getManager().getActivity(), getUCM().getPresetsHelper(), mustCreatePreset, getUCM().isMusoPlatform());
            } else {
                _inputHelper.togglePresetState();
            }
        } else if (itemTag == "BIG_BUTTON") {
            _bigButtonPressed();
        } else {
            super.onClick(view);
        }
    }

    //
    //    Input helper
    //

    private void _inputHelperDidUpdate() {
        // The big button gets a rescan handler only while the helper reports NO_STATIONS. In every
        // other state the handler is set to null, which takes the action off.
        if ((null != _inputHelper) &&
                (_inputHelper.getDABStatus() == UnitiDABInputHelper.DABStatus.NO_STATIONS)) {
            setControlHandler(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _bigButtonPressed();
                }
            }, "BIG_BUTTON", true);
        } else {
            setControlHandler(null, "BIG_BUTTON", true);
        }
    }

    //
    //    Big button action
    //

    private void _bigButtonPressed() {
        // A rescan is requested only when a DAB helper is present, so a press after a switch to
        // another input does nothing.
        if (null != _inputHelper) {
            _inputHelper.rescanPressed();
        }
    }

    //
    //    Helper methods
    //

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the shared queue row and shows the DAB background image.
        View view = prepareQueueView(convertView, parent, false);
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            ImageLoadGuard.setImageViewStyledResource(imageView, R.attr.ui__image_now_playing_background_dab);
        }
        return view;
    }

    @Override
    public boolean showBigButton() {
        // The big button is shown only when no stations are available, matching the state in which
        // it gets a rescan handler.
        return (_inputHelper.getDABStatus() == UnitiDABInputHelper.DABStatus.NO_STATIONS);
    }

    @Override
    public String bigButtonTitle() {
        return NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_no_stations);
    }

    @Override
    public String nowPlayingCombinedTitle() {
        // The order of precedence is: no stations, then scanning (the tuning text plus " / genre"
        // when a genre exists), then the station name. For example, station "X" with radio text
        // "Y" gives "X / Y". An empty station name gives the no-station string with no radio text.
        String combinedTitle;
        if (null == _inputHelper) {
            combinedTitle = "";
        } else {
            UnitiDABInputHelper.DABStatus status = _inputHelper.getDABStatus();
            if (status == UnitiDABInputHelper.DABStatus.NO_STATIONS) {
                combinedTitle = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_no_stations);
            } else if (_inputHelper.getScanningProgress() != 0) {
                String genre = _inputHelper.getStationGenre();
                combinedTitle = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_tuning);
                if (!StringUtils.isEmpty(genre)) {
                    combinedTitle = combinedTitle + " / " + genre;
                }
            } else {
                combinedTitle = _inputHelper.getStationName();
                String radioText = _inputHelper.getRadioText();
                if (StringUtils.isEmpty(combinedTitle)) {
                    combinedTitle = NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_streaming_input_no_station);
                } else if (!StringUtils.isEmpty(radioText)) {
                    combinedTitle = combinedTitle + " / " + radioText;
                }
            }
        }
        return combinedTitle;
    }

    @Override
    public String nowPlayingTitle() {
        // This stays empty while a scan is running. Otherwise the radio text is used, or the
        // superclass title when the radio text is empty.
        String title = "";
        if (null != _inputHelper) {
            if (_inputHelper.getScanningProgress() == 0) {
                title = _inputHelper.getRadioText();
                if (StringUtils.isEmpty(title)) {
                    title = super.nowPlayingTitle();
                }
            }
        }
        return title;
    }

    @Override
    public String nowPlayingSubtitle() {
        // Shows the tuning text while the scan progress is not zero, and the station name
        // otherwise.
        String nowPlayingSubtitle = "";
        if (null == _inputHelper) {
        } else if (_inputHelper.getScanningProgress() != 0) {
            nowPlayingSubtitle = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_dab_tuning);
        } else {
            nowPlayingSubtitle = _inputHelper.getStationName();
        }
        return nowPlayingSubtitle;
    }

    @Override
    public String nowPlayingSubtitle2() {
        String nowPlayingSubtitle2 = "";
        if (null == _inputHelper) {
        } else if (_inputHelper.getScanningProgress() != 0) {
            // Both branches return the station genre.
            nowPlayingSubtitle2 = _inputHelper.getStationGenre();
        } else {
            nowPlayingSubtitle2 = _inputHelper.getStationGenre();
        }
        return nowPlayingSubtitle2;
    }

    @Override
    public UIHelper.PresetButtonState presetButtonState() {
        UIHelper.PresetButtonState state;
        if (null == _inputHelper) {
            state = UIHelper.PresetButtonState.HIDDEN;
        } else {
            UnitiDABInputHelper.DABStatus status = _inputHelper.getDABStatus();
            UnitiDABInputHelper.DABPreset presetFound = _inputHelper.presetState();
            // The button is hidden while scanning, when no stations exist, and when the preset
            // state is neither ON nor OFF. Otherwise it shows the ON or OFF state.
            if ((status == UnitiDABInputHelper.DABStatus.SCANNING) ||
                    (status == UnitiDABInputHelper.DABStatus.NO_STATIONS)) {
                state = UIHelper.PresetButtonState.HIDDEN;
            } else if (presetFound == UnitiDABInputHelper.DABPreset.ON) {
                state = UIHelper.PresetButtonState.ON;
            } else if (presetFound == UnitiDABInputHelper.DABPreset.OFF) {
                state = UIHelper.PresetButtonState.OFF;
            } else {
                state = UIHelper.PresetButtonState.HIDDEN;
            }
        }
        return state;
    }
}
