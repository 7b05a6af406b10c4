/*
 * Moshi turns integer disk initialisation stage codes into DiskInitState and writes a stage back
 * as its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.DiskInitState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DiskInitStateAdapter {
    @FromJson
    fun fromJson(value: Int?): DiskInitState {
        // The matched codes are sparse: any code not listed, such as 0, 1, 6 to 8 or 12, and null
        // all decode to Idle.
        return when (value) {
            13 -> DiskInitState.Usage
            11 -> DiskInitState.Start
            10 -> DiskInitState.Probe
            9 -> DiskInitState.Format
            5 -> DiskInitState.Locate
            4 -> DiskInitState.PartitionFix
            3 -> DiskInitState.Partition
            2 -> DiskInitState.StopServices
            else -> DiskInitState.Idle
        }
    }

    @ToJson
    fun toJson(value: DiskInitState): Int {
        return value.value
    }
}
