/*
 * Lists the analogue connector kinds an audio output can offer; AudioOutputs.Analogue holds any
 * set of them.
 */
package com.prirador.domain.entities.audiooutput

enum class AnalogueConnection {
    RCA,
    DIN,
    XLR
}
