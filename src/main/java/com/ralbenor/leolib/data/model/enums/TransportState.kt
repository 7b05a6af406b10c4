package com.ralbenor.leolib.data.model.enums

/**
 * Transport state values
 */
enum class TransportState(override val value:Int) : EnumValue {
    /**
     * Code 0 is Unknown, and codes run from 0 to 8 with no gaps.
     */
    Unknown(0),     // Unknown
    Stopped(1),     // Stopped
    Playing(2),     // Playing
    Paused(3),      // Paused
    Connecting(4),  // Connecting
    Stalled(5),     // Stalled (temporary break in playback)
    Interrupted(6), // Interrupted by the state of the source
    Errored(7),     // Playback error
    Transitioning(8) // Transitioning from one track to the next
}
