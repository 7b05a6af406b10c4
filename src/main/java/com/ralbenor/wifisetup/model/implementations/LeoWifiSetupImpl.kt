/*
 * Picks the setup address of an NP800 or S810 product, identifies the product there, then sends it
 * the user's Wi‑Fi credentials through the stream API. Identification prefers the Leo system state
 * and falls back to the product name, and the result carries whichever identifier was found, or
 * null.
 */
package com.ralbenor.wifisetup.model.implementations

import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.createIdentity
import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.streamapi.StreamApi
import com.ralbenor.types.Request
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.LeoWifiSetup
import com.ralbenor.wifisetup.model.ProductTargetIdentifier
import com.ralbenor.wifisetup.model.UserWifiCapabilities
import com.ralbenor.wifisetup.model.UserWifiSsid

internal class LeoWifiSetupImpl(private val streamApi: StreamApi, private val leoApi: LeoApi, private val inAppLogger: InAppLogger) : LeoWifiSetup {
    override suspend fun configureWirelessSettings(isNp800: Boolean, userWifiSsid: UserWifiSsid, userPassword: String, wifiCapabilities: UserWifiCapabilities): Request<ProductTargetIdentifier?, LeoWifiSetup.Failure> {
        val ipAddress = if (isNp800) NP800_WIFISETUP_IP else S810_WIFISETUP_IP

        // Request the current system state of the target product to identify it
        val requested = when (val response = leoApi.system.get(ipAddress)) {
            is Response.Result -> {
                ProductTargetIdentifier.Id(createIdentity(response.content))
            }
            is Response.Failed -> {
                // Fall back to getting the product name through the stream api
                val (name, _) = streamApi.getProductName(ipAddress)
                // Null when the stream API returns no name either, so the result can carry a null
                // identifier.
                name?.let { productName -> ProductTargetIdentifier.Name(productName) }
            }
        }

        // And now set the wireless settings; an error here is only logged
        val response = streamApi.connectToNetwork(ipAddress, userWifiSsid.value, userPassword, convertScanResultCapabilityToEncryptionType(wifiCapabilities.value))
        // A non-null result from connectToNetwork is treated as an error and logged as a warning;
        // it does not change what is returned.
        response?.let {
            inAppLogger.log(group = logGroup, message = "Connection returned: ${response.localizedMessage}", level = LogLevel.Warning)
        }

        // Always Success, even with a null identifier or a failed connection call.
        return Request.Success(requested)
    }

    /**
     * WEP is tested first, and any string containing WPA, WPA2 entries included, maps to
     * "wpa_psk": for example, "[WPA2-PSK-CCMP][ESS]" gives "wpa_psk". Null or unmatched input
     * gives "none".
     */
    private fun convertScanResultCapabilityToEncryptionType(wifiCapabilities: String?): String {
        if (wifiCapabilities == null) return "none"
        return when {
            wifiCapabilities.contains("WEP") -> "wep"
            wifiCapabilities.contains("WPA") -> "wpa_psk"
            else -> "none"
        }
    }
}
