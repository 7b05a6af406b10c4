/*
 * Holds the editable network settings of one product. Stored values come from
 * NetworkSettingsUseCases flows as LiveData, while the screen records edits in the pending fields.
 * applyChanges sends all pending values in one updateSettings call. On success it clears them and
 * resets device discovery; on failure it lowers the spinner and may post a message through
 * onError. The DHCP state merges the stored value with the user's latest choice, so a toggle shows
 * before it is saved.
 */
package com.ralbenor.nstream.viewmodel.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent
import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.NetworkSettingsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NetworkSettingsViewModel(application: Application, val productId: ProductId):
    AndroidViewModel(application), KoinComponent {
    private val networkSettings: NetworkSettingsUseCases by inject()

    /**
     * Set to true by applyChanges; only the failure paths and enableSmbv1 set it back to false.
     */
    val showSpinner = MutableLiveData(false)

    private val _onError = MutableLifecycleAwareEvent<String>()
    /**
     * Read-only view of _onError, so only this class can post error messages.
     */
    val onError : LifecycleAwareEvent<String> get() = _onError

    /**
     * asLiveData collects each use-case flow only while the LiveData has active observers.
     */
    val dns1: LiveData<String?> = networkSettings.getDns1(productId).asLiveData()
    val dns2: LiveData<String?> = networkSettings.getDns2(productId).asLiveData()
    val gateway: LiveData<String?> = networkSettings.getGateway(productId).asLiveData()
    val ipAddress: LiveData<String?> = networkSettings.getIp(productId).asLiveData()
    val mask: LiveData<String?> = networkSettings.getMask(productId).asLiveData()
    val hasSambaSmb1: LiveData<Boolean?> = networkSettings.hasSambaSmb1Feature(productId).asLiveData()
    val isSambaSmb1Enabled: LiveData<Boolean?> = networkSettings.getSambaSmb1(productId).asLiveData()
    val isWired: LiveData<Boolean> = networkSettings.getIsWired(productId).asLiveData()

    /**
     * Null means there is no DHCP edit. A non-null value is also posted to userEnabledDhcp so that
     * isDhcp reflects it at once. Setting the field back to null posts nothing, so isDhcp keeps
     * the last choice until the stored flow emits again.
     */
    var pendingDhcp: Boolean? = null
        set(value) {
            field = value
            if (value != null) {
                userEnabledDhcp.postValue(value)
            }
        }

    private var userEnabledDhcp: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Emits whichever source changed last. For example, if the stored value is true and the user
     * then sets pendingDhcp = false, isDhcp shows false until the stored flow emits a new value.
     */
    val isDhcp: LiveData<Boolean?> = MediatorLiveData<Boolean?>().apply {
        addSource(networkSettings.getDhcp(productId).asLiveData()) { postValue(it) }
        addSource(userEnabledDhcp) { postValue(it) }
    }

    /**
     * Each pending field stays null until the user edits it, and hasPendingChanges does not count
     * null fields as changes.
     */
    var pendingIpAddress : String? = null
    var pendingGateway: String? = null
    var pendingMask : String? = null
    var pendingDns1: String? = null
    var pendingDns2: String? = null

    fun applyChanges() {
        // When no field was edited, nothing is sent and the spinner is not shown.
        if (hasPendingChanges().not()) {return}
        showSpinner.postValue(true)
        viewModelScope.launch {
            val result = networkSettings.updateSettings(productId, pendingDhcp, pendingIpAddress, pendingGateway, pendingMask, pendingDns1, pendingDns2)
            when (result) {
                Acknowledgement.Success -> {
                    // Clearing the edits keeps a later apply from resending them. Nulling
                    // pendingDhcp does not touch isDhcp, because the setter ignores null.
                    pendingDhcp = null
                    pendingIpAddress = null
                    pendingGateway = null
                    pendingMask = null
                    pendingDns1 = null
                    pendingDns2 = null
                    DeviceManager.deviceManager().resetDiscovery()
                }
                is Acknowledgement.Failure -> {
                    showSpinner.postValue(false)
                    when (result.reason) {
                        NetworkSettingsUseCases.Failure.UNKNOWN_ERROR -> {
                            showSpinner.postValue(false)
                            // Timeouts are expected while the device reconnects, so they are not reported
                            if (result.message?.lowercase()?.contains("timed out") != true) {
                                _onError.postEvent("${result.reason} : ${result.message}")
                            }
                        }
                        NetworkSettingsUseCases.Failure.INVALID_IP_ADDRESS -> {
                            showSpinner.postValue(false)
                            // The posted text is the localized title, a line break, then the use
                            // case's message.
                            val title = getApplication<Application>().getString(R.string.ui_str_nstream_rooms_ip_address_invalid_title)
                            _onError.postEvent("${title}\n${result.message}")
                        }
                    }
                }
            }
        }
    }

    fun enableSmbv1(enable: Boolean) {
        viewModelScope.launch {
            val result = networkSettings.enableSmbv1(productId, enable)
            when (result) {
                Acknowledgement.Success -> {
                }
                is Acknowledgement.Failure -> {
                    _onError.postEvent("${result.reason} : ${result.message}")
                }
            }
            // Runs after both success and failure.
            showSpinner.postValue(false)
        }
    }

    /**
     * True as soon as any one pending field is non-null.
     */
    private fun hasPendingChanges(): Boolean {
        return pendingDhcp != null ||
            pendingIpAddress != null ||
            pendingGateway != null ||
            pendingMask != null ||
            pendingDns1 != null ||
            pendingDns2 != null
    }

    /**
     * Ignores modelClass and always builds a NetworkSettingsViewModel. Asking for another class
     * gives a ClassCastException where the result is used.
     */
    class Factory(private val application: Application, private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NetworkSettingsViewModel(application, productId) as T
        }
    }

}
