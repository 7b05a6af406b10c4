/*
 * Moshi adapter that converts BackupStatusCode to and from an integer code; toJson writes the
 * enum's value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.BackupStatusCode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BackupStatusCodeAdapter {
    @ToJson
    fun toJson(value: BackupStatusCode): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): BackupStatusCode {
        // 1–7 give the final outcomes, for example 3 gives OwnerError. A null, a 0 or any other
        // code gives Pending, so unknown codes never read as success or failure.
        return when (value) {
            1 -> BackupStatusCode.Success
            2 -> BackupStatusCode.PartialSuccess
            3 -> BackupStatusCode.OwnerError
            4 -> BackupStatusCode.NoStore
            5 -> BackupStatusCode.SizeError
            6 -> BackupStatusCode.FatalError
            7 -> BackupStatusCode.Cancelled
            else -> BackupStatusCode.Pending
        }
    }
}
