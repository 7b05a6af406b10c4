/*
 * State values reported through Update.updateState, alongside updateResult and updateProgress.
 */
package com.ralbenor.leoapi.domain.entities.update

enum class UpdateState {
    Idle,
    GetVersion,
    Ready,
    Updating,
    Aborting,
    HostUpdate
}
