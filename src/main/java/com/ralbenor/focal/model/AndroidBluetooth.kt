/*
 * Describes the phone's Bluetooth for Focal products: whether it is on, as a single check or a
 * stream, and the paired and available product sets, with discovery started and stopped by the
 * caller.
 */
package com.ralbenor.focal.model

import com.prirador.domain.entities.focal.FocalProductId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AndroidBluetooth {
    fun isEnabled(): Boolean
    fun observeEnabled(): Flow<Boolean>

    val pairedProducts: StateFlow<Set<FocalProductId>>
    val availableProducts: StateFlow<Set<FocalProductId>>

    fun startDiscovery()
    fun stopDiscovery()
}
