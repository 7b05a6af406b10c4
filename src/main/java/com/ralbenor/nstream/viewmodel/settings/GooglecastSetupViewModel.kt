/*
 * Gives Google Cast setup screens the available rooms as LiveData and per-product firmware checks,
 * passing each request to a Koin-injected use case. Its no-argument constructor lets the default
 * view model factory create it.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.usecases.AvailableRoomsUseCases
import com.prirador.domain.usecases.GooglecastSetupUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GooglecastSetupViewModel : ViewModel(), KoinComponent {

    private val googleSetupUseCases: GooglecastSetupUseCases by inject()

    private val availableRoomsUseCases: AvailableRoomsUseCases by inject()

    /**
     * asLiveData collects the use-case flow only while the LiveData has active observers, so the
     * room set updates without the view calling anything.
     */
    val availableProducts: LiveData<Set<Room>> =
        availableRoomsUseCases.availableProducts.asLiveData()

    fun isUpdateAvailable(productId: ProductId) =
        googleSetupUseCases.isUpdateAvailable(productId)

    fun currentFirmwareVersion(productId: ProductId) =
        googleSetupUseCases.currentFirmwareVersion(productId)
}
