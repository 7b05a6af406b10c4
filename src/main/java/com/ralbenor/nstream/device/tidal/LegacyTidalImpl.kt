/*
 * Adapts a UnitiDevice to the Tidal interface by forwarding each property to its connection
 * manager, so every read queries the manager again and nothing is cached.
 */
package com.ralbenor.nstream.device.tidal

import com.ralbenor.naimproduct.model.Tidal
import com.ralbenor.nstream.device.UnitiDevice
import kotlinx.coroutines.flow.Flow

class LegacyTidalImpl(val product: UnitiDevice): Tidal {

    override val oAuthSupported: Flow<Boolean>
        get() = product.connectionManager.tidalOAuthSupported()

    override val oAuthSupportedSnapshot: Boolean
        get() = product.connectionManager.isTidalOAuthSupported()

    override val enabled: Boolean
        get() = product.connectionManager.activeInputs.contains("TIDAL")
}
