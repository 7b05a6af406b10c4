/*
 * Converts AlbumSummary to and from a three-key JSON object, using delegate adapters obtained from
 * the given Moshi. fromJson accepts the keys in any order and skips unknown ones. It requires id
 * and title before building the value. toJson writes all three keys back in the options order.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlbumSummaryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AlbumSummary>() {

    /**
     * selectName returns a position in this list, and the when branches in fromJson match on it: 0
     * is cover, 1 is id and 2 is title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cover",
        "id",
        "title",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cover")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("AlbumSummary").append(')')
        }

    override fun fromJson(reader: JsonReader): AlbumSummary {
        var cover: String? = null
        var id: Int? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cover = nullableStringAdapter.fromJson(reader)
                // An explicit null here fails immediately with unexpectedNull. A missing id is
                // only caught at construction, with missingProperty, so {"title":"x"} fails on id.
                1 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AlbumSummary(
            cover = cover,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AlbumSummary?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value.cover)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
