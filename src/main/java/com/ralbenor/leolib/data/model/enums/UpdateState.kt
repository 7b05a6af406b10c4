package com.ralbenor.leolib.data.model.enums

/**
 * Update states for 'updateState' Endpoint
 */
enum class UpdateState(override val value:Int) : EnumValue {
    Idle(0),        // Endpoint idle waiting for ‘checkForUpdate()’ command
    GetVersion(1),  // Endpoint executing ‘checkForUpdate’ command
    Ready(2),       // Update file validated and ready to install
    Updating(3),    // Update installation in progress
    Aborting(4),    // Update aborting
    /**
     * This concerns software on the host, unlike Updating, which installs the validated update
     * file.
     */
    HostUpdate(5)   // Software is currently being updated on the host
}
