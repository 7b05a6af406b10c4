package com.prirador.domain.entities.update

import com.ralbenor.leolib.data.model.enums.UpdateState as LeoUpdateState

/**
 * This is the reported state of the device as it goes through the firmware update process.
 */
enum class UpdateState {
    Idle,
    GetVersion,
    Ready,
    Updating,
    Aborting,
    HostUpdate;

    companion object {
        /**
         * Converts a leolib update state into an UpdateState
         */
        fun fromLeoLib(value: LeoUpdateState): UpdateState = when (value) {
            LeoUpdateState.Idle -> Idle
            LeoUpdateState.GetVersion -> GetVersion
            LeoUpdateState.Ready -> Ready
            LeoUpdateState.Updating -> Updating
            LeoUpdateState.Aborting -> Aborting
            LeoUpdateState.HostUpdate -> HostUpdate
        }
    }
}
