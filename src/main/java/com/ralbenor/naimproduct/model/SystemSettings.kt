/*
 * Declares system identity settings: the friendly name as both flow and snapshot; version,
 * hardware type and serial as StateFlows; and a fixed product type and legacy flag.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ProductType
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SystemSettings {
    enum class Failure {
        UNKNOWN
    }

    val friendlyName: Flow<String>

    val friendlyNameSnapshot: String

    /**
     * The only suspending member, returning an Acknowledgement typed by a Failure that has a
     * single constant.
     */
    suspend fun setFriendlyName(name: String) : Acknowledgement<Failure>

    val systemVersion: StateFlow<String>

    val productType: ProductType

    val hardwareType: StateFlow<String>

    val serialNumber: StateFlow<String>

    val isLegacy: Boolean
}
