/*
 * Wraps the stored preset flow so that each collection passes every stored list through a new
 * SavedPresetsCollector bound to the downstream collector and owner.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.entities.focal.EQPreset

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SavedPresetsFlow(private val flow: Flow<List<EQPreset>?>,
                       private val owner: EqualizerUsesCasesImpl) : Flow<ArrayList<EQPreset>> {

    override suspend fun collect(collector: FlowCollector<ArrayList<EQPreset>>) {
        flow.collect(SavedPresetsCollector(collector, owner))
    }
}
