/*
 * Maps HDMI Input values to InputDetails.Generic and forwards them downstream. Unlike the phono,
 * FM, DAB and digital collectors, it also fills the HDMI auto-switching and auto-delay fields
 * alongside trim, delay and autoDim.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.FlowCollector

class GetInputDetailsMap5Collector(
    private val downstream: FlowCollector<InputDetails.Generic>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<Input> {
    override suspend fun emit(value: Input) = downstream.emit(
        (value as Input.Hdmi).let {
            InputDetails.Generic(
                it.ussi,
                it.name, manager.getLocalizedName(it), !it.disabled, it.alias,
                trim = it.trim, delay = it.delay, autoDim = it.autoDim,
                // leolib auto-switching value mapped to the domain type
                hdmiAutoSwitching = it.autoSwitching?.let { switching ->
                    com.prirador.domain.entities.settings.input.AutoSwitching.fromLeoLib(
                        switching
                    )
                },
                hdmiAutoDelay = it.eArcLatencyAuto
            )
        }
    )
}
