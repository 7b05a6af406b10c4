/*
 * Exposes the Tidal state of a LeoProduct: whether OAuth is supported and whether the tidal input
 * is enabled. Both values start from defaults. Callbacks registered through observe and
 * ensureComplete refresh them, but only when hasTidal is true. Each callback ignores the update
 * when it receives an error.
 */
package com.ralbenor.nstream.device.tidal

import com.ralbenor.leo.LeoInput
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoTidal
import com.ralbenor.naimproduct.model.Tidal
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class LeoTidalImpl(product: LeoProduct, hasTidal: Boolean): Tidal {

    private val tidal: LeoTidal = product.TIDAL
    private val tidalInput: LeoInput = product.INPUTS.inputForSource("tidal")

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never fails or suspends, and a collector that
     * starts late still gets the latest value.
     */
    override val oAuthSupported: MutableSharedFlow<Boolean> = MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    override var enabled: Boolean = false
    override var oAuthSupportedSnapshot: Boolean = tidal.tidalOAuthSupported

    init {
        if (hasTidal) {
            tidal.observe { _, e -> updateTidal(e) }
            tidal.ensureComplete { _, e -> updateTidal(e) }
            tidalInput.observe { _, e -> updateTidalInput(e) }
            tidalInput.ensureComplete { _, e -> updateTidalInput(e) }
        }
    }

    private fun updateTidal(e: Throwable?) {
        if (e == null) {
            oAuthSupported.tryEmit(tidal.tidalOAuthSupported)
            oAuthSupportedSnapshot = tidal.tidalOAuthSupported
        }
    }

    private fun updateTidalInput(e: Throwable?) {
        if (e == null) {
            enabled = !tidalInput.isDisabled
        }
    }
}
