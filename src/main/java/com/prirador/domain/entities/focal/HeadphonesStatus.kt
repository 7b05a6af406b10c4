/*
 * Lists the status values a headphones operation can report, covering success, failures and
 * pending states.
 */
package com.prirador.domain.entities.focal

enum class HeadphonesStatus {
    NOT_STATUS,
    SUCCESS,
    NOT_SUPPORTED,
    NOT_AUTHENTICATED,
    INSUFFICIENT_RESOURCES,
    AUTHENTICATING,
    INVALID_PARAMETER,
    INCORRECT_STATE,
    IN_PROGRESS,
}
