/*
 * Lists charge states: not charging, charging and full, plus NOT_SUPPORT.
 */
package com.prirador.domain.entities.focal

enum class HeadphonesChargeStatus {
    NOT_IN_CHARGING,
    CHARGING,
    CHARGE_FULL,
    NOT_SUPPORT
}
