/*
 * Sends the user's network SSID, password and encryption type to an amplifier at a fixed setup
 * address through StreamApi. Before sending, it converts the scanned capability string into the
 * encryption name that the request takes.
 */
package com.ralbenor.naimproduct.implementations.wifisetup

import com.prirador.domain.Acknowledgement
import com.prirador.domain.InAppLogger
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.entities.wifisetup.UserWifiCapabilities
import com.prirador.domain.entities.wifisetup.UserWifiSsid
import com.prirador.domain.usecases.WifiSetupUseCases
import com.ralbenor.streamapi.StreamApi
import com.ralbenor.types.IpAddress

internal class LeoWifiSetup(
    private val streamApi: StreamApi,
    private val inAppLogger: InAppLogger
) {
    /**
     * Send __Connect with SSID and password__ command to the amplifier.
     * @param isNp800 If true, the NP800 setup address is used instead of the S810 one
     */
    suspend fun configureWirelessSettings(
        isNp800: Boolean,
        userWifiSsid: UserWifiSsid,
        userPassword: String,
        wifiCapabilities: UserWifiCapabilities
    ): Acknowledgement<WifiSetupUseCases.Failure> {
        val amp = IpAddress(if (isNp800) NP800_WIFISETUP_IP else S810_WIFISETUP_IP)

        val connectionError = streamApi.connectToNetwork(
            amp,
            userWifiSsid.value,
            userPassword,
            convertScanResultCapabilityToEncryptionType(wifiCapabilities.value)
        )

        // A non-null result is only logged as a warning, and Success is returned either way.
        if (connectionError != null) {
            inAppLogger.send("Connection returned: ${connectionError.localizedMessage}", LogLevel.Warning)
        }

        return Acknowledgement.Success
    }

    private fun convertScanResultCapabilityToEncryptionType(wifiCapabilities: String?): String {
        if (wifiCapabilities == null) {
            return "none"
        }

        // WEP is tested before WPA, so "[WPA2-PSK-CCMP][ESS]" gives "wpa_psk" and a string naming
        // both gives "wep". "[ESS]" gives "none". WPA2 and WPA3 strings also contain "WPA", so
        // they give "wpa_psk" too.
        return when {
            wifiCapabilities.contains("WEP") -> "wep"
            wifiCapabilities.contains("WPA") -> "wpa_psk"
            else -> "none"
        }
    }
}
