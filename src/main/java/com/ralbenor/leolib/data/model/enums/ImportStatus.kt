package com.ralbenor.leolib.data.model.enums

/**
 * 	Final process status for an entire import operation.
 */
enum class ImportStatus(override val value: Int) : EnumValue {
    /**
     * Unlike BackupStatusCode, Success is 0 here and Pending is 1, so the two cannot be swapped.
     */
    Success(0), //< Operation completed successfully.
    Pending(1), //< Operation has not taken place yet.
    NoSpace(2), //< Not enough space to store the file.
    Error(3), //< A general error occurred.
    Cancelled(4) //< The operation was cancelled before completion.
}
