/*
 * Cold Boolean view of an entry-list flow: collecting it collects the upstream with a
 * PresetRadioCollector and ends when the upstream ends.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.IRadioId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PresetRadioFlow(
    val flow: Flow<List<PresetsImpl.Entry>>,
    val iRadioId: IRadioId?
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PresetRadioCollector(collector, iRadioId))
    }
}
