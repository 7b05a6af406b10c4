/*
 * Says how a flow ended: not at all (None), by going back, or after setup was completed.
 */
package com.prirador.domain.entities.focal

enum class ExitFocal {
    None,
    Back,
    SetupCompleted
}
