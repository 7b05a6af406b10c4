/*
 * Moshi adapter that writes a UnixTime as a JSON number of epoch seconds and reads one back from a
 * JSON number.
 */
package com.common.ralbenor.time

import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class UnixTimeAdapter {

    @ToJson
    fun toJson(value: UnixTime): Long = value.secondsSinceEpoch

    @FromJson
    fun fromJson(reader: JsonReader): UnixTime = UnixTimeImpl(reader.nextLong())
}
