package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.entities.focal.EQPreset

import kotlinx.coroutines.flow.FlowCollector

/**
 * Strips the default presets from the stored list, saves the user presets,
 * then emits them followed by the current default presets.
 */
class SavedPresetsCollector(private val downstream: FlowCollector<ArrayList<EQPreset>>,
                            private val owner: EqualizerUsesCasesImpl) : FlowCollector<List<EQPreset>?> {

    override suspend fun emit(value: List<EQPreset>?) {
        // The cast throws if the store emits null or a list that is not an ArrayList. The list is
        // then changed in place.
        val presets = value as ArrayList<EQPreset>

        // filter copies the matches first, so removing from presets does not disturb the
        // iteration.
        presets.filter { it.isDefault == true }.forEach { presets.remove(it) }
        // The list is saved before the defaults are appended, so the store keeps only user
        // presets.
        owner.eqDataStore.savePresetList(presets)

        presets.addAll(owner.getDefaultPresets())

        downstream.emit(presets)
    }
}
