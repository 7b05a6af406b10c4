/*
 * Adapts the generic helper for HDMI: the title is blanked while the full now-playing view is
 * showing, and the message area is always enabled.
 */
package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.device.Leo;

public class UIHelperLeoHDMI  extends UIHelperLeo {

    public UIHelperLeoHDMI(ProductId productId, Leo leo, final UIManager manager) {
        super(productId, leo, manager);
    }

    @Override
    public String nowPlayingTitle() {
        if (getManager().isFullViewShowing())
            return "";
        return super.nowPlayingTitle();
    }

    @Override
    public boolean shouldShowNowPlayingMessage() {
        return true;
    }
}
