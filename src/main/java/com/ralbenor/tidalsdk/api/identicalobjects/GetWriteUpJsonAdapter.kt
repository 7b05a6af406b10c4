/*
 * Reads and writes GetWriteUp as a JSON object of four string fields using Moshi's streaming API.
 * fromJson scans the keys once, maps each known key to a local variable through a name table and
 * skips any other key, then builds the object. A missing key and a JSON null both become null.
 * toJson emits all four keys in the same fixed order.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetWriteUpJsonAdapter(
    moshi: Moshi
): JsonAdapter<GetWriteUp>() {
    override fun toString() = "GeneratedJsonAdapter(GetWriteUp)"

    private val options = JsonReader.Options.of("lastUpdated", "source", "summary", "text")
    /**
     * One nullable string adapter serves all four fields because they share the same type.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "lastUpdated")

    override fun fromJson(reader: JsonReader): GetWriteUp? {
        var lastUpdated: String? = null
        var source: String? = null
        var summary: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 to 3 for the names in options, in their listed order, and -1
            // for any other name; for example, "text" gives 3.
            when (reader.selectName(options)) {
                0 -> lastUpdated = nullableStringAdapter.fromJson(reader)
                1 -> source = nullableStringAdapter.fromJson(reader)
                2 -> summary = nullableStringAdapter.fromJson(reader)
                3 -> text = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetWriteUp(
            lastUpdated = lastUpdated,
            source = source,
            summary = summary,
            text = text
        )
    }

    override fun toJson(writer: JsonWriter, value: GetWriteUp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lastUpdated")
        nullableStringAdapter.toJson(writer, value.lastUpdated)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value.summary)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.endObject()
    }
}
