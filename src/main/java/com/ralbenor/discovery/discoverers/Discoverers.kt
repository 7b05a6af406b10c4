/*
 * Runs three discovery sources side by side as one unit. Their descriptor streams are merged into
 * a single flow, and start and stop are passed on to every source.
 */
package com.ralbenor.discovery.discoverers

import android.content.Context
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.device.Descriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf

class Discoverers(
    logger: InAppLogger,
    context: Context,
    scope: CoroutineScope
) {
    /**
     * These are the DNS-SD service types handed to DnssdDiscoverer, which browses each entry
     * separately.
     */
    private val serviceTypes = arrayOf(
        "_leo._tcp.",
        "_spotify-connect._tcp.",
        "_sueS800Device._tcp.",
        "_sueGrouping._tcp.",
        "_Naim-Updater._tcp.",
        "_googlezone._tcp.",
        "_raop._tcp",
        "_afpovertcp._tcp.",
        "_smb._tcp.",
        "_workstation._tcp."
    )

    private val discoverers = setOf(
        ScannerDiscoverer(scope, context),
        MMUPnPDiscoverer(scope, context),
        DnssdDiscoverer(logger, context, scope, serviceTypes)
    )

    /**
     * Built once at construction time. flattenMerge collects all the sources' flows at the same
     * time, so descriptors arrive in the order they are found rather than source by source.
     */
    val descriptorStream: Flow<Descriptor> = flowOf(*discoverers
        .map { it.descriptorStream }
        .toTypedArray()).flattenMerge()

    fun start() {
        discoverers.forEach { it.start() }
    }

    fun stop() {
        discoverers.forEach { it.stop() }
    }
}
