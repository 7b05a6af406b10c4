/*
 * Reads and writes Creator as a JSON object with a single id key; fromJson skips any other key and
 * leaves id null when it is absent or null, and toJson rejects a null Creator.
 */
package com.ralbenor.tidalsdk.api.users.favourites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreatorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Creator>() {
    private val options = JsonReader.Options.of("id")

    /**
     * Boxed Integer adapter, so a JSON null id decodes to null instead of throwing.
     */
    private val nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    override fun toString(): String {
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Creator").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Creator {
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Creator(id = id)
    }

    override fun toJson(writer: JsonWriter, value: Creator?) {
        // A null Creator throws here; callers that must write null need the nullSafe wrapper named
        // in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
