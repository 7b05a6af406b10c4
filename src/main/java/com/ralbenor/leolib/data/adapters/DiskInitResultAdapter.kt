/*
 * Moshi decodes integer disk initialisation result codes into DiskInitResult and writes a result
 * back as its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.DiskInitResult
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DiskInitResultAdapter {
    @FromJson
    fun fromJson(value: Int?): DiskInitResult {
        // Code 0, null and any code outside 1 to 3 all decode to None.
        return when (value) {
            0 -> DiskInitResult.None
            3 -> DiskInitResult.Failure
            2 -> DiskInitResult.Success
            1 -> DiskInitResult.Pending
            else -> DiskInitResult.None
        }
    }

    @ToJson
    fun toJson(value: DiskInitResult): Int {
        return value.value
    }
}
