package com.ralbenor.leolib.data.model.enums

/**
 * 	Final process status for an entire add-on restore operation.
 */
enum class BackupStatusCode(override val value: Int) : EnumValue {
    /**
     * Pending is 0 and Success is 1, codes 3 to 6 name failure causes, and Cancelled (7) is kept
     * apart from those failures.
     */
    Pending(0), //< Operation has not taken place yet.
    Success(1), //< Operation completed without any problems.
    PartialSuccess(2), //< Multiple add-on restores were attempted, some of
    //  which succeeded.
    OwnerError(3), //< Operation failed as there was an error relating to
    //  the backup disk owner.
    NoStore(4), //< Operation failed as no store existed.
    SizeError(5), //< Operation failed as insufficient space on the disk for
    //  either backup or restore.
    FatalError(6), //< Operation failed due to controller errors.
    Cancelled(7) //< Operation cancelled before completion.
}
