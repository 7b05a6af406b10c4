/*
 * Exposes a flow of leolib locale updates as a flow of domain locale details, converting each
 * value as it arrives.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.locale.LocaleDetails
import com.ralbenor.leolib.data.model.system.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocaleDetailsFlowMapped(
    private val source: Flow<Locale>
) : Flow<LocaleDetails> {

    override suspend fun collect(collector: FlowCollector<LocaleDetails>) {
        // Each collect call collects the source once, through a fresh converting collector.
        source.collect(
            LocaleDetailsFlowMappedCollector(downstream = collector)
        )
    }
}
