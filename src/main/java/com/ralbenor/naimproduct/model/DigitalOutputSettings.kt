/*
 * Controls S/PDIF digital output: enabled changes through enable and disable, format through its
 * setter, and both are also observable as StateFlows.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.audiooutput.SPDIFFormat
import kotlinx.coroutines.flow.StateFlow

interface DigitalOutputSettings {
    val observableEnabled: StateFlow<Boolean>
    val observableFormat: StateFlow<SPDIFFormat>
    val enabled: Boolean
    var format: SPDIFFormat

    fun enable()
    fun disable()
}
