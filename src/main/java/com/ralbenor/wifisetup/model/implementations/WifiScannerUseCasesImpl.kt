/*
 * Turns Wi-Fi scan results from AndroidNetwork into sets of product targets and records side
 * information along the way. Each scan emitted by the flow passes through
 * generateWifiSearchResults. That method first logs the sorted network list, then caches
 * capability strings for networks whose SSID maps to no product. Last, it keeps only the targets
 * whose product type was requested. The capability cache and the last logged text are mutable
 * state shared across scans, so capabilityForWifiNetwork answers only for SSIDs seen in an earlier
 * collected scan.
 */
package com.ralbenor.wifisetup.model.implementations

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.common.ralbenor.extensions.stripQuotes
import com.prirador.domain.entities.ProductType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.wifisetup.Utilities
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.NaimWifiTarget
import com.ralbenor.wifisetup.model.ProductSsid
import com.ralbenor.wifisetup.model.UserWifiCapabilities
import com.ralbenor.wifisetup.model.UserWifiSsid
import com.ralbenor.wifisetup.model.WifiScannerUseCases
import com.ralbenor.wifisetup.model.android.AndroidNetwork
import com.ralbenor.wifisetup.model.android.AndroidScanResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.parcelize.Parcelize

class WifiScannerUseCasesImpl(
    private val log : InAppLogger,
    private val androidNetwork: AndroidNetwork
) : WifiScannerUseCases {

    private var currentNetworkLog: CharSequence = ""
    /**
     * Keyed by SSID wrapper. An entry is overwritten when the same SSID appears again, and entries
     * from older scans are kept.
     */
    private var capabilities = mutableMapOf<UserWifiSsid, UserWifiCapabilities>()

    override fun isWifiEnabled(): Boolean {
        return androidNetwork.isWifiEnabled()
    }

    override fun scanForNaimWifiNetworks(targetProducts: Set<ProductType>): Flow<Set<NaimWifiTarget>> {
        // The mapping runs once for each emission of the scan flow, so the logging and caching
        // also happen once per scan.
        return androidNetwork.scanForNaimWifiNetworks()
            .map { generateWifiSearchResults(it, targetProducts) }
    }

    /**
     * Returns null until a collected scan has contained this SSID as a network with no product
     * type.
     */
    override fun capabilityForWifiNetwork(userWifiSsid: UserWifiSsid): UserWifiCapabilities? {
        return capabilities[userWifiSsid]
    }

    private fun generateWifiSearchResults(scanResults: Set<AndroidScanResult>, validProducts: Set<ProductType>): Set<NaimWifiTarget> {
        logNetworks(scanResults)
        storeWifiCapabilities(scanResults)

        // Duplicate targets collapse in the resulting set because the implementations are data
        // classes compared by value.
        return scanResults
            .map { NaimWifiTargetImpl(Utilities.productTypeFromSsid(it.ssid), ProductSsidImpl(it.ssid)) }
            .filter { validProducts.contains(it.productType) }
            .toSet()
    }

    private fun storeWifiCapabilities(scanResults: Set<AndroidScanResult>) {
        return scanResults
            .filter { Utilities.productTypeFromSsid(it.ssid) == ProductType.UNKNOWN }
            .forEach { capabilities[UserWifiSsidImpl(it.ssid)] = UserWifiCapabilitiesImpl(it.wifiCapabilities) }

    }

    // Naim product networks are shown in bold; the log is only written when the list changes
    private fun logNetworks(scanResults: Set<AndroidScanResult>) {
        // The count includes results with blank SSIDs, even though those are left out of the list
        // below.
        with(SpannableStringBuilder("Found ${scanResults.size} Networks:\n")) {
            scanResults.asSequence()
                .filter { it.ssid.isNotBlank() }
                .map { it.ssid.stripQuotes() }
                .sortedBy { it }.forEach {
                    when (Utilities.productTypeFromSsid(it)) {
                        ProductType.UNKNOWN -> {
                            append(it)
                        }
                        else -> {
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            val startIndex = this.length
                            val endIndex = this.length
                            append(it)
                            setSpan(ForegroundColorSpan(Color.BLACK), endIndex, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            setSpan(boldSpan, startIndex, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    val colour = ForegroundColorSpan(Color.BLACK)

                    val startIndex = this.length
                    // The separator is appended after every name, including the last one.
                    append("| |")
                    setSpan(colour, startIndex, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

            // Compares plain text only, so spans do not matter. Because names are sorted, two
            // scans with the same networks in a different order produce just one log entry.
            if (this.toString() != currentNetworkLog.toString()) {
                currentNetworkLog = this
                log.log(logGroup, currentNetworkLog)
            }
        }
    }

    @Parcelize
    private data class ProductSsidImpl(override val value: String) : ProductSsid

    @Parcelize
    internal data class UserWifiCapabilitiesImpl(override val value: String) : UserWifiCapabilities

    @Parcelize
    private data class NaimWifiTargetImpl(override val productType: ProductType, override val ssid: ProductSsid) : NaimWifiTarget
}
