/*
 * Adapts the now-playing screen to an internet radio source on a Leo device. The constructor
 * replaces the inherited button map so that the radio controls route back to this helper, and
 * onClick dispatches on each view's tag. toggleFave adds a favourite, or removes one after
 * checking through the presets and alarms use cases whether an alarm still uses its preset. The
 * display getters prefer live-stream metadata and fall back to UIHelperLeo when a value is empty.
 * Many choices depend on isLive(): live streams get no seeking and no play button, and may get a
 * stop/resume big button instead.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.prirador.domain.entities.ids.IRadioId;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.usecases.AlarmsUseCases;
import com.prirador.domain.usecases.PresetsUseCases;
import com.ralbenor.audiometadata.core.NaimIdentifyBodger;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.leo.LeoRadioObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.DeleteAlarmPresetDialogFragment;
import com.ralbenor.nstream.ui.browse.contextmenucontent.LeoContextMenuUtilities;
import com.ralbenor.util.StringUtils;

import java.util.Collection;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class UIHelperLeoRadio extends UIHelperLeo {
    private static final String TAG = "UIHelperLeoRadio";
    /**
     * Koin resolves these lazily on the first getValue(). Being static, they are shared by every
     * radio helper instance.
     */
    private static final Lazy<PresetsUseCases> presetsUseCases = KoinJavaComponent.inject(PresetsUseCases.class);
    private static final Lazy<AlarmsUseCases> alarmsUseCases = KoinJavaComponent.inject(AlarmsUseCases.class);

    UIHelperLeoRadio(ProductId keyForHelper, Leo leoDevice, UIManager topManager) {
        super(keyForHelper, leoDevice, topManager);
        // Clearing first drops every entry inherited from UIHelperLeo, so only the controls listed
        // below are handled here.
        _buttonActionDictionary.clear();
        _buttonActionDictionary.put("PRESET_BUTTON", this);
        _buttonActionDictionary.put("PLAY_BUTTON", this);
        _buttonActionDictionary.put("BIG_BUTTON", this);
        _buttonActionDictionary.put("MULTIROOM_BUTTON", this);
        _buttonActionDictionary.put("PROGRESS_CONTROL", this);
        // Liveness is read only once, at construction. If the stream later becomes live or stops
        // being live, this entry is not updated, although showLeftButton is re-evaluated each
        // time.
        if (!getNowPlayingObject().isLive()) {
            _buttonActionDictionary.put("LEFT_BUTTON", this);
        }
        setupVolControl();
    }

    @Override
    public boolean shouldShowMultiroomButton() {
        // The multiroom button is shown unless access protection restricts multiroom.
        return !_accessProtected.getMultiRoom();
    }

    @Override
    public void performLayout(Collection<View> layoutGroup, boolean animate) {
        super.performLayout(layoutGroup, animate);
        // Running after super.performLayout means the play button stays hidden whatever the base
        // layout set.
        getManager().showControl(false, false, "PLAY_BUTTON", animate);
    }

    @Override
    public void onClick(View v) {
        // Tags are compared by reference, which matches when the tag was set from the same
        // interned string literal.
        Object clickedTag = v.getTag(R.id.title);
        // With no Leo product nothing is handled, because toggleFave and the inherited handlers
        // dereference it.
        if (getLeo().getLeoProduct() == null) return;

        if (clickedTag == "PRESET_BUTTON" || clickedTag == "LEFT_BUTTON") {
            toggleFave();
        } else
            if (clickedTag == "PLAY_BUTTON") {
                // Only Playing, Paused and Stopped toggle playback; any other state, such as
                // Connecting, ignores the tap.
                switch (getNowPlayingObject().getTransportStateEnum()) {
                    case Playing:
                    case Paused:
                    case Stopped:
                        getNowPlayingObject().playPause(null);
                        break;
                }
            } else
                if (clickedTag == "BIG_BUTTON") {
                    // The big button toggles the stream: playing stops it, and any other state
                    // resumes it.
                    if (playState()) {
                        getNowPlayingObject().stopRadio(null);
                    } else {
                        getNowPlayingObject().resumeRadio(null);
                    }
                } else {
                    super.onClick(v);
                }
    }

    /**
     * Adding a favourite goes through a preset-location prompt when the device has the Presets
     * capability and a context exists; otherwise the station is flagged as a favourite directly.
     * Removing one first looks up the preset for this station. If an alarm uses that preset, a
     * delete dialog is shown instead of unfavouriting; otherwise the favourite flag is cleared.
     */
    private void toggleFave() {
        LeoRadioObject leoRadio = getNowPlayingObject().getRadioObject();
        if (leoRadio == null) return;

        if (!leoRadio.isFavourite()) {
            if (getLeo().getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.Presets)) {
                Context context = getManager().getContext();
                if (context != null) {
                    LeoContextMenuUtilities.promptForPresetLocation(leoRadio,  getLeo(), context);
                }
                else  {
                    leoRadio.setFavourite(true);
                }
            } else {
                leoRadio.setFavourite(true);
            }
        }
        else {
            // The preset lookup is keyed by a radio id built from the station's USSI and this
            // product's id.
            IRadioId radioId = NaimIdentifyBodger.INSTANCE.iRadioId(leoRadio.getUssi(),
                    getProductId(), false);
            presetsUseCases.getValue().getPreset(getProductId(), radioId, preset -> {
                if (preset != null) {
                    // When the alarm check reports true, the favourite flag is left as it is and
                    // the decision passes to DeleteAlarmPresetDialogFragment.
                    alarmsUseCases.getValue().alarmSet(getProductId(), preset, isSet -> {
                        if (isSet) {
                            FragmentManager fm = NStreamApplication.getCurrentActivity().getSupportFragmentManager();
                            DeleteAlarmPresetDialogFragment dialog = new DeleteAlarmPresetDialogFragment();
                            dialog.show(fm, null);
                        } else {
                            leoRadio.setFavourite(false);
                        }
                    // The callbacks are Kotlin function types, so they must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
                } else {
                    leoRadio.setFavourite(false);
                }
        return Unit.INSTANCE;
    });
}
    }

    @Override
    public boolean showLeftButton() {
        // This matches the constructor, which registers LEFT_BUTTON only for non-live content.
        return !getNowPlayingObject().isLive();
    }

    @Override
    public UIHelper.PresetButtonState presetButtonState() {
        // The preset button is hidden for non-live content. For a live stream it shows ON or OFF
        // from the manager's favourite state.
        if (!getNowPlayingObject().isLive()) {
            return UIHelper.PresetButtonState.HIDDEN;
        }
        boolean fave = getManager().isFavourite();
        return (fave ? UIHelper.PresetButtonState.ON : UIHelper.PresetButtonState.OFF);
    }

    @Override
    public boolean enablePresetButton() {
        // The preset button is enabled unless radio favourites are access-protected.
        return !_accessProtected.getRadioFavourites();
    }

    @Override
    public String nowPlayingTitle() {
        // A live stream shows its own title; if that title is empty, or the content is not live,
        // the inherited title is used.
        if (getNowPlayingObject().isLive()) {
                String title = getNowPlayingObject().getTitle();
                if (StringUtils.isEmpty(title)) {
                    return super.nowPlayingTitle();
                } else {
                    return title;
                }
        } else {
            return super.nowPlayingTitle();
        }
    }

    @Override
    public String nowPlayingSubtitle() {
        // Live streams use the station name as the subtitle, falling back to the inherited
        // subtitle when it is empty.
        if (getNowPlayingObject().isLive()) {
            String station = getNowPlayingObject().getStation();
            if(StringUtils.isEmpty(station)) {
                return super.nowPlayingSubtitle();
            } else {
                return station;
            }
        } else {
            return super.nowPlayingSubtitle();
        }
    }

    @Override
    public String nowPlayingSubtitle2() {
        // For example, country "UK" with genre "Jazz" gives "UK - Jazz", genre alone gives "Jazz",
        // and neither value falls back to the inherited second subtitle.
        if (getNowPlayingObject().isLive()) {
            String ret = null;
            String country = getNowPlayingObject().getCountry();
            String genre = getNowPlayingObject().getGenre();
            if (!StringUtils.isEmpty(country) && !StringUtils.isEmpty(genre)){
                ret = country + " - " + genre;
            } else {
                if (StringUtils.isEmpty(country)){
                    if (!StringUtils.isEmpty(genre)) {
                        ret = genre;
                    }
                } else {
                    ret = country;
                }
            }
            if (StringUtils.isEmpty(ret)) {
                return super.nowPlayingSubtitle2();
            }
            else return ret;
        } else {
            return super.nowPlayingSubtitle2();
        }
    }

    @Override
    public String nowPlayingImageURL() {
        // The radio's own artwork URL wins, and the inherited URL is used only when it is empty.
        String ret = getNowPlayingObject().getArtwork();
        if (StringUtils.isEmpty(ret)){
            ret = super.nowPlayingImageURL();
        }
        return ret;
    }

    @Override
    public boolean allowSeekToTime() {
        return !getNowPlayingObject().isLive();
    }

    @Override
    public boolean shouldShowProgressBar() {
        // The progress bar appears only for a positive duration; a zero or negative duration hides
        // it.
        return (getNowPlayingObject().getDuration() > 0);
    }

    @Override
    public boolean showPlayButton() {
        return !(getNowPlayingObject().isLive());
    }

    @Override
    public String bigButtonTitle() {
        Context resContext = NStreamApplication.getResourceContext();
        // Playing gives the stop label, and Connecting gives the pending label followed by a
        // lower-cased please-wait label. Stopped or paused gives the reconnect label. Any other
        // state reports the station as unavailable.
        if (playState()) {
            return resContext.getString(R.string.ui_str_nstream_streaming_input_stop);
        } else {
            if (getNowPlayingObject().getTransportStateEnum() == LeoNowPlaying.TransportState.Connecting) {
                return resContext.getString(R.string.ui_str_nstream_pending) + " , " + resContext.getString(R.string.ui_str_nstream_setup_please_wait).toLowerCase();
            } else if (stoppedState() || pausedState()) {
                return resContext.getString(R.string.ui_str_unitilib_streaming_input_press_to_reconnect);
            } else {
                return resContext.getString(R.string.ui_str_nstream_streaming_input_station_unavailable);
            }
        }
    }

    @Override
    public boolean showBigButton() {
        LeoNowPlaying np = getNowPlayingObject();
        // The big button appears only for a live stream whose device reports both restriction
        // flags and where neither stop nor resume is restricted.
        return (np.isLive() && np.hasRestrictStop() && np.hasRestrictResume() && !np.isStopRestricted() && ! np.isResumeRestricted());
    }

    @Override
    public boolean shouldShowNowPlayingMessage() { return true; }
}
