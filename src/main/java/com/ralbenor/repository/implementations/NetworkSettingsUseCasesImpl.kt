/*
 * Exposes a product's network settings as StateFlows and applies changes through that product's
 * NetworkSettings component. Each getter looks the component up on every call. When there is none,
 * the getter returns a new flow holding an empty string or false, and that flow never changes. The
 * write methods first reject any badly formed address, then turn the component's completion
 * callback into a suspending call with suspendCoroutine. That callback maps to Success or to an
 * UNKNOWN_ERROR failure.
 */
package com.ralbenor.repository.implementations

import android.util.Patterns
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.NetworkSettingsUseCases
import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NetworkSettingsUseCasesImpl(private val productComponents: NaimProducts): NetworkSettingsUseCases {
    override fun getDns1(productId: ProductId): StateFlow<String> {
        // The fallback is a fresh MutableStateFlow on each call, so two calls for a product
        // without settings get separate flows, and neither is tied to any device.
        return productComponents.getNetworkSettingsForDevice(productId)?.dns1 ?: MutableStateFlow("")
    }

    override fun getDns2(productId: ProductId): StateFlow<String> {
        return productComponents.getNetworkSettingsForDevice(productId)?.dns2 ?: MutableStateFlow("")
    }

    override fun getGateway(productId: ProductId): StateFlow<String> {
        return productComponents.getNetworkSettingsForDevice(productId)?.gateway ?: MutableStateFlow("")
    }

    override fun getIp(productId: ProductId): StateFlow<String> {
        return productComponents.getNetworkSettingsForDevice(productId)?.ipAddress ?: MutableStateFlow("")
    }

    override fun getMask(productId: ProductId): StateFlow<String> {
        return productComponents.getNetworkSettingsForDevice(productId)?.mask ?: MutableStateFlow("")
    }

    override fun hasSambaSmb1Feature(productId: ProductId): StateFlow<Boolean> {
        return productComponents.getNetworkSettingsForDevice(productId)?.hasSambaSmb1 ?: MutableStateFlow(false)
    }

    override fun getSambaSmb1(productId: ProductId): StateFlow<Boolean> {
        return productComponents.getNetworkSettingsForDevice(productId)?.isSambaSmbEnabled ?: MutableStateFlow(false)
    }

    override fun getIsWired(productId: ProductId): StateFlow<Boolean> {
        return productComponents.getNetworkSettingsForDevice(productId)?.isWired ?: MutableStateFlow(false)
    }

    override fun getDhcp(productId: ProductId): StateFlow<Boolean> {
        return productComponents.getNetworkSettingsForDevice(productId)?.isDhcp ?: MutableStateFlow(false)
    }

    override suspend fun getMacAddress(productId: ProductId): String {
        // Gives an empty string when the product has no settings component.
        return productComponents.getNetworkSettingsForDevice(productId)?.getMacAddress() ?: ""
    }

    /**
     * A null argument skips validation and is handed to the component as null.
     */
    override suspend fun updateSettings(
        productId: ProductId,
        enableDhcp: Boolean?,
        ipAddress: String?,
        gateway: String?,
        mask: String?,
        dns1: String?,
        dns2: String?
    ): Acknowledgement<NetworkSettingsUseCases.Failure> {

        ipAddress?.let {
            validateIp(it)?.also { return it }
        }
        gateway?.let {
            validateIp(it)?.also { return it }
        }
        mask?.let {
            validateIp(it)?.also { return it }
        }
        dns1?.let {
            validateIp(it)?.also { return it }
        }
        dns2?.let {
            validateIp(it)?.also { return it }
        }

        // The product is looked up only after every supplied address has passed.
        val networkSettings = productComponents.getNetworkSettingsForDevice(productId) ?: return Acknowledgement.Failure(
            NetworkSettingsUseCases.Failure.UNKNOWN_ERROR,
            "Not available"
        )

        return updateSettingsWithCallback(
            networkSettings,
            enableDhcp,
            ipAddress,
            gateway,
            mask,
            dns1,
            dns2
        ) ?: return Acknowledgement.Failure(
            NetworkSettingsUseCases.Failure.UNKNOWN_ERROR,
            "Not available"
        )
    }

    // Bridges the callback-based device API into a suspending call
    private suspend fun updateSettingsWithCallback(
        networkSettings: NetworkSettings,
        enableDhcp: Boolean?,
        ipAddress: String?,
        gateway: String?,
        mask: String?,
        dns1: String?,
        dns2: String?
    ): Acknowledgement<NetworkSettingsUseCases.Failure>? {
        // The coroutine stays suspended until onComplete calls resume. If the component never
        // calls back, the caller waits forever. A continuation can be resumed only once, so a
        // second onComplete would throw IllegalStateException.
        return suspendCoroutine { continuation ->
            networkSettings.updateSettings(
                enableDhcp,
                ipAddress,
                gateway,
                mask,
                dns1,
                dns2,
                object : NetworkSettings.OnComplete {
                    override fun onComplete(success: Boolean, failMsg: String?) {
                        if (success) {
                            continuation.resume(Acknowledgement.Success)
                        } else {
                            // failMsg may be null, and it is passed through unchanged as the
                            // failure message.
                            continuation.resume(Acknowledgement.Failure(NetworkSettingsUseCases.Failure.UNKNOWN_ERROR, failMsg))
                        }
                    }
                }
            )
        }
    }

    /**
     * There is no address to validate. A missing component gives UNKNOWN_ERROR with "Not
     * available", the same as in updateSettings.
     */
    override suspend fun enableSmbv1(productId: ProductId, enable: Boolean): Acknowledgement<NetworkSettingsUseCases.Failure> {
        val networkSettings = productComponents.getNetworkSettingsForDevice(productId) ?: return Acknowledgement.Failure(
            NetworkSettingsUseCases.Failure.UNKNOWN_ERROR,
            "Not available"
        )
        return enableSmbv1WithCallback(networkSettings, enable) ?: return Acknowledgement.Failure(
            NetworkSettingsUseCases.Failure.UNKNOWN_ERROR,
            "Not available"
        )
    }

    /**
     * This is the same bridge as updateSettingsWithCallback, applied to the SMBv1 switch. A failed
     * callback becomes UNKNOWN_ERROR carrying the component's message.
     */
    private suspend fun enableSmbv1WithCallback(
        networkSettings: NetworkSettings,
        enable: Boolean): Acknowledgement<NetworkSettingsUseCases.Failure>? {

        return suspendCoroutine { continuation ->
            networkSettings.enableSmbv1(
                enable,
                object : NetworkSettings.OnComplete {
                    override fun onComplete(success: Boolean, failMsg: String?) {
                        if (success) {
                            continuation.resume(Acknowledgement.Success)

                        } else {
                            continuation.resume(
                                Acknowledgement.Failure(
                                    NetworkSettingsUseCases.Failure.UNKNOWN_ERROR,
                                    failMsg)
                            )
                        }
                    }
                }
            )
        }
    }

    private fun validateIp(ip: String): Acknowledgement<NetworkSettingsUseCases.Failure>? {
        if (!Patterns.IP_ADDRESS.matcher(ip).matches()) {
            return Acknowledgement.Failure(NetworkSettingsUseCases.Failure.INVALID_IP_ADDRESS,  ip)

        } else {
            return null
        }
    }
}
