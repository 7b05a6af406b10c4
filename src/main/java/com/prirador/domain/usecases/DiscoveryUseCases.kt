/*
 * Declares discovery start and stop, plus Flows of connection status for products and for
 * headsets. It also exposes three permission-name sets and a location-services flag.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import kotlinx.coroutines.flow.Flow

interface DiscoveryUseCases {
    fun startDiscovery()
    fun stopDiscovery()
    val connectionStatus: Flow<DiscoveryConnectionStatus>
    val headsetConnectionStatus: Flow<DiscoveryConnectionStatus>

    val discoveryPermissions: Set<String>

    val requirePermissions: Set<String>

    val android12DiscoveryPermissions: Set<String>
    val isLocationServicesEnabled: Boolean
}
