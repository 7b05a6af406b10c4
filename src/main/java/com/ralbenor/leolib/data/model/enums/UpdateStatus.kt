package com.ralbenor.leolib.data.model.enums

/**
 * Update status for updating queue
 */
enum class UpdateStatus(override val value:Int) : EnumValue {
    /**
     * Pending is the only state here that is not a completed outcome.
     */
    Pending(0),     // Queued for update
    Success(1),     // Completed successfully
    Failed(2),      // Complete but failed
    Cancelled(3)    // Cancelled
}
