package com.ralbenor.leolib.data.model.enums

/**
 * Types of backup operation which can be performed.
 */
enum class BackupOperationType(override val value: Int) : EnumValue {
    /**
     * The codes are consecutive from 0, so NotRun is 0 and each code matches its position.
     */
    NotRun(0),
    Backup(1),
    BackupSize(2),
    Restore(3),
    RestoreSize(4),
    RestoreMerge(5),
    RestoreReassignMerge(6),
    DeleteStoreContents(7),
    DeleteSpecificMusicStore(8)
}
