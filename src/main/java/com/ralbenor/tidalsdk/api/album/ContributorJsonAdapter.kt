/*
 * Converts a Contributor to and from a JSON object with Moshi, passing name to a nullable String
 * adapter and id to a nullable Int adapter. Both fields are optional, so reading does not fail on
 * a missing or null key, and unknown keys are skipped.
 */
package com.ralbenor.tidalsdk.api.album

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContributorJsonAdapter(moshi: Moshi) : JsonAdapter<Contributor>() {

    /**
     * selectName returns 0 for "name" and 1 for "id"; the when in fromJson depends on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * 33 is the exact length of "GeneratedJsonAdapter(Contributor)": 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Contributor").append(')')
    }

    override fun fromJson(reader: JsonReader): Contributor {
        var name: String? = null
        var id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value keeps the reader on the next name.
                    reader.skipValue()
                }
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableIntAdapter.fromJson(reader)
            }
        }
        // An empty object {} yields a Contributor with both fields null.
        reader.endObject()
        return Contributor(
            name = name,
            id = id
        )
    }

    /**
     * A null Contributor is rejected; wrap this adapter with nullSafe() to write one.
     */
    override fun toJson(writer: JsonWriter, value: Contributor?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
