/*
 * Moshi adapter that writes SecondsSinceEpoch as a JSON number of seconds and reads it back.
 */
package com.ralbenor.qobuzsdk.utilities

import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.ralbenor.qobuzsdk.model.SecondsSinceEpochImpl
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class UnixTimeAdapter {
    @ToJson fun toJson(value: SecondsSinceEpoch): Long = value.secondsSinceEpoch

    @FromJson fun fromJson(reader: JsonReader): SecondsSinceEpoch {
        // A null, string or other non-number is decoded as beginningOfEpoch instead of throwing.
        return if (reader.peek() == JsonReader.Token.NUMBER) {
            SecondsSinceEpochImpl(reader.nextLong())
        } else {
            // The token must be consumed so the reader moves on to the next value.
            reader.skipValue()
            SecondsSinceEpochImpl.beginningOfEpoch
        }
    }
}
