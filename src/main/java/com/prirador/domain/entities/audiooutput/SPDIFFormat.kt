/*
 * Names the two formats a digital output can use; AudioOutputs.Digital holds exactly one of them.
 */
package com.prirador.domain.entities.audiooutput

enum class SPDIFFormat {
    PCM,
    Native
}
