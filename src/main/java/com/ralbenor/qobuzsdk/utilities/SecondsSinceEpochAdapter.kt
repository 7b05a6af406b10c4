package com.ralbenor.qobuzsdk.utilities

import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.ralbenor.qobuzsdk.model.SecondsSinceEpochImpl
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.NUMBER
import com.squareup.moshi.ToJson

/**
 * Class to convert between Moshi JSON and [SecondsSinceEpoch] objects
 */
class SecondsSinceEpochAdapter {
    /**
     * Written as a plain count of seconds, the same form fromJson reads.
     */
    @ToJson
    fun toJson(value: SecondsSinceEpoch): Long {
        return value.secondsSinceEpoch
    }

    @FromJson
    fun fromJson(reader: JsonReader): SecondsSinceEpoch {
        val next = reader.peek()

        // Any token that is not a number, such as null or a quoted string, is used up and read as
        // epoch start, so parsing does not fail.
        return if (next == NUMBER) {
            // Successfully Read number
            SecondsSinceEpochImpl(reader.nextLong())
        } else {
            // Invalid entry, default to epoch start
            reader.skipValue()
            SecondsSinceEpochImpl.beginningOfEpoch

        }
    }
}
