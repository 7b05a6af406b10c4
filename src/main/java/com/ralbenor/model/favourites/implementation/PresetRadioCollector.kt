/*
 * Maps each upstream list of preset entries to one Boolean that is true when some entry is an
 * IRadio preset with the given id.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.media.Presetted
import kotlinx.coroutines.flow.FlowCollector

internal class PresetRadioCollector(
    val collector: FlowCollector<Boolean>,
    val iRadioId: IRadioId?
) : FlowCollector<List<PresetsImpl.Entry>> {
    override suspend fun emit(value: List<PresetsImpl.Entry>) {
        // Equal results are emitted again, not deduplicated.
        collector.emit(value.any { it.presetted is Presetted.IRadio && it.presetted.iRadioId == iRadioId })
    }
}
