/*
 * Converts between a page object holding items, limit, offset and total and a Tracks value. The
 * constructor builds one list adapter over Track and one primitive Int adapter that all three
 * counters reuse. fromJson reads keys in any order into local variables, then constructs Tracks.
 * toJson always writes the four names in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.track.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TracksJsonAdapter(moshi: Moshi) : JsonAdapter<Tracks>() {
    private val options: JsonReader.Options
    private val nullableListOfTrackAdapter: JsonAdapter<List<Track>?>
    /**
     * Shared by limit, offset and total.
     */
    private val intAdapter: JsonAdapter<Int>

    init {
        val options = JsonReader.Options.of("items", "limit", "offset", "total")
        this.options = options
        val emptySet = emptySet<Annotation>()

        // Built as the parameterized type List<Track>, so each element is converted by the adapter
        // Moshi resolves for Track.
        val nullableListOfTrackAdapter = moshi.adapter<List<Track>?>(
            Types.newParameterizedType(
                List::class.java,
                Track::class.java,
            ),
            emptySet, "items")


        this.nullableListOfTrackAdapter = nullableListOfTrackAdapter
        val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet, "limit")
        this.intAdapter = intAdapter

    }

    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(Tracks)")
        }
    }

    /**
     * Example: {"limit": 10, "offset": 0, "total": 42} with no items gives Tracks(items = null,
     * limit = 10, offset = 0, total = 42); dropping "total" throws a missing-property error
     * instead.
     */
    override fun fromJson(reader: JsonReader): Tracks {
        var items: List<Track>? = null
        var limit: Int? = null
        var offset: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Skips names outside the four options together with their values, so extra
                    // response fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // items is never checked, so a null or absent list is accepted, and a repeated key
                // keeps the last value read.
                0 -> items = nullableListOfTrackAdapter.fromJson(reader)
                // An explicit JSON null for a counter fails immediately rather than reaching the
                // missing-property check below.
                1 -> limit = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("limit", "limit",
                        reader)
                2 -> offset = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offset", "offset",
                        reader)
                3 -> total = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("total", "total",
                        reader)
            }
        }
        reader.endObject()
        // The counters are checked in the order limit, offset, total, so when several are missing
        // the error names limit first.
        return Tracks(
            items = items,
            limit = limit
                ?: throw Util.missingProperty("limit", "limit",
                    reader),
            offset = offset
                ?: throw Util.missingProperty("offset", "offset",
                    reader),
            total = total
                ?: throw Util.missingProperty("total", "total",
                    reader)
        )
    }

    /**
     * A null items list is handed to the list adapter instead of being skipped.
     */
    override fun toJson(writer: JsonWriter, value_: Tracks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfTrackAdapter.toJson(writer,
            value_.items
        )
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit
        )
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset
        )
        writer.name("total")
        intAdapter.toJson(writer, value_.total
        )
        writer.endObject()
    }
}
