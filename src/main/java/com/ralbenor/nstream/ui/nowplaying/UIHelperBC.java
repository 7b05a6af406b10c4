/*
 * Adapts a streaming input helper from the connection manager to the now-playing screen. It turns
 * the helper's input, transport, preset and metadata state into titles, status text, button states
 * and progress values, and sends button clicks back to the helper. initHelperOnConnection, run
 * from the constructor, picks up the current input helper, fills the button-to-handler map and
 * subscribes to input-helper update notifications; each update then reconfigures the big-button
 * and progress-control handlers. nowPlayingMessage tracks a connecting sequence across calls in
 * two flags, and playState caches the last known play state. Queue row images load after a delay
 * through one shared Runnable, and cleanUp unregisters the notification and cancels that pending
 * load.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.uniti.UnitiBCInputHelper;
import com.ralbenor.uniti.UnitiBCInputHelper.BCInputState;
import com.ralbenor.uniti.UnitiBCInputHelper.BCTransportState;
import com.ralbenor.uniti.UnitiBCInputHelper.BCiPodState;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for every button it adds to the action dictionary, so all button
 * handling goes through onClick.
 */
public class UIHelperBC extends UIHelperUniti implements View.OnClickListener {

    private static final String TAG = "UIHelperBC";
    /**
     * Milliseconds a queue image load waits after the most recent getView call before it runs,
     * since Handler.postDelayed takes milliseconds.
     */
    private static final int DELAY_BETWEEN_QUEUE_IMAGE_LOAD = 2370;
    /**
     * Created in the constructor, so it is bound to the Looper of the constructing thread; it is
     * only used to post and cancel delayLoadImage.
     */
    private Handler _handler;
    /**
     * Null whenever the connection's current input helper is not a UnitiBCInputHelper; most
     * getters check for that and return empty or default values.
     */
    protected UnitiBCInputHelper _inputHelper;
    /**
     * Last play state read in a state where transport is meaningful; playState returns it
     * unchanged for every other input state.
     */
    protected boolean _lastPlayState;
    /**
     * Set when nowPlayingMessage sees Connecting, so the next PleaseWait can latch
     * _stayConnecting.
     */
    protected boolean _lastStateConnecting;
    /**
     * While true, a Stopped state still shows the connecting text; cleared by Message, NoServers,
     * the USB error states, BadSource and the default branch.
     */
    protected boolean _stayConnecting;
    /**
     * Arguments of the latest getView call, kept for delayLoadImage to read when it finally runs.
     */
    private ViewGroup _parent;
    private int _placeholderResource;
    private int _position;
    private ImageView _imageView;

    /**
     * Reads the fields at run time rather than capturing them, so the values from the last getView
     * call before it fires are the ones used.
     */
    private Runnable delayLoadImage = new Runnable() {
        @Override
        public void run() {
            if (_inputHelper != null && _imageView != null) {
                loadImage(_imageView, _parent, _position, nowPlayingImageURL(), _inputHelper.albumName(), _inputHelper.artistName(), _placeholderResource);
                // The URL is read again for the tag rather than reused from the load call.
                _imageView.setTag(nowPlayingImageURL());
            }
        }
    };

    protected UIHelperBC(ProductId productId_, UIManager uiManager_) {
        super(productId_, uiManager_);
        _handler = new Handler();
        // Runs the connection setup at once, so the helper and button map are ready before the
        // first UI query.
        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        UnitiConnectionManager ucm = getUCM();
        String currentInput = ucm.getCurrentInput();
        UnitiInputHelper inputHelper_ = ucm.getCurrentInputHelper();

        // A null helper also fails instanceof, so a missing helper takes this branch: the button
        // map is emptied and the getters fall back to defaults.
        if (!(inputHelper_ instanceof UnitiBCInputHelper)) {
            _inputHelper = null;
            _buttonActionDictionary.clear();
        } else {
            this._inputHelper = (UnitiBCInputHelper) inputHelper_;

            // Every mapped button is handled by this object's onClick; preset and multiroom are
            // offered for any BC input, transport buttons only for USB and UPNP.
            _buttonActionDictionary.put("PRESET_BUTTON", this);
            _buttonActionDictionary.put("MULTIROOM_BUTTON", this);
            if ("USB".equals(currentInput) || "UPNP".equals(currentInput)) {
                _buttonActionDictionary.put("PLAY_BUTTON", this);
                _buttonActionDictionary.put("NEXT_BUTTON", this);
                _buttonActionDictionary.put("PREV_BUTTON", this);
                _buttonActionDictionary.put("RANDOM_BUTTON", this);
                _buttonActionDictionary.put("REPEAT_BUTTON", this);
            }
            // Seeds the cached play state so playState has a value before the first update
            // arrives.
            this._lastPlayState = (_inputHelper.transportState() == BCTransportState.Playing);
            this.registerForNotifications();
        }
    }

    @Override
    public boolean showBigButton() {
        UnitiConnectionManager ucm = getUCM();
        if (ucm != null) {
            String input = ucm.getCurrentInput();
            // For example "UPNP" gives true, while "usb", "IPOD" or an empty input give false;
            // with no connection manager the result is false.
            if (!StringUtils.isEmpty(input) && !input.equalsIgnoreCase("USB") && !input.equalsIgnoreCase("IPOD")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void registerForNotifications() {
        super.registerForNotifications();
        // Adds input-helper updates on top of the base notifications; cleanUp removes exactly this
        // registration.
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
    }

    @Override
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
        // Cancels any queued image load so the runnable cannot touch a row view after cleanup.
        _handler.removeCallbacks(delayLoadImage);
        super.cleanUp();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        super.onReceive(notification);
        if (notification.getType() == UnitiLibNotification.INPUT_HELPER_DID_UPDATE) {

            _inputHelperDidUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        // The button name is stored as the view tag under the R.id.title key, and the names match
        // the keys put in the action dictionary.
        Object tag = v.getTag(R.id.title);
        if (tag == "PRESET_BUTTON") {
            _presetButtonPressed();

        } else if (tag == "MULTIROOM_BUTTON") {
            getManager().showMultiroomControl(v);

        } else if (tag == "PLAY_BUTTON") {
            // In browse state the connection is switched to the play view first and the press
            // forwarded afterwards; next and previous follow the same order.
            if (_inputHelper.inputState() == BCInputState.Browse) {
                getUCM().setViewStatePlay();
            }

            _inputHelper.PlayButtonPressed();

        } else if (tag == "NEXT_BUTTON") {

            if (_inputHelper.inputState() == BCInputState.Browse) {
                getUCM().setViewStatePlay();
            }

            _inputHelper.NextButtonPressed();

        } else if (tag == "PREV_BUTTON") {

            if (_inputHelper.inputState() == BCInputState.Browse) {
                getUCM().setViewStatePlay();
            }

            _inputHelper.PrevButtonPressed();

        } else if (tag == "RANDOM_BUTTON") {
            _inputHelper.shuffleButtonPressed();

        } else if (tag == "REPEAT_BUTTON") {
            _inputHelper.repeatButtonPressed();
        }
    }

    private void _inputHelperDidUpdate() {
        String input = getUCM().getCurrentInput();
        // The big button handler is cleared on every update before the progress control is set up
        // again.
        setControlHandler(null, "BIG_BUTTON", true);
        // UPNP and TIDAL always get a non-null empty listener on the progress control, USB gets
        // one unless there is no helper or its iPod state is SimpleAudio, and every other input
        // gets null.
        if ("UPNP".equals(input) || "TIDAL".equals(input)) {
            setControlHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "PROGRESS_CONTROL", true);
        } else {
            if ("USB".equals(input)) {
                if (_inputHelper == null || _inputHelper.iPodState() == BCiPodState.SimpleAudio) {
                    setControlHandler(null, "PROGRESS_CONTROL", true);
                } else {
                    setControlHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, "PROGRESS_CONTROL", true);
                }
            } else {
                setControlHandler(null, "PROGRESS_CONTROL", true);
            }
        }


    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final boolean allowIncrementActiveQueueRow = false;
        // The base class builds or reuses the row view; active-row incrementing is turned off for
        // this input.
        View v = prepareQueueView(view, parent, allowIncrementActiveQueueRow);

        if (v != null) {
            ImageView imageView = (ImageView)v.findViewById(R.id.imageView);
            // load the image for this state of the list
            int placeholderImage = placeholderImageResourceForIndex(position);
            // only the latest delayed load request is kept, so there is one outstanding request at most.
            _parent = parent;
            _position = position;
            _placeholderResource = placeholderImage;
            _imageView = imageView;
            _handler.removeCallbacks(delayLoadImage);
            // Each call restarts the timer, so while rows keep being bound nothing loads; 2370 ms
            // after the last call only that row's image is fetched.
            _handler.postDelayed(delayLoadImage, DELAY_BETWEEN_QUEUE_IMAGE_LOAD);
        }

        return v;
    }

    /**
     * Ignores index and returns the input's small background, so every row shares one placeholder.
     */
    protected int placeholderImageResourceForIndex(int index) {
        return inputSmallBackgroundResource();
    }

    /**
     * Either opens the preset location prompt or toggles the preset on the device; nothing happens
     * without a BC helper.
     */
    protected void _presetButtonPressed() {
        if (_inputHelper != null) {
            boolean inputCacheServiceStationPreset = false;
            boolean presetLimitExceeded = false;

            boolean musoPlatform = getUCM().isMusoPlatform();

            // Muso platforms skip the free-slot check; elsewhere a next free preset number of 0
            // marks the preset limit as exceeded.
            if (!musoPlatform && (getUCM().getPresetsHelper().getNextFreePresetNumber() == 0)) {
                presetLimitExceeded = true;
            }

            // Example: not Muso, no free slot, preset OFF gives the prompt with the limit flag
            // set; the same with preset ON toggles instead; not Muso with a free slot always
            // toggles.
            inputCacheServiceStationPreset = (presetLimitExceeded || musoPlatform) && (_inputHelper.presetState() == UnitiBCInputHelper.BCPreset.OFF);

            if (inputCacheServiceStationPreset) {
                LegacyPresetPrompt.promptForPresetLocationForStation(_inputHelper.stationName(), nowPlayingImageURL(), getManager().getActivity(), getUCM().getPresetsHelper(), presetLimitExceeded, getUCM().isMusoPlatform());
            } else {
                _inputHelper.togglePresetState();
            }
        }
    }


    /**
     * The big button reuses the play press; nothing happens without a BC helper.
     */
    protected void _bigButtonPressed() {
        if (_inputHelper != null) {
            _inputHelper.PlayButtonPressed();
        }
    }

    @Override
    public String nowPlayingImageURL() {
        String imageURL = "";
        if (_inputHelper == null) {
            imageURL = "";
        } else {
            // The brief now-playing URL takes priority and the cover-art URL is the fallback; with
            // no helper the result is an empty string.
            imageURL = _inputHelper.briefNowPlayingURL();
            if (StringUtils.isEmpty(imageURL)) {
                imageURL = _inputHelper.coverartURL();
            }
        }
        return imageURL;
    }

    @Override
    public String nowPlayingCombinedTitle() {
        String combinedTitle = "";
        if (_inputHelper == null) {
            combinedTitle = "";
        } else {
            // Falls back to nowPlayingMessage, which also advances the connecting flags as a side
            // effect.
            combinedTitle = _inputHelper.briefNowPlayingInfo();
            if (StringUtils.isEmpty(combinedTitle)) {
                combinedTitle = nowPlayingMessage();
            }
        }
        return combinedTitle;
    }

    @Override
    public String nowPlayingMessage() {

        // Only the USB input shows the simple-audio text when stopped; other inputs show
        // connecting or no-track text depending on _stayConnecting.
        String input = getUCM().getCurrentInput();
        boolean isMC = false;

        if ("USB".equals(input)) {
            isMC = true;
        }
        StringBuilder rc = new StringBuilder();
        String text;


        Resources resources = NStreamApplication.getResourceContext().getResources();
        // No helper is treated as BadSource, which shows the bad-source text and resets both
        // connecting flags.
        BCInputState inputState = (_inputHelper == null) ? BCInputState.BadSource : _inputHelper.inputState();
        switch (inputState) {
            case Stopped:
                if (isMC) {
                    text = resources.getString(R.string.ui_str_unitilib_usb_simple_audio);
                } else {
                    // The sequence Connecting then PleaseWait latches this flag, so a later
                    // Stopped keeps the connecting text instead of no-track-playing until a
                    // clearing state is reached.
                    if (_stayConnecting) {
                        text = resources.getString(R.string.ui_str_unitilib_streaming_input_connecting_);
                    } else {
                        text = resources.getString(R.string.ui_str_unitilib_streaming_input_no_track_playing);
                    }
                }
                break;
            case Connecting:
                // Shows nothing while connecting but records it for a following PleaseWait.
                _lastStateConnecting = true;
                text = "";
                break;
            case PleaseWait:
                // Any PleaseWait clears _lastStateConnecting, so only a PleaseWait that comes
                // straight after Connecting latches _stayConnecting.
                text = resources.getString(R.string.ui_str_unitilib_streaming_input_connecting_);
                if (_lastStateConnecting) {
                    _stayConnecting = true;
                }
                _lastStateConnecting = false;
                break;
            case RestoringHistory:
                // Progress is passed as a format argument to the localized percent string; these
                // two history states leave both flags as they are.
                text = resources.getString(R.string.ui_str_unitilib_streaming_input_restoring_history_percent, _inputHelper.progress());
                break;
            case AbortingHistory:
                text = resources.getString(R.string.ui_str_unitilib_streaming_input_aborting_history_percent, _inputHelper.progress());
                break;
            case Message: {
                String m = _inputHelper.message();

                int res = 0;
                // Known message codes map to localized text and any other message is shown as
                // received; BADFILE, for example, gives the can't-play text, a full stop, a space,
                // then the unsupported-format text.
                if ("BADFILE".equals(m)) {
                    res = R.string.ui_str_nstream_streaming_input_unsupported_file_format;
                } else if ("NOFILE".equals(m)) {
                    res = R.string.ui_str_nstream_streaming_input_unable_to_open_file;
                } else if ("SKIPFILE".equals(m)) {
                    res = R.string.ui_str_nstream_streaming_input_skipped_track;
                }


                if (res != 0) {
                    m = resources.getString(res);
                }

                text = String.format("%s. %s", resources.getString(R.string.ui_str_unitilib_streaming_input_cant_play), m);
            }
            _lastStateConnecting = false;
            _stayConnecting = false;
            break;
            case NoServers:
                text = resources.getString(R.string.ui_str_unitilib_streaming_input_no_servers);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            case iPodNotConnected:
                text = resources.getString(R.string.ui_str_unitilib_usb_connect_usb);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            case USBNotConnected:
                text = resources.getString(R.string.ui_str_unitilib_usb_not_connected);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            case CannotReadUSB:
                text = resources.getString(R.string.ui_str_unitilib_usb_cannot_read_usb);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            case CannotReadUSBHub:
                text = resources.getString(R.string.ui_str_unitilib_usb_cannot_read_usb_hub);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            case BadSource:
                text = resources.getString(R.string.ui_str_unitilib_streaming_input_bad_source);
                _lastStateConnecting = false;
                _stayConnecting = false;
                break;
            default: {
                _inputHelper.buffer();

                String format = _inputHelper.format();
                // MP4 is shown as AAC and DSD as DSD64; DSD64 omits sample rate and bit rate, and
                // FLAC omits only the bit rate, checked against the raw format.
                if ("MP4".equals(format)) {
                    format = "AAC";
                } else if ("DSD".equals(format)) {
                    format = "DSD64";
                }

                // Example: format FLAC with sample rate 44.1kHz yields "FLAC 44.1kHz " including
                // the trailing space added by _appendNotEmpty.
                _appendNotEmpty(rc, format);

                if(!"DSD64".equals(format)) {
                    _appendNotEmpty(rc, _inputHelper.samplerate());
                    if(!"FLAC".equals(_inputHelper.format())) {
                        _appendNotEmpty(rc, _inputHelper.bitrate());
                    }
                }
                text = rc.toString();
                _lastStateConnecting = false;
                _stayConnecting = false;
            }
            break;

        }
        return text;

    }

    @Override
    public String nowPlayingTitle() {
        if (_inputHelper == null) {
            return "";
        }
        String text = "";
        // input states, by ordinal, for which no track name is shown
        switch (_inputHelper.inputState().ordinal()) {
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
                text = _inputHelper.trackName();
                break;
        }

        // An empty title falls back to the input description only when the full view is not
        // showing; in the full view the empty text is returned.
        if (StringUtils.isEmpty(text)) {
            if (!getManager().isFullViewShowing()) {
                return nowPlayingInputDescription();
            }
        }
        return text;
    }

    @Override
    public String nowPlayingSubtitle() {
        if (_inputHelper == null) {
            return "";
        }
        String text = "";
        // input states, by ordinal, for which no artist is shown
        switch (_inputHelper.inputState().ordinal()) {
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
                text = _inputHelper.artistName();


                break;
        }

        return text;
    }

    @Override
    public String nowPlayingSubtitle2() {
        if (_inputHelper == null) {
            return "";
        }
        String text = "";
        // input states, by ordinal, for which no album is shown
        switch (_inputHelper.inputState().ordinal()) {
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
                text = _inputHelper.albumName();
                break;
        }

        return text;
    }


    /**
     * Holds the text last built by nowPlayingSubtitle3, which overwrites it on every call that
     * reaches the end.
     */
    private String cachedBufferInfo;


    @Override
    public String nowPlayingSubtitle3() {
        if (_inputHelper == null) {
            return "";
        }

        // Builds a space-separated line of format, sample rate and bit rate; a missing helper or
        // connection manager, or the UNKNOWN input, gives an empty string.
        Context ctx = NStreamApplication.getResourceContext();

        if (getUCM() == null) {
            return "";
        }

        String input = getUCM().getCurrentInput();

        if (input.equalsIgnoreCase("UNKNOWN")) {
            return "";
        }

        List<String> nnv = new ArrayList<String>(4);
        String metadata;
        String format = _inputHelper.format();
        if (format == null) {
            format = "";
        }

        if (!format.equalsIgnoreCase("")) {
            if (format.equalsIgnoreCase("DSD")) {
                format = "DSD64"; // add as first to list

            }
            nnv.add(format);
        }


        // For DSD64 only the format is shown.
        if (!format.equals("DSD64")) {

            String samplerate = _inputHelper.samplerate();
            if (!StringUtils.isEmpty(samplerate)) {
                if (samplerate.endsWith("kHz")) {

                    // Every character except digits and dots is stripped, then the kHz value is
                    // scaled to Hz and the trailing ".0" of the double's string form is cut off
                    // before parsing.
                    String temp = samplerate.replaceAll("[^\\d.]", "");
                    temp = temp.replace("kHz", "");

                    if (!temp.equalsIgnoreCase("")) {
                        double sampleRate = Double.valueOf(temp).doubleValue();

                        double mSampleRate = sampleRate * 1000;
                        String rateInHz = Double.toString(mSampleRate);

                        rateInHz = rateInHz.substring(0, rateInHz.length() - 2);
                        long rateInHertz = StringUtils.parseLong(rateInHz, 0);


                        // Example: 48kHz gives 48000 Hz, then 480 tenths, shown as 48.0 through
                        // the kHz string; 1536kHz gives 1536000 Hz, above one million, so 15
                        // tenths is shown as "1.5 MHz".
                        if (rateInHertz > 0) {
                            if (rateInHertz > 1000000) {
                                long mhz = rateInHertz / 100000; //Devide by 100000 to get one decimal place
                                float hz = (float) mhz / 10f;
                                nnv.add(Float.toString(hz) + " MHz");
                            } else {
                                long khz = rateInHertz / 100; //Divide by 100 to get one decimal place
                                float kilohertz = (float) khz / 10f;
                                nnv.add(ctx.getString(R.string.ui_str_unitilib_streaming_input_n_khz, Float.toString(kilohertz)));
                            }
                        }
                    }

                }
            }
            metadata = null;

            if (_inputHelper.bitrate() != null && !_inputHelper.bitrate().equalsIgnoreCase("")) {
                long bitrate;
                String rate = _inputHelper.bitrate();

                // Example: 320kb/s is reduced to 320 and passed to the bit-rate suffix string; a
                // parsed value of 0 adds nothing.
                rate = rate.replaceAll("[^\\d.]", "");

                if (rate.endsWith("kb/s")) {
                    rate = rate.substring(0, rate.length() - 4);
                }
                bitrate = StringUtils.parseLong(rate, 0);

                if (bitrate != 0) {
                    metadata = NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_dab_bitrate_suffix, Long.toString(bitrate));
                }
            }

            if (metadata != null) {
                nnv.add(metadata);
            }

            System.currentTimeMillis();

        }


        // An empty list means no format, rate or bit rate was found, and shows the
        // no-track-playing text instead.
        if (nnv.size() == 0) {
            cachedBufferInfo = ctx.getString(R.string.ui_str_unitilib_streaming_input_no_track_playing);
        } else {
            cachedBufferInfo = TextUtils.join(" ", nnv);
        }
        return cachedBufferInfo;
    }

    @Override
    public String roviAlbum() {
        return _inputHelper.albumName();
    }

    @Override
    public String roviArtist() {
        return _inputHelper.artistName();
    }

    @Override
    public List<String> roviStreamDetails() {
        return _inputHelper.metadataNameValueArray();
    }

    @Override
    public String bigButtonTitle() {
        String text = "";
        Resources resources = NStreamApplication.getResourceContext().getResources();
        if (_inputHelper == null) {
            text = "";
        } else if (_inputHelper.canPressPlayToRestart()) {
            text = resources.getString(R.string.ui_str_unitilib_streaming_input_press_to_reconnect);
        } else {
            text = resources.getString(R.string.ui_str_nstream_streaming_input_stop);
        }
        return text;
    }

    @Override
    public boolean shouldShowMultiroomButton() {
        UnitiConnectionManager connectionManager = getUCM();
        boolean supported = connectionManager.getMultiroomMasterSupported();
        if (supported) {
            // host is multiroom capable; check there are multiroom capable clients as well
            supported = (connectionManager.getMRHelper() != null && connectionManager.getMRHelper().clientCountMRCapable() > 0);
        }
        return supported;
    }

    @Override
    public UIHelper.PresetButtonState presetButtonState() {
        if (_inputHelper == null) {
            return UIHelper.PresetButtonState.HIDDEN;
        }

        // UNKNOWN hides the button, ON maps to ON, and any other preset value maps to OFF.
        UnitiBCInputHelper.BCPreset state = _inputHelper.presetState();

        if (state == UnitiBCInputHelper.BCPreset.UNKNOWN) {
            return UIHelper.PresetButtonState.HIDDEN;
        }
        if (state == UnitiBCInputHelper.BCPreset.ON) {
            return UIHelper.PresetButtonState.ON;
        }
        return UIHelper.PresetButtonState.OFF;
    }

    @Override
    public boolean playState() {
        // No helper is treated as BadSource, which falls to the default branch and returns the
        // cached value.
        BCInputState is = (_inputHelper == null) ? BCInputState.BadSource : _inputHelper.inputState();
        switch (is) {

            case Stopped:
                // Stopped, Browse, Playing and Paused refresh the cache from the transport state;
                // every other input state returns the last value unchanged.
                _lastPlayState = (_inputHelper.transportState() == BCTransportState.Playing);
                return _lastPlayState;

            case Browse:
            case Playing:
            case Paused:
                _lastPlayState = (_inputHelper.transportState() == BCTransportState.Playing);
                return _lastPlayState;
            default:
                break;
        }
        return _lastPlayState;
    }

    @Override
    public boolean randomState() {
        if (_inputHelper == null) {
            return false;
        }
        return _inputHelper.randomState();
    }

    @Override
    public UIHelper.RepeatMode repeatState() {
        // Only Off or All can result, since the helper's repeat state is a plain boolean.
        if (_inputHelper == null || !_inputHelper.repeatState()) {
            return UIHelper.RepeatMode.Off;
        }
        return UIHelper.RepeatMode.All;
    }

    @Override
    public int progress() {
        int progress = 0;
        try {
            if (_inputHelper != null) {
                // trackTime is a numeric string; a null or non-numeric value throws
                // NumberFormatException, which is caught so the result stays 0.
                progress = Integer.parseInt(_inputHelper.trackTime());
            }
        } catch (NumberFormatException nfe) {
        }
        return progress;
    }

    @Override
    public int trackLength() {
        int length = 0;
        try {
            if (_inputHelper == null) {
                length = 0;
            } else {
                // Parsed the same way as progress, so a missing or non-numeric total time gives 0.
                length = Integer.parseInt(_inputHelper.totalTime());
            }
        } catch (NumberFormatException nfe) {
        }
        return length;
    }

    @Override
    public int inputSmallBackgroundResource() {

        String src = getUCM().getCurrentInput();
        int id = 0;
        // IPOD shares the USB background; the theme attribute is resolved through the app
        // context's styledResource, and other inputs use the base class resource.
        if ("USB".equals(src) || "IPOD".equals(src)) {
            id = R.attr.ui__image_now_playing_background_usb;
        } else if ("UPNP".equals(src)) {
            id = R.attr.ui__image_now_playing_background_upnp;
        }
        if (id != 0) {
            return NStreamApplication.getAppContext().styledResource(id);

        }

        return super.inputSmallBackgroundResource();
    }

    @Override
    public void setProgress(int value) {
        // Seeks only when the helper reports seeking is supported; the value is passed to the
        // connection manager unchanged.
        if (allowSeekToTime()) {

            getUCM().NetAPIPlayerSeekToTime(value);
        }
    }

    @Override
    public boolean allowSeekToTime() {
        if (_inputHelper == null) {
            return false;
        }
        return _inputHelper.seekToTimeSupported();

    }

    /**
     * Appends the text and a single space, so a non-empty builder always ends with a trailing
     * space.
     */
    private void _appendNotEmpty(StringBuilder rc, String input) {
        if (!StringUtils.isEmpty(input)) {
            rc.append(input);
            rc.append(' ');
        }
    }

    //
    //
    //  BC-specific methods (for subclasses of this helper)
    //
    //

    protected boolean isAllTidalTracks() {
        // trackTypes is a bit set from the play queue helper; bit 1 is tested as fromTidal and the
        // 0x10 bit through hasMultipleTracks.
        final int trackTypes = getUCM().getPlayQueueHelper().trackTypes();

        final int fromMultipleTracks = hasMultipleTracks(trackTypes) ? 1 : 0;
        final boolean fromTidal = (trackTypes & 1) != 0;

        // True only when the Tidal bit is set and the 0x10 bit is clear: trackTypes 1 gives true,
        // 0x11 gives false and 0 gives false.
        return !(fromMultipleTracks != 0 || !fromTidal);
    }

    protected boolean isAllLeoTracks() {
        final int trackTypes = getUCM().getPlayQueueHelper().trackTypes();
        final boolean fromMultipleTracks = hasMultipleTracks(trackTypes);
        // Same rule as isAllTidalTracks with bit 4: trackTypes 4 gives true, 0x14 gives false.
        final boolean fromLeo = (trackTypes & 4) != 0;

        return !(fromMultipleTracks ||  !fromLeo);
    }

    protected boolean isAllUpnpTracks() {
        final int trackTypes = getUCM().getPlayQueueHelper().trackTypes();
        final boolean fromMultipleTracks = hasMultipleTracks(trackTypes);
        // Same rule with bit 2: trackTypes 2 gives true, 0x12 gives false.
        final boolean fromUpnp = (trackTypes & 2) != 0;
        return !(fromMultipleTracks || !fromUpnp);
    }

    private boolean hasMultipleTracks(int trackTypes) {
        // Shared by the three checks above; any value with the 0x10 bit set makes all three return
        // false.
        return  ((trackTypes & 0x10) != 0);
    }

}
