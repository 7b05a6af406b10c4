package com.ralbenor.roomcorrection

/**
 * Chooses where the room calibration flow starts.
 */
internal enum class RoomCalibrationActivityRoute {
    /**
     * Show room calibration/room correction setup, starting from onboarding
     */
    SETUP,

    /**
     * Show room calibration/room correction setup, starting from the existing calibration.
     */
    SETUP_EXISTING_CALIBRATION,

    /**
     * Show room calibration/room correction.
     */
    ADJUSTMENT
}
