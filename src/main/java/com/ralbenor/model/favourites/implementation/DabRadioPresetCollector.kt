/*
 * Turns each list of preset entries into one Boolean: true when some entry is a DAB radio preset
 * whose dabRadioId matches this one. An empty list emits false.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.media.Presetted

import kotlinx.coroutines.flow.FlowCollector

internal class DabRadioPresetCollector(
    private val collector: FlowCollector<Boolean>,
    private val dabRadioId: DabRadioId
    ): FlowCollector<List<PresetsImpl.Entry>> {
    override suspend fun emit(value: List<PresetsImpl.Entry>) {
        collector.emit(value.any { it.presetted.let { presetted -> presetted is Presetted.DabRadio && presetted.dabRadioId == dabRadioId } })
    }
}
