package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.device.Leo;

/**
 * Bluetooth on Leo: the paired phone owns the queue and its modes, so repeat and random are not
 * offered, and the product reports no play state back.
 */
public class UIHelperLeoBluetooth extends UIHelperLeo {

    public UIHelperLeoBluetooth(ProductId productId, Leo device, UIManager manager) {
        super(productId, device, manager);
        _buttonActionDictionary.remove("REPEAT_BUTTON");
        _buttonActionDictionary.remove("RANDOM_BUTTON");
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
    public boolean hasPlayStateFeedback() {
        return false;
    }
}
