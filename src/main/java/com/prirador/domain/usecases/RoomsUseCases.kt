/*
 * Groups permission state, location and Wi-Fi observation, the stream of available Rooms, and
 * binding to one product. bind returns a Request whose success value and failure reason are the
 * nested enums.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface RoomsUseCases {

    val requiredPermissions: Array<String>
    /**
     * The StateFlow property and the no-argument function share the name permissionsGranted.
     * Kotlin tells them apart as a property read versus a call.
     */
    val permissionsGranted: StateFlow<Boolean>
    fun permissionsGranted()

    val observeLocationEnabled: Flow<Boolean>
    val observeWifiEnabled: Flow<Boolean>

    val availableProducts: Flow<Set<Room>>

    /**
     * bind suspends and yields either a BindSuccess or a BindFailure, while unbind returns
     * nothing.
     */
    suspend fun bind(product: ProductId): Request<BindSuccess, BindFailure>
    suspend fun unbind(product: ProductId)

    fun forceRefresh()

    fun getProductType(product: ProductId): ProductType
    fun isLegacy(product: ProductId): Boolean

    suspend fun isOn(product: ProductId): Boolean
    fun turnOn(product: ProductId)

    /**
     * REQUIRES_SETUP is a success value, so callers must check which success they got.
     */
    enum class BindSuccess {
        SUCCESS,
        REQUIRES_SETUP
    }

    enum class BindFailure {
        IN_FRONT_PANEL_MODE,
        ANOTHER_CLIENT,
        COULD_NOT_CONNECT,
        BAD_VERSION,
        TIMEOUT,
        ALREADY_IN_PROGRESS
    }
}
