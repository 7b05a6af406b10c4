/*
 * Enumerates the three volume control kinds a domain entity can name.
 */
package com.prirador.domain.entities.volume

enum class VolumeControl {
    Direct,
    Step,
    None
}
