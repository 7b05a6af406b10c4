/*
 * Converts AddTracks to and from a JSON object holding one "id" field, using Moshi's streaming
 * reader and writer. The name table and the boxed Long adapter are built once when the adapter is
 * constructed, then reused by every fromJson and toJson call.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.addTracks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddTracksJsonAdapter(moshi: Moshi) : JsonAdapter<AddTracks>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id"
    )

    /**
     * The boxed Long type lets a JSON null decode to a Kotlin null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "id"
    )


    override fun toString(): String = "GeneratedJsonAdapter(AddTracks)"

    override fun fromJson(reader: JsonReader): AddTracks? {
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the name's index in options, or -1 for any other name. A repeated
            // "id" keeps the last value, and an absent one leaves id null.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddTracks(
            id
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddTracks?) {
        // A null AddTracks is refused; callers that may pass null need the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

}
