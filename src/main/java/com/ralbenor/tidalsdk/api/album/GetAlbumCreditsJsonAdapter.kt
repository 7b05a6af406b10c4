/*
 * Moshi adapter that reads and writes GetAlbumCredits. fromJson walks the object's keys and hands
 * each known one to a delegate adapter built from the Moshi instance at construction. toJson
 * writes both keys back in a fixed order.
 */
package com.ralbenor.tidalsdk.api.album

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetAlbumCreditsJsonAdapter(moshi: Moshi) : JsonAdapter<GetAlbumCredits>() {
    /**
     * selectName returns the position in this list, so the when below relies on 0 meaning type and
     * 1 meaning contributors.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "contributors")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * The parameterized type keeps the Contributor element type that erasure would drop from a
     * bare List class.
     */
    private val nullableListOfContributorAdapter: JsonAdapter<List<Contributor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Contributor::class.java), emptySet(), "contributor")

    override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(").append("GetAlbumCredits").append(')') }

    override fun fromJson(reader: JsonReader): GetAlbumCredits {
        var type: String? = null
        var contributor: List<Contributor>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> contributor = nullableListOfContributorAdapter.fromJson(reader)
                -1 -> {
                    // The name and value are skipped together so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A key absent from the JSON leaves its local null, so {"type":"x"} yields
        // GetAlbumCredits("x", null).
        reader.endObject()
        return GetAlbumCredits(type, contributor)
    }

    override fun toJson(writer: JsonWriter, value: GetAlbumCredits?) {
        if(value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        // The JSON key is contributors although the property is contributor.
        writer.name("contributors")
        nullableListOfContributorAdapter.toJson(writer, value.contributor)
        writer.endObject()
    }
}
