/*
 * AirPlay variant of the Leo now-playing helper that shows no status message, hides the random and
 * repeat buttons and reports no play-state feedback; everything else is inherited.
 */
package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.device.Leo;

public class UIHelperLeoAirplay extends UIHelperLeo {
    public UIHelperLeoAirplay(ProductId productId, Leo device, UIManager manager)
    {
        super(productId, device, manager);
    }


    @Override
    public String nowPlayingMessage()
    {
        return "";

    }

    @Override
    public boolean shouldShowRandomButton()
    {
        return false;
    }

    @Override
    public boolean shouldShowRepeatButton()
    {
        return false;
    }

    @Override
    public boolean hasPlayStateFeedback()
    {
        return false;
    }
}
