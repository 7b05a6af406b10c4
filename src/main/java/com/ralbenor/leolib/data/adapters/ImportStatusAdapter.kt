/*
 * Moshi decodes the integer import status code into ImportStatus and encodes a status as its value
 * field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.ImportStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ImportStatusAdapter {
    @FromJson
    fun fromJson(value: Int?): ImportStatus {
        // Unlisted codes and null decode to Success, the same as 0, so an unknown status reads as
        // a success.
        return when (value) {
            4 -> ImportStatus.Cancelled
            0 -> ImportStatus.Success
            3 -> ImportStatus.Error
            2 -> ImportStatus.NoSpace
            1 -> ImportStatus.Pending
            else -> ImportStatus.Success
        }
    }

    @ToJson
    fun toJson(value: ImportStatus): Int {
        return value.value
    }
}
