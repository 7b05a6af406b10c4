package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.device.Leo;

/**
 * Chromecast on Leo: the casting app owns the queue and its modes, so repeat and random are not
 * offered and there is no status message.
 */
public class UIHelperLeoGoogleCast extends UIHelperLeo {

    public UIHelperLeoGoogleCast(ProductId productId, Leo device, UIManager manager) {
        super(productId, device, manager);
        _buttonActionDictionary.remove("REPEAT_BUTTON");
        _buttonActionDictionary.remove("RANDOM_BUTTON");
    }

    @Override
    public String nowPlayingMessage() {
        return "";
    }

    @Override
    public boolean shouldShowRandomButton() {
        return false;
    }

    @Override
    public boolean shouldShowRepeatButton() {
        return false;
    }
}
