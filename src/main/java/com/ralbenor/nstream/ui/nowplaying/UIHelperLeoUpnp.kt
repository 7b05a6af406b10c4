/*
 * Adapts the Leo now-playing helper to UPnP input. It reports "upnp" as both the input description
 * and the input class, gives an empty attributed title and the UPnP logo, and turns off the
 * multiroom button.
 */
package com.ralbenor.nstream.ui.nowplaying

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.Leo

class UIHelperLeoUpnp(productId: ProductId, device: Leo, uiManager: UIManager):
        UIHelperLeo(productId, device, uiManager) {

    /**
     * Runs after the parent constructor has filled the inherited button action dictionary, then
     * drops its repeat and random entries for this input.
     */
    init {
        _buttonActionDictionary.remove("REPEAT_BUTTON")
        _buttonActionDictionary.remove("RANDOM_BUTTON")
    }

    override fun nowPlayingInputDescription(): String {
        return "upnp"
    }

    override fun nowPlayingInputClass(): String {
        return "upnp"
    }

    override fun nowPlayingAttributedTitle(): String {
        return ""
    }

    override fun nowPlayingInputLogo(): Int {
        return R.drawable.ic_upnp_logo
    }

    override fun shouldShowMultiroomButton(): Boolean {
        return false
    }
}
