package com.ralbenor.leolib.data.model.enums

/**
 * 	@brief	Final process status for a single session restore attempt.
 */
enum class BackupSessionAttemptResult(override val value: Int) : EnumValue {
    /**
     * Pending (0) is the value before any outcome of the attempt is known.
     */
    Pending(0), //< Operation has not taken place yet.
    Success(1), //< Operation completed successfully.
    Failure(2), //< Operation failed.
    Cancelled(3) //< Operation cancelled before completion.
}
