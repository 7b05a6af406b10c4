/*
 * Models an audio output as one of two cases: analogue, with a set of AnalogueConnection values,
 * or digital, with a single SPDIFFormat.
 */
package com.prirador.domain.entities.audiooutput

sealed class AudioOutputs {
    data class Analogue(val connections: Set<AnalogueConnection>) : AudioOutputs()
    data class Digital(val format: SPDIFFormat) : AudioOutputs()
}
