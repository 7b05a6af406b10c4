/*
 * Converts a Result of Status into the domain HeadphonesStatus by matching each Status to the
 * constant of the same name.
 */
package com.ralbenor.focal.model.implementations.entities

import com.garmevio.bluetoothheadphones.models.Status
import com.prirador.domain.entities.focal.HeadphonesStatus

fun HeadphonesStatus(result: Result<Status>): HeadphonesStatus {
    // A failed Result becomes NOT_STATUS instead of throwing. The when has no else, so adding a
    // Status constant breaks compilation here until it is mapped.
    return when (result.getOrElse { Status.NOT_STATUS }) {
        Status.NOT_STATUS -> HeadphonesStatus.NOT_STATUS
        Status.INVALID_PARAMETER -> HeadphonesStatus.INVALID_PARAMETER
        Status.AUTHENTICATING -> HeadphonesStatus.AUTHENTICATING
        Status.INSUFFICIENT_RESOURCES -> HeadphonesStatus.INSUFFICIENT_RESOURCES
        Status.NOT_AUTHENTICATED -> HeadphonesStatus.NOT_AUTHENTICATED
        Status.NOT_SUPPORTED -> HeadphonesStatus.NOT_SUPPORTED
        Status.SUCCESS -> HeadphonesStatus.SUCCESS
        Status.INCORRECT_STATE -> HeadphonesStatus.INCORRECT_STATE
        Status.IN_PROGRESS -> HeadphonesStatus.IN_PROGRESS
    }
}
