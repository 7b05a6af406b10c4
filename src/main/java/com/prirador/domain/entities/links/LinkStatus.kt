/*
 * Describes one link, and every field has a default. Devices is a flow of lists of per-device
 * flows, and by default it emits one empty list.
 */
package com.prirador.domain.entities.links

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

data class LinkStatus(
    val ussi: String = "",
    val connectionState: LinkConnectionState = LinkConnectionState.Disconnected,
    val type: LinkConnectionType = LinkConnectionType.Unknown,
    val pairingState: LinkPairingState = LinkPairingState.Unknown,
    val speed: Int = 0,
    val devices: Flow<List<Flow<LinkDevice>>> = flowOf(emptyList())
)
