/*
 * Turns four boolean flows from the use cases into UI state for the connectivity screen: Wi-Fi,
 * Bluetooth, location and permissions. Each flow is collected once in init. Every emitted value is
 * mapped by its matching *Connection function into a Connection and pushed into that item's
 * LiveData. Connection bundles a title string, a tick or cross drawable and the visibility of the
 * item's prompt.
 */
package com.ralbenor.nstream.ui.rooms

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.domain.usecases.BluetoothStateUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.nstream.R
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConnectivityViewModel : ViewModel(), KoinComponent {

    private val roomsUseCases by inject<RoomsUseCases>()
    private val bluetoothStateUseCases by inject<BluetoothStateUseCases>()

    /**
     * Each LiveData starts with the off or not-granted Connection. The UI shows the disabled state
     * until the matching flow first emits.
     */
    val wifi = MutableLiveData(wifiConnection(false))
    val bluetooth = MutableLiveData(bluetoothConnection(false))
    val location = MutableLiveData(locationConnection(false))
    val permissions = MutableLiveData(permissionsConnection(false))

    val requiredPermissions: Array<String>

    init {
        // viewModelScope runs on the main dispatcher, which lets the collectors assign
        // LiveData.value directly. The collectors are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            roomsUseCases.observeWifiEnabled.collect {
                wifi.value = wifiConnection(it)
            }
        }

        viewModelScope.launch {
            bluetoothStateUseCases.observeEnabled().collect {
                bluetooth.value = bluetoothConnection(it)
            }
        }

        viewModelScope.launch {
            roomsUseCases.observeLocationEnabled.collect {
                location.value = locationConnection(it)
            }
        }

        viewModelScope.launch {
            roomsUseCases.permissionsGranted.collect {
                permissions.value = permissionsConnection(it)
            }
        }

        // Read once at construction. Later changes in the use cases are not reflected here.
        requiredPermissions = roomsUseCases.requiredPermissions

    }

    /**
     * For example, wifiConnection(false) gives the Wi-Fi-off title, the cross drawable and
     * View.VISIBLE. Passing true gives the Wi-Fi-on title, the tick drawable and View.GONE. The
     * other three mappers follow the same pattern.
     */
    internal fun wifiConnection(wifiEnabled: Boolean): Connection {
        return if (wifiEnabled) Connection(
            R.string.ui_str_nstream_wifi_is_on_title,
            enabledState,
            View.GONE
        )
        else Connection(
            R.string.ui_str_nstream_wifi_is_off_title,
            disabledState,
            View.VISIBLE
        )
    }

    internal fun bluetoothConnection(bluetoothEnabled: Boolean): Connection {
        return if (bluetoothEnabled) Connection(
            R.string.ui_str_nstream_bluetooth_is_on_title,
            enabledState,
            View.GONE
        )
        else Connection(
            R.string.ui_str_nstream_bluetooth_is_off_title,
            disabledState,
            View.VISIBLE
        )
    }

    internal fun locationConnection(locationEnabled: Boolean): Connection {
        return if (locationEnabled) Connection(
            R.string.ui_str_nstream_location_is_on_title,
            enabledState,
            View.GONE
        )
        else Connection(
            R.string.ui_str_nstream_location_is_off_title,
            disabledState,
            View.VISIBLE
        )
    }

    internal fun permissionsConnection(permissionsGranted: Boolean): Connection {
        return if (permissionsGranted) Connection(
            R.string.ui_str_nstream_permissions_granted_title,
            enabledState,
            View.GONE
        )
        else Connection(
            R.string.ui_str_nstream_permissions_not_granted_title,
            disabledState,
            View.VISIBLE
        )

    }

    /**
     * Calls permissionsGranted on the use cases as a function. The permissions LiveData itself
     * changes only when the collected permissionsGranted flow emits.
     */
    fun updatePermissionsGranted() {
        roomsUseCases.permissionsGranted()
    }

    companion object {
        private val disabledState: Int = R.drawable.ic_round_cross_inset
        private val enabledState: Int = R.drawable.ic_round_tick
    }

    /**
     * The defaults give a placeholder title, no state drawable and a hidden view.
     */
    data class Connection(
        @StringRes val title: Int = R.string.ui_str_ac_hint_general_empty_image,
        @DrawableRes val state: Int? = null,
        val visibility : Int = View.GONE
    ) {
        /**
         * Resolves the title resource to text through the given context, so the description always
         * matches the shown title.
         */
        fun contentDescription(context: Context): String {
            return context.getString(this.title)
        }
    }
}
