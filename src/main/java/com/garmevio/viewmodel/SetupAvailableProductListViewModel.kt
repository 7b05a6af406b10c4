/*
 * Builds the list rows for a headphone setup screen from discovered and paired devices, and runs
 * one connection attempt at a time. availableProducts and boundProducts each merge a device list
 * with the current connection, the MAC-display flag and the known product types. They drop devices
 * with no matching type and sort the rest with productComparator. connectToHeadphones writes each
 * status of the attempt into _selectedProduct, and connectionFinished must clear it before another
 * attempt is accepted.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.garmevio.adapters.SetupProductListAdapter
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.focal.FocalProductId
import com.prirador.domain.usecases.AvailableProductsUseCases
import com.prirador.domain.usecases.ConnectionUseCases
import com.prirador.domain.usecases.DiscoveryUseCases
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class SetupAvailableProductListViewModel : ViewModel(), KoinComponent {

    private val discoveryUseCases: DiscoveryUseCases by inject()
    private val availableProductsUseCases: AvailableProductsUseCases by inject()
    private val connectionUseCases: ConnectionUseCases by inject()
    private val focalProductTypesUseCases: FocalProductTypesUseCases by inject()
    private val certificateUseCases: CertificateUseCases by inject()
    private val appPrefsDataStore: AppPrefsDataStore by inject()

    var selectSetupProduct = true

    fun startDiscovery() = discoveryUseCases.startDiscovery()
    fun stopDiscovery() = discoveryUseCases.stopDiscovery()
    fun isLocationServicesEnabled(): Boolean = discoveryUseCases.isLocationServicesEnabled

    /**
     * Returns a new LiveData on each call, and the list is recomputed whenever any of the four
     * flows emits. A row is marked selected when its address matches the device in
     * selectedProduct, whatever that connection's status is.
     */
    fun availableProducts(): LiveData<List<SetupAvailableProduct>> =
        combine(
            availableProductsUseCases.availableProducts,
            selectedProduct,
            certificateUseCases.showHeadphonesMacAddressesInUi,
            focalProductTypesUseCases.focalHeadphoneProductTypes
        ) { discoveredList, connectionStatus, showMacAddress, focalProductTypes ->

            discoveredList.mapNotNull { discoveredId ->
                val focalProductType =
                    focalProductTypes.find { discoveredId.productType == it.identifier }
                focalProductType?.let {
                    SetupAvailableProduct(
                        it.listImage,
                        discoveredId.deviceName,
                        discoveredId.inPairingMode,
                        discoveredId.signalStrength,
                        discoveredId.deviceAddress == connectionStatus?.focalProductId?.deviceAddress,
                        discoveredId,
                        discoveredId.deviceAddress,
                        showMacAddress
                    )
                }
            }.sortedWith(::productComparator)
        }.asLiveData()

    /**
     * Same mapping and sort as availableProducts but over paired products, returned as a plain
     * Flow, so the caller's collection scope decides when it runs.
     */
    fun boundProducts(): Flow<List<SetupAvailableProduct>> =
        combine(
            availableProductsUseCases.pairedProducts,
            selectedProduct,
            certificateUseCases.showHeadphonesMacAddressesInUi,
            focalProductTypesUseCases.focalHeadphoneProductTypes
        ) { pairedProducts, connectionStatus, showMacAddress, focalProductTypes ->

            pairedProducts.mapNotNull { pairedProduct ->
                val pairedProductType =
                    focalProductTypes.find { pairedProduct.productType == it.identifier }
                pairedProductType?.let {
                    SetupAvailableProduct(
                        it.listImage,
                        pairedProduct.deviceName,
                        pairedProduct.inPairingMode,
                        pairedProduct.signalStrength,
                        pairedProduct.deviceAddress == connectionStatus?.focalProductId?.deviceAddress,
                        pairedProduct,
                        pairedProduct.deviceAddress,
                        showMacAddress
                    )
                }
            }.sortedWith(::productComparator)
        }

    /**
     * signalStrength is extra to the SetupProduct interface and is kept here only for sorting.
     */
    data class SetupAvailableProduct(
        override val image: Int,
        override val name: String,
        override val inPairingMode: Boolean,
        val signalStrength: List<Int>,
        override val selected: Boolean,
        override val id: FocalProductId,
        override val macAddress: String?,
        override val showMacAddress: Boolean = false
    ) : SetupProductListAdapter.SetupProduct {

        /**
         * Identity is the MAC address alone, so two entries with equal addresses, or both null,
         * count as the same item.
         */
        override fun isTheSame(other: SetupProductListAdapter.SetupProduct) =
            macAddress == other.macAddress

        /**
         * Only pairing mode and selection are compared, so a change in name, image or signal
         * strength is not reported as a content change here.
         */
        override fun contentsTheSame(other: SetupProductListAdapter.SetupProduct) =
            inPairingMode == other.inPairingMode && selected == other.selected
    }

    /**
     * Pairs the device being connected with the latest status reported for it.
     */
    data class ProductConnection(
        val focalProductId: FocalProductId,
        val connectionStatus: DiscoveryConnectionStatus
    )

    /**
     * A null value means no attempt is in progress and none is awaiting connectionFinished.
     */
    private val _selectedProduct = MutableStateFlow<ProductConnection?>(null)
    val selectedProduct: StateFlow<ProductConnection?> = _selectedProduct

    fun connectToHeadphones(focalProductId: FocalProductId) {
        // Ignores new requests until a previous attempt's result has been cleared with
        // connectionFinished.
        if (selectedProduct.value != null) return
        // Discovery is stopped and any current headphones are dropped before the new connection
        // starts, and the address is then saved for automatic selection.
        discoveryUseCases.stopDiscovery()
        connectionUseCases.disconnectHeadphones()
        connectionUseCases.connectToHeadphones(focalProductId)
        appPrefsDataStore.setAutoSelectHeadphoneAddress(focalProductId.deviceAddress)
        viewModelScope.launch {
            discoveryUseCases.connectionStatus.onEach {
                // Every status, including intermediate ones, replaces the value, so observers see
                // progress on the selected row.
                _selectedProduct.value =
                    ProductConnection(focalProductId, it)

                // Stop observing once the connection attempt has settled
                when (it) {
                    DiscoveryConnectionStatus.CONNECTED -> {
                        // Cancelling ends the collection, and the CONNECTED status already written
                        // stays in _selectedProduct.
                        this@launch.cancel()
                    }
                    DiscoveryConnectionStatus.DISCONNECTED -> {
                        // A failed attempt also ends observation and leaves DISCONNECTED as the
                        // last value.
                        this@launch.cancel()
                    }
                    else -> {

                    }
                }
            }.collect()
        }
    }

    fun connectionFinished() {
        // Unmarks the selected row and lets connectToHeadphones start a new attempt.
        _selectedProduct.value = null
    }

    // Products with a stronger average signal first, products without signal last, then by MAC address
    private fun productComparator(
        a: SetupAvailableProduct,
        b: SetupAvailableProduct
    ): Int {
        val aSignalStrength = a.signalStrength
        val bSignalStrength = b.signalStrength
        val signalStrengthCmp =
            if (aSignalStrength.isEmpty() && bSignalStrength.isEmpty()) {
                0
            } else if (aSignalStrength.isEmpty()) {
                1
            } else if (bSignalStrength.isEmpty()) {
                -1
            } else {
                // Operands are reversed to sort descending. For example, averages of -55 for a and
                // -70 for b give a negative result, so a comes first.
                bSignalStrength.average().compareTo(aSignalStrength.average())
            }
        // The tie-break is descending as well, so "BB" precedes "AA", and a null address, read as
        // an empty string, sorts after every non-empty one.
        return if (signalStrengthCmp == 0)
            (b.macAddress ?: "").compareTo(a.macAddress ?: "") else signalStrengthCmp
    }
}
