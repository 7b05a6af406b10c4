package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

/**
 * A Leo product with no source selected: the views say nothing is playing and offer no transport
 * controls.
 */
public class UIHelperLeoNotPlaying extends UIHelperLeo {

    public UIHelperLeoNotPlaying(ProductId productId, Leo device, UIManager manager) {
        super(productId, device, manager);
        _buttonActionDictionary.remove("PROGRESS_CONTROL");
        _buttonActionDictionary.remove("PLAY_BUTTON");
        _buttonActionDictionary.remove("NEXT_BUTTON");
        _buttonActionDictionary.remove("PREV_BUTTON");
        _buttonActionDictionary.remove("REPEAT_BUTTON");
        _buttonActionDictionary.remove("RANDOM_BUTTON");
        _buttonActionDictionary.remove("LIST_BUTTON");
    }

    @Override
    public String nowPlayingTitle() {
        return NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_now_playing_no_track_playing);
    }

    @Override
    public String nowPlayingSubtitle() {
        return "";
    }

    @Override
    public String nowPlayingMessage() {
        return "";
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean shouldShowRandomButton() {
        return false;
    }

    @Override
    public boolean shouldShowRepeatButton() {
        return false;
    }

    @Override
    public boolean shouldShowProgressBar() {
        return false;
    }

    @Override
    public boolean hasPlayStateFeedback() {
        return false;
    }
}
