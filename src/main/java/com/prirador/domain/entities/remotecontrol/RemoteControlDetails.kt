/*
 * One nullable flag, null by default, so an unset value differs from false.
 */
package com.prirador.domain.entities.remotecontrol

data class RemoteControlDetails(
    val motionDetectEnabled: Boolean? = null
)
