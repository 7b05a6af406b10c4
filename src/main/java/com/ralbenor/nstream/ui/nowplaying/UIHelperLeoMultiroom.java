/*
 * Builds now-playing text while the device plays a multiroom source, choosing each line by the
 * source reported in the now-playing object. DAB and FM sources take the title and subtitle
 * directly from the station and description. Other sources use the superclass text, with the
 * source's display name as the title fallback.
 */
package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.util.StringUtils;

public class UIHelperLeoMultiroom extends UIHelperLeo {

    UIHelperLeoMultiroom(ProductId productId, Leo leo, final UIManager manager) {
        super(productId, leo, manager);
    }

    @Override
    public String nowPlayingTitle() {
        LeoNowPlaying leoNowPlaying = getNowPlayingObject();
        String multiroomSource = leoNowPlaying.getMultiRoomSource();
        String title = "";
        // The multiroom source string is matched against the raw values of the DAB and FM inputs.
        // It must be non-null, since contentEquals is called on it.
        if (multiroomSource.contentEquals(LeoInput.Input.DAB_RADIO.rawValue) || multiroomSource.contentEquals(LeoInput.Input.FM_RADIO.rawValue))
            title = leoNowPlaying.getStation();
        else {
            title = super.nowPlayingTitle();
            if (StringUtils.isEmpty(title))
                title = getLeo().nameForSource(multiroomSource);
        }
        return title;
    }
    @Override
    public String nowPlayingSubtitle() {
        LeoNowPlaying leoNowPlaying = getNowPlayingObject();
        String multiroomSource = leoNowPlaying.getMultiRoomSource();
        String title = "";
        if (multiroomSource.contentEquals(LeoInput.Input.DAB_RADIO.rawValue) || multiroomSource.contentEquals(LeoInput.Input.FM_RADIO.rawValue))
            title = leoNowPlaying.getDescription();
        else
            title = super.nowPlayingSubtitle();
        return title;
    }

    @Override
    public String nowPlayingSubtitle2() {
        LeoNowPlaying leoNowPlaying = getNowPlayingObject();
        String multiroomSource = leoNowPlaying.getMultiRoomSource();
        String title = "";
        // Third line: empty for DAB, the current frequency for FM, and the superclass text for any
        // other source.
        if (multiroomSource.contentEquals(LeoInput.Input.DAB_RADIO.rawValue))
            title = "";
        else if (multiroomSource.contentEquals(LeoInput.Input.FM_RADIO.rawValue))
            title = leoNowPlaying.getCurrentFrequency();
        else
            title = super.nowPlayingSubtitle2();
        return title;
    }
}
