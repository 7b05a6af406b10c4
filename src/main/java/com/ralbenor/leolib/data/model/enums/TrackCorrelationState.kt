package com.ralbenor.leolib.data.model.enums

enum class TrackCorrelationState(override val value:Int) : EnumValue {
    Correlated(0),    // Track was correlated
    Uncorrelated(1),  // Track wasn't correlated
    Discarded(2),     // Test track is being discarded/removed
    /**
     * Missing concerns the reference track, not the test track.
     */
    Missing(3)        // Reference track hasn't been recorded
}
