package com.prirador.domain.entities.update

import com.ralbenor.leolib.data.model.enums.UpdateStatus as LeoUpdateStatus

/**
 * Naim update status
 */
enum class UpdateStatus {
    Pending,
    Success,
    Failed,
    Cancelled;

    companion object {
        /**
         * Converts a leolib update status into an UpdateStatus object
         * @param value leolib update status that needs to be converted
         * @return UpdateStatus object that represents the current update status
         */
        fun fromLeoLib(value: LeoUpdateStatus): UpdateStatus = when (value) {
            LeoUpdateStatus.Pending -> Pending
            LeoUpdateStatus.Success -> Success
            LeoUpdateStatus.Failed -> Failed
            LeoUpdateStatus.Cancelled -> Cancelled
        }
    }
}
