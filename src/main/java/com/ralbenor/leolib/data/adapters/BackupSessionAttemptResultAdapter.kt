/*
 * Moshi adapter that converts BackupSessionAttemptResult to and from an integer code.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.BackupSessionAttemptResult
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BackupSessionAttemptResultAdapter {
    @ToJson
    fun toJson(value: BackupSessionAttemptResult): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): BackupSessionAttemptResult {
        // 1–3 give Success, Failure and Cancelled. A null or any other number, including 0, gives
        // Pending, so an unknown code reads as still in progress.
        return when (value) {
            1 -> BackupSessionAttemptResult.Success
            2 -> BackupSessionAttemptResult.Failure
            3 -> BackupSessionAttemptResult.Cancelled
            else -> BackupSessionAttemptResult.Pending
        }
    }
}
