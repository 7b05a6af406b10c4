package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.device.Leo;

/**
 * The CD input of a Leo product: the disc plays in its own order, so there is no play queue list.
 */
public class UIHelperLeoCD extends UIHelperLeo {

    public UIHelperLeoCD(ProductId productId, Leo device, UIManager manager) {
        super(productId, device, manager);
        _buttonActionDictionary.remove("LIST_BUTTON");
    }

    @Override
    public boolean shouldShowListButton() {
        return false;
    }
}
