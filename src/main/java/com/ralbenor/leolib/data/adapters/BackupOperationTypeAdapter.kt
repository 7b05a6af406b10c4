/*
 * Moshi adapter that converts BackupOperationType to and from an integer code; toJson writes the
 * enum's value field, and fromJson maps known codes back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.BackupOperationType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BackupOperationTypeAdapter {
    @ToJson
    fun toJson(value: BackupOperationType): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): BackupOperationType {
        // Each of codes 1–8 names one operation, for example 5 gives RestoreMerge. A 0, a null or
        // any code above 8 gives NotRun, so an unknown operation reads as not run.
        return when (value) {
            1 -> BackupOperationType.Backup
            2 -> BackupOperationType.BackupSize
            3 -> BackupOperationType.Restore
            4 -> BackupOperationType.RestoreSize
            5 -> BackupOperationType.RestoreMerge
            6 -> BackupOperationType.RestoreReassignMerge
            7 -> BackupOperationType.DeleteStoreContents
            8 -> BackupOperationType.DeleteSpecificMusicStore
            else -> BackupOperationType.NotRun
        }
    }
}
