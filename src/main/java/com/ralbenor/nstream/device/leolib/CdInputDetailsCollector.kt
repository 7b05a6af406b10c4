package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.CDInsertAction
import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

class CdInputDetailsCollector<T>(
    private val collector: FlowCollector<InputDetails.Generic>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast is unchecked. An element that is not Input.CD throws ClassCastException and
        // stops collection. CD inputs are always marked as renamable below.
        val source = value as Input.CD
        // the remaining settings keep their defaults
        val details = InputDetails.Generic(
            ussi = source.ussi,
            isEnabled = source.disabled.not(),
            defaultName = source.name,
            name = manager.getLocalizedName(source),
            alias = source.alias,
            canBeRenamed = true,
            cdInsertAction = CDInsertAction.fromLeoLib(source.insertAction)
        )
        collector.emit(details)
    }
}
