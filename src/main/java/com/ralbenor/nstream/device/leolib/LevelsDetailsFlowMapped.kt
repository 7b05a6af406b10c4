/*
 * Exposes a flow of leolib audio levels as a flow of domain levels details, converting each value
 * as it passes through.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.levels.LevelsDetails
import com.ralbenor.leolib.data.model.AudioLevels
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LevelsDetailsFlowMapped(
    private val source: Flow<AudioLevels>
): Flow<LevelsDetails> {

    override suspend fun collect(collector: FlowCollector<LevelsDetails>) {
        // Each collect call collects the source once, through a fresh converting collector.
        source.collect(LevelsDetailsFlowMappedCollector(downstream = collector))
    }
}
