/*
 * Builds the setup screen's headphone list by combining the inherited bound-product flow with the
 * known product types, sorting the products and turning each into a Room.Headphone list item with
 * an icon. While it maps the list, it also publishes any product whose address matches the stored
 * auto-select address through autoSelectedHeadphones. Connecting clears that selection and
 * converts the FocalProduct back into a FocalProductId before handing it to the base class. A
 * failed connection also erases the stored address, so later list emissions no longer auto-select
 * that device.
 */
package com.ralbenor.nstream.viewmodel

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import com.garmevio.viewmodel.SetupAvailableProductListViewModel
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.focal.FocalProductId
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.entities.rooms.FocalProduct
import com.prirador.domain.entities.rooms.FocalProductType
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.usecases.BluetoothStateUseCases
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.rooms.RoomListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.parcelize.Parcelize
import org.koin.core.component.inject

class HeadphonesListViewModel : SetupAvailableProductListViewModel() {
    private val appPrefsDataStore: AppPrefsDataStore by inject()
    private val productTypeUseCases: FocalProductTypesUseCases by inject()
    private val bluetoothStateUseCases: BluetoothStateUseCases by inject()

    /**
     * The list is recomputed whenever either source flow emits. stateIn starts with an empty list
     * and keeps the upstream alive for 5 s after the last subscriber leaves. The lambda only runs
     * once the flow is collected, after construction, so the later-declared
     * _autoSelectedHeadphones is initialized by then.
     */
    val availableHeadphones: StateFlow<List<RoomListItem>> = boundProducts().combine(productTypeUseCases.focalProductTypes) { products, productTypes ->
        // Strongest average signal first; products without readings last; ties broken by MAC address
        val accessories = products.sortedWith { lhs, rhs ->
            val rs = rhs.signalStrength
            // Example: lhs readings [-60, -70] average -65 and rhs [-50] averages -50.
            // compareTo(-50, -65) is positive, so rhs sorts first. Equal averages fall through to
            // the MAC comparison, which is descending with null treated as empty, so "BB" sorts
            // before "AA".
            val ls = lhs.signalStrength
            when {
                ls.isEmpty() && rs.isEmpty() -> 0
                ls.isEmpty() -> 1
                rs.isEmpty() -> -1
                else -> rs.average().compareTo(ls.average())
            }.takeIf { it != 0 } ?: rhs.macAddress.orEmpty().compareTo(lhs.macAddress.orEmpty())
        }.map {
            // If no known product type matches, the icon falls back to the default headphone
            // drawable.
            val icon = productTypes.find { type -> it.id.productType == type.identifier }?.listImage ?: R.drawable.ui_headphone
            val focalProduct = FocalProduct(
                it.name,
                it.macAddress ?: "",
                when (it.id.productType) {
                    // This when is used as an expression, so it must cover every identifier. A new
                    // identifier needs a branch here and in connectToHeadphones.
                    FocalProductTypeIdentifier.AllBlack -> FocalProductType.AllBlack
                    FocalProductTypeIdentifier.Bathys -> FocalProductType.Bathys
                    FocalProductTypeIdentifier.BathysMG -> FocalProductType.BathysMG
                    FocalProductTypeIdentifier.Diva -> FocalProductType.Diva
                    FocalProductTypeIdentifier.Fox -> FocalProductType.Fox
                    FocalProductTypeIdentifier.Taupe -> FocalProductType.Taupe
                },
                icon,
                it.inPairingMode,
                it.signalStrength
            )
            // This runs on every emission. When several products match, the last one in sorted
            // order wins. A non-matching emission never resets the value.
            if (autoSelectHeadphone(focalProduct)) {
                _autoSelectedHeadphones.value = focalProduct
            }
            val headphone = Room.Headphone(focalProduct, it.showMacAddress)
            RoomListItem(headphone, it.selected)
        }
        return@combine accessories
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        listOf()
    )

    private val _autoSelectedHeadphones = MutableStateFlow<FocalProduct?>(null)
    val autoSelectedHeadphones: StateFlow<FocalProduct?> = _autoSelectedHeadphones

    /**
     * Reads the current Bluetooth state on each call rather than observing it.
     */
    fun getBluetoothEnabled(): Boolean {
        return bluetoothStateUseCases.isEnabled
    }

    private fun autoSelectHeadphone(item: FocalProduct): Boolean {
        // A null or empty stored address turns auto-selection off.
        val address = appPrefsDataStore.getAutoSelectHeadphoneAddress()
        return !address.isNullOrEmpty() && address == item.deviceAddress
    }

    /**
     * The inner call passes a FocalProductImpl, so it resolves to the inherited overload instead
     * of recursing. It reverses the type mapping used when building the list.
     */
    fun connectToHeadphones(focalProduct: FocalProduct) {
        _autoSelectedHeadphones.value = null
        connectToHeadphones(
            FocalProductImpl(
                focalProduct.deviceAddress,
                focalProduct.deviceName,
                when (focalProduct.productType) {
                    FocalProductType.AllBlack -> FocalProductTypeIdentifier.AllBlack
                    FocalProductType.Bathys -> FocalProductTypeIdentifier.Bathys
                    FocalProductType.BathysMG -> FocalProductTypeIdentifier.BathysMG
                    FocalProductType.Diva -> FocalProductTypeIdentifier.Diva
                    FocalProductType.Fox -> FocalProductTypeIdentifier.Fox
                    FocalProductType.Taupe -> FocalProductTypeIdentifier.Taupe
                },
                focalProduct.inPairingMode,
                focalProduct.signalStrength
            )
        )
    }

    /**
     * Clearing the stored address makes autoSelectHeadphone return false for every later emission.
     */
    fun connectionFailed() {
        connectionFinished()
        appPrefsDataStore.setAutoSelectHeadphoneAddress("")
        _autoSelectedHeadphones.value = null
    }

    @Parcelize
    data class FocalProductImpl(
        override val deviceAddress: String,
        override val deviceName: String,
        override val productType: FocalProductTypeIdentifier,
        override val inPairingMode: Boolean,
        override val signalStrength: List<Int>,
    ) : FocalProductId, Parcelable
}
