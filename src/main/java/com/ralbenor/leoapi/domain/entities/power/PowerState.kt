/*
 * Two power state constants, used by Power and by setPowerState.
 */
package com.ralbenor.leoapi.domain.entities.power

enum class PowerState {
    On,
    Lona
}
