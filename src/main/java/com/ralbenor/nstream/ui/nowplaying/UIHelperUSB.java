/*
 * Supplies the now-playing screen's text, play state and transport-button handling for the USB
 * input by reading a UnitiBCInputHelper taken from the connection manager. initHelperOnConnection
 * runs from the constructor and must succeed before the other methods show anything, because each
 * one falls back to empty text, false or zero while _inputHelper is null. Button clicks arrive
 * through onClick and are forwarded to the helper. nowPlayingMessage and playState also keep small
 * pieces of state (the connecting flags and the last play state) between calls.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.uniti.UnitiBCInputHelper;
import com.ralbenor.uniti.UnitiBCInputHelper.BCInputState;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UIHelperUSB extends UIHelperUniti implements View.OnClickListener {
    private static final String TAG = "UIHelperBC";

    /**
     * Set when a PleaseWait state directly follows a Connecting state, and cleared by the error,
     * message and default branches of nowPlayingMessage.
     */
    protected boolean _stayConnecting;
    /**
     * True only between a Connecting state and the next state that nowPlayingMessage resets it in.
     */
    protected boolean _lastStateConnecting;
    /**
     * Cached result of playState, seeded in initHelperOnConnection and kept unchanged while the
     * input is in a state that gives no transport information.
     */
    protected boolean _lastPlayState;
    /**
     * Null whenever the current input helper is not a UnitiBCInputHelper, and every method below
     * checks for that.
     */
    protected UnitiBCInputHelper _inputHelper;

    protected UIHelperUSB(ProductId tag, UIManager manager) {
        super(tag, manager);
        initHelperOnConnection();
    }

    /**
     * Rebuilds the helper reference and the button map from the current input. For a non-BC helper
     * the map is emptied, so this class no longer receives any button actions. For a BC helper
     * this object is registered as the handler for each transport key, and the play state is
     * seeded from the live transport state.
     */
    @Override
    public void initHelperOnConnection() {
        UnitiInputHelper inputHelper = getUCM().getCurrentInputHelper();
        if (!(inputHelper instanceof UnitiBCInputHelper)) {
            _inputHelper = null;
            _buttonActionDictionary.clear();
            return;
        }
        _inputHelper = (UnitiBCInputHelper)inputHelper;
        _buttonActionDictionary.put("MULTIROOM_BUTTON", this);
        _buttonActionDictionary.put("PLAY_BUTTON", this);
        _buttonActionDictionary.put("NEXT_BUTTON", this);
        _buttonActionDictionary.put("PREV_BUTTON", this);
        _buttonActionDictionary.put("RANDOM_BUTTON", this);
        _buttonActionDictionary.put("REPEAT_BUTTON", this);
        _buttonActionDictionary.put("PROGRESS_CONTROL", this);
        _lastPlayState = _inputHelper.transportState() == UnitiBCInputHelper.BCTransportState.Playing;
    }

    // listener
    @Override
    public void onClick(View v) {
        // The action key is stored on the view under the R.id.title tag key. It is compared by
        // reference against the same string constants that initHelperOnConnection registers.
        Object tag = v.getTag(R.id.title);
        if (tag == "MULTIROOM_BUTTON") {
            UIManager uim = getManager();
            uim.showMultiroomControl(v);
        } else if (tag == "PLAY_BUTTON") {
            // When the helper is browsing, the connection manager is first switched to the play
            // view, so that the press is followed by the now-playing screen.
            if (_inputHelper.inputState()== BCInputState.Browse) {
                getUCM().setViewStatePlay();
            }
            _inputHelper.PlayButtonPressed();
        } else if (tag == "NEXT_BUTTON") {
            if (_inputHelper.inputState()== BCInputState.Browse) {
                getUCM().setViewStatePlay();
            }
            _inputHelper.NextButtonPressed();
        } else if (tag == "PREV_BUTTON") {
            if (_inputHelper.inputState() == BCInputState.Browse){
                getUCM().setViewStatePlay();
            }
            _inputHelper.PrevButtonPressed();
        } else if (tag == "RANDOM_BUTTON") {
            _inputHelper.shuffleButtonPressed();
        } else if (tag == "REPEAT_BUTTON") {
            _inputHelper.repeatButtonPressed();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // prepareQueueView may return null, so the image lookup is guarded. The same null is
        // returned to the list.
        View queueView = prepareQueueView(convertView, parent, false);
        if (queueView != null) {
            ImageView imageView = (ImageView) queueView.findViewById(R.id.imageView);
            imageView.setImageResource(inputSmallBackgroundResource());
        }
        return queueView;
    }

    @Override
    public String nowPlayingCombinedTitle() {
        // With no helper there is nothing to describe, so the empty string is returned instead of
        // a status message.
        if (_inputHelper==null)
            return "";

        String text = _inputHelper.briefNowPlayingInfo();
        // An empty brief summary falls back to the state message, such as a USB-not-connected or
        // progress text.
        if (StringUtils.isEmpty(text)) {
            text = nowPlayingMessage();
        }
        return text;
    }

    @Override
    public String nowPlayingMessage() {
        String message = "";
        Context context = NStreamApplication.getResourceContext();
        Resources rsrc = context.getResources();
        // A missing helper is treated as BadSource, so only the bad-source message is shown and
        // the default branch, which dereferences the helper, is never reached with null.
        BCInputState state = (_inputHelper==null)?BCInputState.BadSource:_inputHelper.inputState();
        switch (state) {
            case Stopped:{
                message = rsrc.getString(R.string.ui_str_unitilib_usb_simple_audio);
                break;
            }
            // Connecting produces an empty message and only records that a connection attempt is
            // under way.
            case Connecting: {
                _lastStateConnecting = true;
                break;
            }
            case PleaseWait: {
                message = rsrc.getString(R.string.ui_str_unitilib_streaming_input_connecting_);
                // Only a Connecting state seen just before PleaseWait sets _stayConnecting. A
                // second PleaseWait in a row leaves it unchanged, because _lastStateConnecting is
                // already false by then.
                if (_lastStateConnecting)
                    _stayConnecting = true;
                _lastStateConnecting = false;
                break;
            }
            case RestoringHistory: {
                // progress() fills the percentage placeholder of the restoring-history text. The
                // flags are deliberately left unchanged here.
                message = rsrc.getString(R.string.ui_str_unitilib_streaming_input_restoring_history_percent, _inputHelper.progress());
                break;
            }
            case AbortingHistory: {
                message = rsrc.getString(R.string.ui_str_unitilib_streaming_input_aborting_history_percent, _inputHelper.progress());
                break;
            }
            case Message: {
                String msg = _inputHelper.message();
                // Known device codes map to localized reasons. Any other text is shown as
                // received, after the "can't play" prefix.
                int resid = 0;
                if ("BADFILE".equals(msg))
                    resid = R.string.ui_str_nstream_streaming_input_unsupported_file_format;
                else if ("NOFILE".equals(msg))
                    resid = R.string.ui_str_nstream_streaming_input_unable_to_open_file;
                else if ("SKIPFILE".equals(msg))
                    resid = R.string.ui_str_nstream_streaming_input_skipped_track;

                String text = (0 != resid) ? rsrc.getString(resid) : msg;
                message = String.format("%s. %s", rsrc.getString(R.string.ui_str_unitilib_streaming_input_cant_play), text);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
            case NoServers: {
                message = rsrc.getString(R.string.ui_str_unitilib_streaming_input_no_servers);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
            case iPodNotConnected: {
                message = rsrc.getString(R.string.ui_str_unitilib_usb_connect_usb);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
            case USBNotConnected: {
                message = rsrc.getString(R.string.ui_str_unitilib_usb_not_connected);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
            case CannotReadUSB: {
                message = rsrc.getString(R.string.ui_str_unitilib_usb_cannot_read_usb);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
            case CannotReadUSBHub: {
                message = rsrc.getString(R.string.ui_str_unitilib_usb_cannot_read_usb_hub);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
            case BadSource: {
                message = rsrc.getString(R.string.ui_str_unitilib_streaming_input_bad_source);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
            // Builds a space-separated format line. For example, format "FLAC" with samplerate
            // "44.1kHz" gives "FLAC 44.1kHz " (the trailing space comes from _appendNotEmpty).
            // "MP4" is shown as "AAC", and "DSD" becomes "DSD64" with no rate details.
            default: {
                StringBuilder str = new StringBuilder();
                String fmt = _inputHelper.format();
                if ("MP4".equals(fmt)) {
                    fmt = "AAC";
                } else if ("DSD".equals(fmt)) {
                    fmt = "DSD64";
                }
                _appendNotEmpty(str, fmt);
                if (!"DSD64".equals(fmt)) {
                    _appendNotEmpty(str, _inputHelper.samplerate());
                    // The raw format is checked here, not fmt, so an MP4 stream still gets its
                    // bitrate appended.
                    if (!"FLAC".equals(_inputHelper.format()))
                        _appendNotEmpty(str, _inputHelper.bitrate());
                }
                message = str.toString();
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            }
        }
        return message;
    }

    @Override
    public String nowPlayingTitle() {
        String value = "";
        if (_inputHelper == null)
            return value;

        // states with ordinals 8 to 16 carry no track information
        int state = _inputHelper.inputState().ordinal();
        switch (state) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                break;
            default:
                value = _inputHelper.trackName();
                break;
        }

        // When there is no track name and the full view is hidden, the input's description is
        // shown instead, so the compact bar is never blank.
        if (StringUtils.isEmpty(value) && !getManager().isFullViewShowing()) {
            value = nowPlayingInputDescription();
        }
        return value;
    }

    @Override
    public String nowPlayingSubtitle() {
        String value = "";
        if (_inputHelper == null)
            return value;

        // states with ordinals 8 to 16 carry no track information
        int state = _inputHelper.inputState().ordinal();
        switch (state) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                break;
            default:
                value = _inputHelper.artistName();
                break;
        }

        return value;
    }

    @Override
    public String nowPlayingSubtitle2() {
        String value = "";
        if (_inputHelper == null)
            return value;

        // states with ordinals 8 to 16 carry no track information
        int state = _inputHelper.inputState().ordinal();
        switch (state) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                break;
            default:
                value = _inputHelper.albumName();
                break;
        }

        return value;
    }

    @Override
    public String nowPlayingSubtitle3() {
        String value = "";
        if (_inputHelper == null)
            return value;

        // Resource context used to build the localized rate and no-track strings below.
        final Context INSTANCE = NStreamApplication.getResourceContext();

        // Information for the "format line"
        // (i.e. "MP3 192khz 159kbps", items separated with space).

        final String ERROR_STRING = "";
        if (getUCM() == null)
            return ERROR_STRING;

        String currentDevice = getUCM().getCurrentInput();
        // An input reported as "UNKNOWN" (any case) yields an empty line rather than "no track
        // playing".
        if (currentDevice.equalsIgnoreCase("UNKNOWN"))
            return ERROR_STRING;

        List<String> formatStrings = new ArrayList<>(4);

        String codec = _inputHelper.format();
        if (codec == null)
            codec = "";

        if (!codec.equalsIgnoreCase("")) {

            if (codec.equalsIgnoreCase("DSD"))
                codec = "DSD64";
            formatStrings.add(codec);
        }

        if (codec.equals("DSD64")) {
            //Don't display anything else
        } else { //Display other codec info

            String sampleRate = _inputHelper.samplerate();

            if (!StringUtils.isEmpty(sampleRate)) {
                // Only values ending in "kHz" are converted. For example, "44.1kHz" becomes
                // "44.1", then 44100.0, then "44100" once ".0" is cut, which gives 44100 Hz.
                if (sampleRate.endsWith("kHz")) {
                    sampleRate = sampleRate.replaceAll("[^\\d.]", ""); // remove all but digits and .
                    sampleRate = sampleRate.replace("kHz", "");
                    if (!sampleRate.equalsIgnoreCase("")) {
                        double sampleRateInt = Double.valueOf(sampleRate);
                        sampleRateInt = sampleRateInt * 1000;
                        sampleRate = String.valueOf(sampleRateInt);
                        sampleRate = sampleRate.substring(0, sampleRate.length() - 2); // remove the .0

                        long sampleRateHz = StringUtils.parseLong(sampleRate, 0);

                        if (sampleRateHz > 0) {
                            // The integer divisions keep one decimal, truncated. For example,
                            // 44100 / 100 = 441, divided by 10 gives "44.1". 2822400 is above one
                            // million, so 2822400 / 100000 = 28, divided by 10 gives "2.8" in the
                            // n_mbps string.
                            if (sampleRateHz > 1000000) {
                                formatStrings.add(INSTANCE.getString(R.string.ui_str_nstream_streaming_input_n_mbps, Float.toString(sampleRateHz / 100000 / 10.f)));
                            } else {
                                formatStrings.add(INSTANCE.getString(R.string.ui_str_unitilib_streaming_input_n_khz, Float.toString(sampleRateHz / 100 / 10.f)));
                            }
                        }
                    }
                }
            }
            String bitRateStr = null;
            if ((_inputHelper.bitrate() != null) && (_inputHelper.bitrate().equalsIgnoreCase("") == false)) {
                // Non-digit characters are removed first, so "320kb/s" becomes "320". A value that
                // parses to zero, or fails to parse, adds nothing to the line.
                String bitRate = _inputHelper.bitrate().replaceAll("[^\\d.]", ""); // remove all but digits and .
                if (bitRate.endsWith("kb/s"))
                    bitRate = bitRate.substring(0, bitRate.length() - 4);

                long value2 = StringUtils.parseLong(bitRate, 0);
                if (value2 != 0) {
                    bitRateStr = NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_dab_bitrate_suffix, Long.toString(value2));
                }
            }

            if (bitRateStr != null)
                formatStrings.add(bitRateStr);
            System.currentTimeMillis();
        }
        // When no codec, rate or bitrate could be found, a fixed "no track playing" text replaces
        // the empty line.
        if (formatStrings.size() == 0) {
            value = INSTANCE.getString(R.string.ui_str_unitilib_streaming_input_no_track_playing);
        } else {
            value = TextUtils.join(" ", formatStrings);
        }

        return value;
    }

    @Override
    public boolean shouldShowMultiroomButton() {
        // The button appears only when the device can act as multiroom master and the multiroom
        // helper exists with at least one MR-capable client.
        UnitiConnectionManager ucm = getUCM();
        boolean value = ucm.getMultiroomMasterSupported();
        if (value) {
            value = ucm.getMRHelper() != null && ucm.getMRHelper().clientCountMRCapable() > 0;
        }
        return value;
    }

    @Override
    public boolean playState() {
        // Only the listed states refresh the cached value from the transport state. Every other
        // state, including BadSource when there is no helper, returns the value from the last
        // refresh.
        BCInputState state = (_inputHelper == null)?BCInputState.BadSource:_inputHelper.inputState();
        switch (state) {
            case Stopped:
                _lastPlayState = _inputHelper.transportState() == UnitiBCInputHelper.BCTransportState.Playing;
                break;
            case Browse:
            case Playing:
            case Paused:
                _lastPlayState = _inputHelper.transportState() == UnitiBCInputHelper.BCTransportState.Playing;
                break;
        }

        return _lastPlayState;
    }

    @Override
    public boolean randomState() {
        return _inputHelper != null && _inputHelper.randomState();
    }

    @Override
    public RepeatMode repeatState() {
        return (_inputHelper != null && _inputHelper.repeatState()) ? RepeatMode.All : RepeatMode.Off;
    }

    @Override
    public int progress() {
        int value = 0;
        try {
            // A null helper parses "0". A non-numeric or null track time raises
            // NumberFormatException and leaves the result at 0.
            value = Integer.parseInt((_inputHelper != null)?_inputHelper.trackTime():"0");
        } catch (NumberFormatException e) {
            // do nothing
        }
        return value;
    }

    @Override
    public int trackLength() {
        int value = 0;
        if (_inputHelper == null)
            return value;

        try {
            // The total time is expected in whole units as a decimal string. Anything that fails
            // to parse reports a length of 0.
            value = Integer.parseInt(_inputHelper.totalTime());
        } catch (NumberFormatException e) {
            // do nothing
        }

        return value;
    }

    @Override
    public int inputSmallBackgroundResource() {
        NStreamApplication app = NStreamApplication.getAppContext();
        // The image is resolved through the app's styled attribute, so it follows the active
        // theme.
        return app.styledResource(R.attr.ui__image_now_playing_background_usb);
    }

    @Override
    public void setProgress(int i) {
        // Seek requests are dropped unless the helper exists and reports that seeking is
        // supported.
        if (allowSeekToTime())
            getUCM().NetAPIPlayerSeekToTime(i);
    }

    @Override
    public boolean allowSeekToTime() {
        return _inputHelper!= null && _inputHelper.seekToTimeSupported();
    }

    /**
     * Appends the value followed by a single space and skips null or empty values, so the built
     * string ends with a space whenever anything was appended.
     */
    private void _appendNotEmpty(StringBuilder str, String value) {
        if (!StringUtils.isEmpty(value)) {
            str.append(value).append(' ');
        }
    }


}
