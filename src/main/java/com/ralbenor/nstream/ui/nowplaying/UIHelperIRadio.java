/*
 * Supplies the now-playing screen with text, artwork and controls for a BC input. It binds to the
 * connection's current input helper when that is a BC helper and registers preset, multiroom and
 * big-button handlers; any other helper empties all button actions. Display methods read station,
 * track, genre and stream-format values from that helper, preferring brief now-playing data over
 * station data, and map the input state to a status line. Control methods pass preset toggles, the
 * big button and seeks on to the helper or connection manager, and a null helper gives empty or
 * inactive results.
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
import com.ralbenor.uniti.UnitiBCInputHelper.BCPreset;
import com.ralbenor.uniti.UnitiBCInputHelper.BCTransportState;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Specialisation of UIHelper for UNITI BC inputs.
 *
 */
public class UIHelperIRadio extends UIHelperUniti implements View.OnClickListener
{
    /** The specific input */
    protected UnitiBCInputHelper _inputHelper;

    /**
     * Constructor.
     * @param manager The UIManager that owns this helper
     */
    protected UIHelperIRadio(ProductId productId, UIManager manager)
    {
        super(productId, manager);
        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        // Rebinds to whichever input helper the connection manager currently holds; a non-BC
        // helper nulls the field and empties the whole action dictionary, so no button acts.
        UnitiInputHelper ih = getUCM().getCurrentInputHelper();
        if (ih instanceof UnitiBCInputHelper)
        {
            _inputHelper = (UnitiBCInputHelper) ih;

            _buttonActionDictionary.put("PRESET_BUTTON", this);
            _buttonActionDictionary.put("MULTIROOM_BUTTON", this);

            // The big button calls _bigButtonPressed, which forwards to the helper's play button
            // when a helper is bound.
            setControlHandler(new View.OnClickListener() {
                public void onClick(View v) {
                    _bigButtonPressed();
                }
            }, "BIG_BUTTON", true);

        }
        else
        {
            _inputHelper = null;
            _buttonActionDictionary.clear();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the tag stored under R.id.title, comparing it by reference with the two
        // button keys; any other tag does nothing.
        Object tag = v.getTag(R.id.title);
        if (tag == "PRESET_BUTTON")
        {
            _presetButtonPressed();
        }
        else if (tag == "MULTIROOM_BUTTON")
        {
            getManager().showMultiroomControl(v);
        }

    }

    /* View handling and control */

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = prepareQueueView(convertView, parent, false);

        if(v!=null)
        {
            ImageView iv = (ImageView) v.findViewById(R.id.imageView);
            if (iv != null)
            {
                try
                {
                    // new URL throws on an empty or malformed address, which falls through to the
                    // static input image; otherwise Picasso shows that image as a placeholder
                    // while the artwork loads.
                    URL imageURL = new URL(nowPlayingImageURL());
                    Picasso.get().load(imageURL.toString()).placeholder(this.inputSmallBackgroundResource()).into(iv);
                }
                catch (Exception e)
                {
                    iv.setImageResource(inputSmallBackgroundResource());
                }
            }

        }

        return v;
    }



    /** A small image representing the input. */
    public int inputSmallBackgroundResource()
    {
        return R.drawable.ui_placeholder__nowplaying_screen_iradio;
    }

    /** The Coverart URL for the current track */
    public String nowPlayingImageURL()
    {
        String url = "";

        if (_inputHelper != null)
        {
            // Brief now-playing artwork is preferred; an empty value falls back to the station
            // cover art, and no helper gives an empty string.
            url = _inputHelper.briefNowPlayingURL();
            if(StringUtils.isEmpty(url))
                url = _inputHelper.coverartURL();
        }

        return url;
    }

    public String nowPlayingCombinedTitle()
    {
        String nptitle = "";

        if (_inputHelper != null)
        {
            // Brief now-playing text wins; when it is empty the status line from nowPlayingMessage
            // is used instead.
            nptitle = _inputHelper.briefNowPlayingInfo();
            if (StringUtils.isEmpty(nptitle))
                nptitle = nowPlayingMessage();
        }

        return nptitle;
    }

    /** Status information suitable for display in the watermark. */
    public String nowPlayingMessage()
    {
        String watermark = "";

        Context c = NStreamApplication.getResourceContext();
        Resources r = c.getResources();

        // A null helper is treated as BadSource, so the branches below that read _inputHelper only
        // run when it is set.
        BCInputState isOnline;
        if (_inputHelper != null)
            isOnline = _inputHelper.inputState();
        else
            isOnline = BCInputState.BadSource;

        switch (isOnline)
        {
            case Stopped:
            case Connecting:
                watermark = "";
                break;
            case Message:
                // The Message state joins the can't-play text and the station-unavailable text
                // with a full stop and a space.
                StringBuilder sb = new StringBuilder();
                sb.append(r.getString(R.string.ui_str_unitilib_streaming_input_cant_play));
                sb.append(". ");
                sb.append(r.getString(R.string.ui_str_nstream_streaming_input_station_unavailable));
                watermark = sb.toString();
                break;
            case PleaseWait:
                watermark = r.getString(R.string.ui_str_unitilib_streaming_input_connecting_);
                break;
            case AbortingHistory:
                // The helper's progress value fills the percent placeholder of the format string.
                watermark = r.getString(R.string.ui_str_unitilib_streaming_input_aborting_history_percent,
                        _inputHelper.progress());
                break;
            case RestoringHistory:
                watermark = r.getString(R.string.ui_str_unitilib_streaming_input_restoring_history_percent,
                        _inputHelper.progress());
                break;
            case NoServers:
                watermark = r.getString(R.string.ui_str_unitilib_streaming_input_no_servers);
                break;
            case BadSource:
                watermark = r.getString(R.string.ui_str_unitilib_streaming_input_bad_source);
                break;
            case Playing:
            case Paused:
            case Browse:
            default:
                // Builds a space-separated line of format, sample rate, bitrate, then buffer; for
                // example format MP4, samplerate 48kHz and bitrate 128kb/s give "AAC 48kHz 128kb/s
                // ", with each piece followed by a space.
                StringBuilder watermarkBuilder = new StringBuilder();

                String buffer = _inputHelper.buffer();
                boolean havebuffer = StringUtils.isEmpty(buffer);

                String format = _inputHelper.format();

                // MP4 is shown as AAC and DSD as DSD64; these exact-case comparisons leave other
                // spellings unchanged.
                if ("MP4".equals(format)) format = "AAC";
                else if ("DSD".equals(format)) format = "DSD64";

                _appendNotEmpty(watermarkBuilder, format);

                // DSD64 shows no sample rate or bitrate; the FLAC check reads the raw format again
                // and omits only the bitrate.
                if (!"DSD64".equals(format))
                {
                    _appendNotEmpty(watermarkBuilder, _inputHelper.samplerate());
                    if (!"FLAC".equals(_inputHelper.format()))//don't show bitrate for FLAC
                        _appendNotEmpty(watermarkBuilder, _inputHelper.bitrate());
                }

                // havebuffer is true when the buffer is empty, so the formatted buffer text is
                // appended only for a non-empty buffer.
                if(!havebuffer)
                {
                    watermarkBuilder.append(r.getString(R.string.ui_str_nstream_streaming_input_buffer_level3,
                            buffer));
                }

                watermark = watermarkBuilder.toString();
                break;
        }

        return watermark;
    }

    public String nowPlayingTitle()
    {
        String ret = "";
        if (_inputHelper != null)
        {
            ret = _inputHelper.stationInfo();
        }
        return ret;
    }

    public String nowPlayingSubtitle()
    {
        String ret = "";
        if (_inputHelper != null)
        {
            // Brief track text comes first, with the station name as fallback; genre below follows
            // the same order.
            ret = _inputHelper.briefNowPlayingInfo();
            if(StringUtils.isEmpty(ret))
                ret = _inputHelper.stationName();
        }
        return ret;
    }

    @Override
    public String nowPlayingSubtitle2()
    {
        String ret = "";
        if (_inputHelper != null)
        {
            ret = _inputHelper.briefNowPlayingGenre();
            if(StringUtils.isEmpty(ret))
                ret = _inputHelper.stationGenre();
        }
        return ret;
    }


    /** Stream details: format, sample rate, bitrate and buffer. */
    @Override
    public String nowPlayingSubtitle3()
    {


        // Either no helper or no connection manager yields an empty line rather than the no-track
        // text.
        if(_inputHelper == null)
        {
            return "";
        }

        Context c = NStreamApplication.getResourceContext();
        if(getUCM()==null)
            return "";

        List<String> out = new ArrayList<String>(4);
        String samplerate;


        // A null format is treated as empty; DSD is matched case-insensitively here and shown as
        // DSD64.
        String format = _inputHelper.format();
        if (format == null)
            format = "";

        if(!format.equalsIgnoreCase(""))
        {
            if(format.equalsIgnoreCase("DSD"))
                format = "DSD64";
            out.add(format);
        }

        // For DSD64 the sample rate, bitrate and buffer are all skipped, so the line is just
        // DSD64.
        if (!format.equals("DSD64")) {
            samplerate = _inputHelper.samplerate();
            if (!StringUtils.isEmpty(samplerate))
            {
                // Only values ending in kHz are parsed: characters other than digits and dots are
                // stripped, the number is scaled to Hz, and the trailing two characters of the
                // double's text (".0" for whole values) are dropped before parsing; for example
                // "48kHz" gives 48, then "48000.0", then 48000 Hz.
                if(samplerate!=null && samplerate.endsWith("kHz"))
                {
                    String temp = samplerate.replaceAll("[^\\d.]", "");
                    temp = temp.replace("kHz", "");

                    if(!temp.equalsIgnoreCase(""))
                    {
                        String out11 = String.valueOf(Double.valueOf(temp) * 1000);
                        long actualValueHz = StringUtils.parseLong(out11.substring(0, out11.length()-2), 0);
                        if(actualValueHz>0) {


                            // Above 1,000,000 Hz the n_mbps string is used, e.g. 3000 kHz gives
                            // 3000000, integer-divided by 100000 to 30, shown as 3.0; below it
                            // 48000 / 100 = 480 is shown as 48.0, and integer division truncates
                            // rather than rounds.
                            if (actualValueHz > 1000000)//1MHz
                            {
                                out.add(c.getString(R.string.ui_str_nstream_streaming_input_n_mbps, Float.toString((actualValueHz / 100000) / 10.0f)));

                            } else
                            {
                                out.add(c.getString(R.string.ui_str_unitilib_streaming_input_n_khz, Float.toString((actualValueHz / 100) / 10.0f)));
                            }
                        }
                    }
                }
            }
            String bitrate = null;
            if (_inputHelper.bitrate() !=null && !_inputHelper.bitrate().equalsIgnoreCase(""))
            {
                // Only digits and dots are kept before parsing, so "128kb/s" becomes 128 and is
                // shown through the dab bitrate suffix string; a result of zero drops the bitrate.
                String temp = _inputHelper.bitrate().replaceAll("[^\\d.]", "");

                if(temp.endsWith("kb/s"))
                    temp = temp.substring(0,temp.length()-4);

                long i = StringUtils.parseLong(temp, 0);
                if(i!=0)
                    bitrate = NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_dab_bitrate_suffix, Long.toString(i));
                else
                    bitrate = null;
            }

            if(bitrate!=null) {
                out.add(bitrate);
            }

            // A non-empty buffer value is appended exactly as the helper gives it.
            if(_inputHelper.buffer()!=null && !_inputHelper.buffer().equalsIgnoreCase(""))
                out.add(_inputHelper.buffer());

            System.currentTimeMillis();

        }

        // When nothing was collected, such as an empty format with no sample rate, bitrate or
        // buffer, the no-track-playing text is shown; otherwise the pieces are joined with single
        // spaces.
        if (out.size() == 0)
        {
            return c.getString(R.string.ui_str_unitilib_streaming_input_no_track_playing);
        }

        return TextUtils.join(" ", out);
    }

    @Override
    public List<String> roviStreamDetails()
    {
        return _inputHelper.metadataNameValueArray();
    }

    @Override
    public String roviAlbum()
    {
        // No album or artist metadata is offered for this input; both return null.
        return null;
    }

    @Override
    public String roviArtist()
    {
        return null;
    }


    public String bigButtonTitle()
    {
        Resources r = NStreamApplication.getResourceContext().getResources();

        // Without a helper the button has no title; with one it offers reconnect when the helper
        // allows restarting, otherwise stop.
        if (_inputHelper == null) return "";


        if (_inputHelper.canPressPlayToRestart())
            return r.getString(R.string.ui_str_unitilib_streaming_input_press_to_reconnect);

        return r.getString(R.string.ui_str_nstream_streaming_input_stop);
    }

    public boolean showBigButton()
    {
        return true;
    }



    /* Figure out if the multiroom button is appropriate */
    public boolean shouldShowMultiroomButton()
    {
        UnitiConnectionManager ucm = getUCM();
        boolean mayHaveClients = false;

        // The button needs master support on the device and at least one multiroom-capable client
        // from the multiroom helper; a null multiroom helper counts as no clients.
        mayHaveClients = ucm.getMultiroomMasterSupported();
        if (mayHaveClients)
        {
            mayHaveClients = ucm.getMRHelper() != null && ucm.getMRHelper().clientCountMRCapable() > 0;
        }

        return mayHaveClients;
    }


    public PresetButtonState presetButtonState(){
        if (_inputHelper != null) {
            // UNKNOWN hides the button, ON lights it, and any other preset state shows it off.
            BCPreset state = _inputHelper.presetState();
            if (state == BCPreset.UNKNOWN)
                return PresetButtonState.HIDDEN;
            else if (state == BCPreset.ON)
                return PresetButtonState.ON;
            else
                return PresetButtonState.OFF;
        }
        return PresetButtonState.HIDDEN;
    }


    protected void _presetButtonPressed() {
        if (_inputHelper != null) {
            // Free preset slots are checked only off the muso platform; a next free preset number
            // of zero means none are free.
            boolean muso = getUCM().isMusoPlatform();
            boolean noPresetsAvailable = false;

            if (!muso)
            {
                int freePreset = getUCM().getPresetsHelper().getNextFreePresetNumber();
                noPresetsAvailable = freePreset == 0;
            }

            // Toggling happens when the station is already a preset (state not OFF) or, off muso,
            // a free slot exists; otherwise the user is prompted for a preset location, so on muso
            // an OFF station always prompts, and off muso with free slot 0 it prompts with
            // noPresetsAvailable true.
            if ((!noPresetsAvailable && !muso) || _inputHelper.presetState() != BCPreset.OFF)
                _inputHelper.togglePresetState();
            else
                LegacyPresetPrompt.promptForPresetLocationForStation(_inputHelper.stationName(), nowPlayingImageURL(), getManager().getActivity(), getUCM().getPresetsHelper(), noPresetsAvailable, getUCM().isMusoPlatform());
        }
    }

    protected void _bigButtonPressed()
    {
        if (_inputHelper != null)
        {
            _inputHelper.PlayButtonPressed();
        }
    }

    /* control implementation */
    /** If current state is playing returns true, otherwise false */
    public boolean playState()
    {
        // Playing is taken from the transport state in the Stopped, Playing, Paused and Browse
        // input states; every other state, and a null helper through BadSource, gives false.
        BCInputState isOnline;
        if (_inputHelper != null)
            isOnline = _inputHelper.inputState();
        else
            isOnline = BCInputState.BadSource;

        switch (isOnline)
        {
            case Stopped:
                return _inputHelper.transportState() == BCTransportState.Playing;
            case Connecting:
            case Message:
            case PleaseWait:
            case AbortingHistory:
            case RestoringHistory:
            case NoServers:
            case BadSource:
            case Unknown:
            default:
                return false;
            case Playing:
            case Paused:
            case Browse:
                return _inputHelper.transportState() == BCTransportState.Playing;
        }
    }

    public int progress()
    {
        int result = 0;
        try
        {
            // Track time arrives as a string; an unparseable or null value throws
            // NumberFormatException and leaves the result at 0.
            if (_inputHelper != null)
                result = Integer.parseInt(_inputHelper.trackTime());
        }
        catch (NumberFormatException e)
        {
            // do nothing
        }
        return result;
    }
    public int trackLength()
    {
        int result = 0;
        try
        {
            // Parses the total time the same way as progress, giving 0 when there is no helper or
            // the text is not an integer.
            if (_inputHelper != null)
                result = Integer.parseInt(_inputHelper.totalTime());
            else
                return 0;
        }
        catch (NumberFormatException e)
        {
            // do nothing
        }
        return result;
    }

    public void setProgress(int progress)
    {
        // Seeks go through the connection manager only when the helper reports seek support.
        if (allowSeekToTime())
        {
            getUCM().NetAPIPlayerSeekToTime(progress);
        }
    }

    public boolean allowSeekToTime()
    {
        if (_inputHelper == null)
            return false;
        else
            return _inputHelper.seekToTimeSupported();
    }
    /**
     * Append a string to a StringBuilder if the string is not empty.
     * @param sb the StringBuilder to append to
     * @param s the String to append
     */
    private void _appendNotEmpty(StringBuilder sb, String s)
    {
        // Each non-empty piece is followed by a space, so a built line ends with a trailing space.
        if (!StringUtils.isEmpty(s))
        {
            sb.append(s);
            sb.append(' ');
        }
    }


}
