/*
 * Converts one similar-artist JSON object to `SimilarArtist` and back, using nine keys. `id` and
 * `name` are required; every other field may be null or absent. `fromJson` fills one local per key
 * and skips unknown keys. It checks for missing required keys only when building the result, so
 * key order in the input does not matter. `toJson` writes all nine keys in declaration order.
 */
package com.ralbenor.tidalsdk.api.artist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SimilarArtistJsonAdapter(moshi: Moshi) : JsonAdapter<SimilarArtist>() {
    /**
     * Indices 0–8 here match the branch numbers in `fromJson`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "artistTypes",
        "banner",
        "id",
        "name",
        "picture",
        "popularity",
        "relationType",
        "type",
        "url",
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "artistTypes")

    /**
     * Both `banner` and `type` share this untyped adapter, so their values come back as Moshi's
     * generic shapes such as maps, lists, strings, doubles or booleans.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "banner")

    /**
     * `id` and `name` use non-null adapters, so an explicit JSON null for them is rejected inside
     * the loop.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "picture")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "popularity")

    override fun toString(): String {
        // Capacity 35 is the exact length: 21 characters for the prefix, 13 for "SimilarArtist"
        // and 1 for the closing parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("SimilarArtist").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SimilarArtist {
        var artistTypes: List<String>? = null
        var banner: Any? = null
        var id: Int? = null
        var name: String? = null
        var picture: String? = null
        var popularity: Int? = null
        var relationType: String? = null
        var type: Any? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> artistTypes = nullableListOfStringAdapter.fromJson(reader)
                1 -> banner = nullableAnyAdapter.fromJson(reader)
                // A key present with a null value fails here with `unexpectedNull`, which is a
                // different error from the key being absent.
                2 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> picture = nullableStringAdapter.fromJson(reader)
                5 -> popularity = nullableIntAdapter.fromJson(reader)
                6 -> relationType = nullableStringAdapter.fromJson(reader)
                7 -> type = nullableAnyAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // The name must be skipped explicitly because `selectName` does not consume a
                    // name it fails to match.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared leaves its local null, which raises `missingProperty`
        // with the reader's path; for example, `{"name":"A"}` fails on `id`.
        return SimilarArtist(
            artistTypes = artistTypes,
            banner = banner,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            picture = picture,
            popularity = popularity,
            relationType = relationType,
            type = type,
            url = url,
        )
    }

    override fun toJson(writer: JsonWriter, value: SimilarArtist?) {
        if (value == null) {
            // A null root value is rejected rather than written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artistTypes")
        nullableListOfStringAdapter.toJson(writer, value.artistTypes)
        writer.name("banner")
        nullableAnyAdapter.toJson(writer, value.banner)
        writer.name("id")
        // `id` and `name` are non-null in the model, so they are always written with real values;
        // nullable fields are left to the writer's null handling.
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("picture")
        nullableStringAdapter.toJson(writer, value.picture)
        writer.name("popularity")
        nullableIntAdapter.toJson(writer, value.popularity)
        writer.name("relationType")
        nullableStringAdapter.toJson(writer, value.relationType)
        writer.name("type")
        nullableAnyAdapter.toJson(writer, value.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
