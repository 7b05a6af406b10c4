/*
 * Presents a Roon source on a Leo device with a fixed label, class and logo, and hides the
 * multiroom button. It stops handling repeat and shuffle, and builds its status message from the
 * stream's codec, sample rate and bit depth.
 */
package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.util.StringUtils;

public class UIHelperLeoRoon extends UIHelperLeo {
    public UIHelperLeoRoon(ProductId keyForHelper, Leo leoDevice, UIManager topManager) {
        super(keyForHelper, leoDevice, topManager);
        // Removing these entries means this helper no longer handles the repeat and random
        // controls.
        _buttonActionDictionary.remove("REPEAT_BUTTON");
        _buttonActionDictionary.remove("RANDOM_BUTTON");
    }

    @Override
    public String nowPlayingInputDescription() {
        return "Roon";
    }

    @Override
    public String nowPlayingInputClass() {
        return "roon";
    }

    @Override
    public String nowPlayingAttributedTitle() {
        // An empty attributed title is returned for Roon.
        return "";
    }

    @Override
    public String nowPlayingMessage()
    {
        LeoNowPlaying np = getNowPlayingObject();
        long sampleRate;
        long bitDepth;
        // The codec is made non-null and upper-cased before DSD detection. DSD streams use the DSD
        // formatter; anything else joins the sample-rate and bit-depth strings.
        String codecString = StringUtils.NonNull(np.getCodec()).toUpperCase();
        String mimeType = np.getMimeType();
        sampleRate = np.getSampleRate();
        bitDepth = np.getBitDepth();
        if (_isDSD(codecString, mimeType))
            return _formatDSD(sampleRate, bitDepth);

        return _formatSampleRate(sampleRate, bitDepth) + _formatBitDepth(bitDepth);
    }

    @Override
    public int nowPlayingInputLogo()
    {
        return R.drawable.ic_roon_ready_logo;
    }

    @Override
    public boolean shouldShowMultiroomButton() {
        return false;
    }

}
