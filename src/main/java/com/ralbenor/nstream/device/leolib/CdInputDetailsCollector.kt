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
        // stops collection.
        val source = value as Input.CD
        // the remaining settings keep their defaults
        val details = InputDetails.Generic(
            ussi = source.ussi,
            enabled = source.disabled.not(),
            name = source.name,
            localizedName = manager.getLocalizedName(source),
            alias = source.alias,
            cdInsertAction = CDInsertAction.fromLeoLib(source.insertAction)
        )
        collector.emit(details)
    }
}
