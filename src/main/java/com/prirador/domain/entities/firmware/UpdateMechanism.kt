/*
 * Enumerates the three mechanisms by which a firmware update can be applied.
 */
package com.prirador.domain.entities.firmware

enum class UpdateMechanism {
    LeoUpdate,
    LegacyUpdate,
    ManualUpdate
}
