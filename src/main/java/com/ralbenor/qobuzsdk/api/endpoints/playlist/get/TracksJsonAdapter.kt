/*
 * Reads and writes a page of playlist tracks as Tracks. Each element of items goes through
 * whatever Track adapter Moshi resolves for List<Track>. limit, offset and total are mandatory and
 * share one primitive Int adapter, while items may be absent or null and is then kept as null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TracksJsonAdapter(moshi: Moshi) : JsonAdapter<Tracks>() {

    /**
     * Indices 0 to 3 follow this key order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset", "total")

    /**
     * Building a parameterized List<Track> type makes Moshi return a collection adapter that runs
     * the Track adapter on each element, so one malformed track fails the whole page.
     */
    private val nullableListOfTrackAdapter: JsonAdapter<List<Track>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Track::class.java), emptySet(), "items")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "limit")

    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Tracks").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Tracks {
        // The counters start as null so that an unseen key can be told apart from a real zero; a
        // page with limit 0 still parses, because only null triggers an error.
        var items: List<Track>? = null
        var limit: Int? = null
        var offset: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = nullableListOfTrackAdapter.fromJson(reader)
                1 -> {
                    // JSON null for limit, offset or total throws when it is read instead of
                    // defaulting to zero.
                    limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
                            reader)
                }
                2 -> {
                    offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                            "offset", reader)
                }
                3 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                            reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their complete values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // items passes through as null when it is missing, but each counter throws
        // missingProperty; checks run left to right, so {"items": [], "limit": 50} fails on
        // offset.
        return Tracks(items = items, limit = limit ?: throw Util.missingProperty("limit",
                "limit", reader), offset = offset ?: throw Util.missingProperty("offset", "offset",
                reader), total = total ?: throw Util.missingProperty("total", "total", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Tracks?) {
        // A null Tracks is refused; wrap the adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        // A null items list is handed to the list adapter, and the writer's serializeNulls setting
        // decides whether it appears in the output.
        nullableListOfTrackAdapter.toJson(writer, value_.items)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
