/*
 * Presents a Tidal Connect source on a Leo device with a themed logo, an empty attributed title
 * and seeking allowed; everything else is inherited from UIHelperLeo.
 */
package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

public class UIHelperLeoTidalConnect extends UIHelperLeo {
    UIHelperLeoTidalConnect(ProductId keyForHelper, Leo leoDevice, UIManager topManager) {
        super(keyForHelper, leoDevice, topManager);
    }

    @Override
    public int nowPlayingInputLogo()
    {
        // The logo is resolved from a theme attribute through the app context, so it follows the
        // current theme.
        return NStreamApplication.getAppContext().styledResource(R.attr.ui__image_now_playing_title_logo_tidal_connect);
    }
    @Override
    public String nowPlayingAttributedTitle() {
        return "";
    }

    @Override
    public boolean allowSeekToTime() { return true; }
}
