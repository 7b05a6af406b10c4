/*
 * Moshi adapter that converts BluetoothModuleType to and from an integer code, and accepts null
 * when writing.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.BluetoothModuleType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BluetoothModuleTypeAdapter {
    @ToJson
    fun toJson(value: BluetoothModuleType?): Int? {
        return value?.value
    }

    @FromJson
    fun fromJson(value: Int?): BluetoothModuleType {
        // Only 1 gives INTEGRATED; 0, null and every other number give EXTERNAL.
        return when (value) {
            0 -> BluetoothModuleType.EXTERNAL
            1 -> BluetoothModuleType.INTEGRATED
            else -> BluetoothModuleType.EXTERNAL
        }
    }
}
