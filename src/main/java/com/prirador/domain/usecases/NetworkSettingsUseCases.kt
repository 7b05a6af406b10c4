/*
 * Declares network settings reads and writes per product. Each setting is exposed as a StateFlow:
 * DHCP and the wired flag are Boolean, and the address fields are nullable Strings. Writes are
 * suspend calls that return an Acknowledgement typed by the nested Failure enum. SMBv1 has two
 * separate StateFlows, one for its current value and one for whether the feature exists.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.Acknowledgement

import kotlinx.coroutines.flow.StateFlow

interface NetworkSettingsUseCases {
    fun getDhcp(productId: ProductId): StateFlow<Boolean>
    fun getIp(productId: ProductId): StateFlow<String?>
    fun getDns1(productId: ProductId): StateFlow<String?>
    fun getDns2(productId: ProductId): StateFlow<String?>
    fun getMask(productId: ProductId): StateFlow<String?>
    fun getGateway(productId: ProductId): StateFlow<String?>
    fun getIsWired(productId: ProductId): StateFlow<Boolean>
    /**
     * getMacAddress is a one-shot suspend read with a nullable result, not an observable StateFlow
     * like the getters above it.
     */
    suspend fun getMacAddress(productId: ProductId): String?

    // Samba smbv1
    fun getSambaSmb1(productId: ProductId): StateFlow<Boolean>
    /**
     * enableSmbv1 reports its outcome with the same Acknowledgement<Failure> type as
     * updateSettings, so callers handle both writes alike.
     */
    suspend fun enableSmbv1(productId: ProductId, enable: Boolean): Acknowledgement<Failure>
    fun hasSambaSmb1Feature(productId: ProductId): StateFlow<Boolean>

    // as much is nullable as the caller wants to only set one thing
    suspend fun updateSettings(productId: ProductId,
                               enableDhcp: Boolean?,
                               ipAddress: String? = null,
                               gateway: String? = null,
                               mask: String? = null,
                               dns1: String? = null,
                               dns2: String? = null): Acknowledgement<Failure>

    /** Failure codes relating to network settings */
    enum class Failure {
        // UNKNOWN_ERROR is the only code that is not tied to an address field.
        UNKNOWN_ERROR,
        INVALID_IP_ADDRESS,  // Can be used for any of: ip|gateway|mask|dns
    }
}
