/*
 * Reads and writes a page of genres as Genres: an optional items array of GetGenre plus the
 * integers limit, offset and total, which are required. The array goes through a List<GetGenre>
 * adapter from Moshi, and one Int adapter serves all three numbers. Each number is held in a
 * nullable local, so a key that was never seen can be told apart from one that was read.
 */
package com.ralbenor.qobuzsdk.api.endpoints.genre

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GenresJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Genres>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
        "total")

    /**
     * The parameterized type keeps GetGenre as the element type, which List::class.java alone
     * would lose.
     */
    private val nullableListOfGetGenreAdapter: JsonAdapter<List<GetGenre>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GetGenre::class.java),
            emptySet(), "items")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "limit")

    /**
     * The capacity 28 is 21 prefix characters, 6 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(")
        append("Genres")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Genres {
        var nullableListOfGetGenreDefault: List<GetGenre>? = null
        var limitDefault: Int? = null
        var offsetDefault: Int? = null
        var totalDefault: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nullableListOfGetGenreDefault = nullableListOfGetGenreAdapter.fromJson(reader)
                // An explicit JSON null for limit, offset or total fails at once through
                // Util.unexpectedNull and is never stored.
                1 -> limitDefault = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("limit", "limit",reader)
                2 -> offsetDefault = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("offset", "offset",reader)
                3 -> totalDefault = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("total", "total",reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null, so Util.missingProperty throws here.
        // For example, {"limit":10,"offset":0} fails on total, while a missing items key just
        // yields null.
        return Genres(
            items = nullableListOfGetGenreDefault,
            limit = limitDefault ?: throw Util.missingProperty("limit", "limit", reader),
            offset = offsetDefault ?: throw Util.missingProperty("offset", "offset",
                reader),
            total = totalDefault ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Genres?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfGetGenreAdapter.toJson(writer, value_.items)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
