/*
 * Boolean flow for one FM station. Each collect starts a new collection of upstream, and
 * FmRadioPresetCollector maps every entry list to true or false.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.FmRadioId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FmRadioPresetFlow(
    private val upstream: Flow<List<PresetsImpl.Entry>>,
    private val fmRadioId: FmRadioId
    ): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FmRadioPresetCollector(collector, fmRadioId))
    }
}
