/*
 * Enumerates three volume modes; VolumeState defaults to Variable.
 */
package com.prirador.domain.entities.volume

enum class VolumeMode {
    Variable,
    Hybrid,
    Fixed
}
