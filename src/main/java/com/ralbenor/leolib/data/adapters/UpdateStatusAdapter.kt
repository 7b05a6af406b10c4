/*
 * Maps integer update status codes 0 to 3 to UpdateStatus for Moshi and back through the value
 * field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.UpdateStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UpdateStatusAdapter {
    @FromJson
    fun fromJson(value: Int?): UpdateStatus {
        // Null or unlisted codes read as Pending, like code 0.
        return when (value) {
            0 -> UpdateStatus.Pending
            1 -> UpdateStatus.Success
            2 -> UpdateStatus.Failed
            3 -> UpdateStatus.Cancelled
            else -> UpdateStatus.Pending
        }
    }

    @ToJson
    fun toJson(value: UpdateStatus): Int {
        return value.value
    }
}
