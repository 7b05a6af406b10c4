/*
 * Boolean flow for one DAB station. Each collect starts a new collection of upstream, and
 * DabRadioPresetCollector maps every entry list to true or false.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.DabRadioId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DabRadioPresetFlow(
    private val upstream: Flow<List<PresetsImpl.Entry>>,
    private val dabRadioId: DabRadioId
    ): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DabRadioPresetCollector(collector, dabRadioId))
    }
}
