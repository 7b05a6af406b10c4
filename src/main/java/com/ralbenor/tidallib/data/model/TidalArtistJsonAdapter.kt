/*
 * Reads and writes TidalArtist as a JSON object with five known keys, skipping unknown ones. While
 * reading, each known key clears its bit in an int mask. A complete object goes to the primary
 * constructor; any missing key sends the mask to TidalArtist's default-argument constructor, where
 * id becomes 0, name and url become empty and picture and type become null. toJson always writes
 * all five keys in table order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TidalArtistJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TidalArtist>() {
    /**
     * The index of each name is the fromJson branch number, and its mask bit is 1 shifted left by
     * that index, from 1 for id to 0x10 for type.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "url",
            "picture",
            "type",
        )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Serves both picture and type, which may decode to null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "picture",
        )

    @Volatile
    private var constructorRef: Constructor<TidalArtist>? = null

    /**
     * 33 characters: 21 of prefix, 11 for TidalArtist and one parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TidalArtist").append(')')
    }

    override fun fromJson(reader: JsonReader): TidalArtist? {
        var _mask0 = -1
        // id starts at 0L because reflection cannot pass null to the primitive long parameter;
        // when id is absent, the set mask bit makes the constructor use its own default anyway.
        var id: Long? = 0L
        var name: String? = null
        var url: String? = null
        var picture: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    _mask0 = _mask0 and 1.inv()
                }

                1 -> {
                    name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                    _mask0 = _mask0 and 2.inv()
                }

                2 -> {
                    url =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "url",
                            "url",
                            reader,
                        )
                    _mask0 = _mask0 and 4.inv()
                }

                3 -> {
                    // An explicit null clears the bit and yields the same null that the default
                    // would.
                    picture = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 8.inv()
                }

                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x10.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared. For example, {"id":7,"name":"A"} leaves bits
        // 4, 8 and 0x10 set, so the mask is -4 and the constructor gives url "" and picture and
        // type null.
        return if (_mask0 == -32) {
            TidalArtist(
                id = id!!,
                name = name as String,
                url = url as String,
                picture = picture,
                type = type,
            )
        } else {
            val localConstructor: Constructor<TidalArtist> =
                this.constructorRef ?: TidalArtist::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot; the cached constructor is
            // reused on later partial objects.
            localConstructor.newInstance(
                id,
                // id: Long
                name,
                // name: String
                url,
                // url: String
                picture,
                // picture: String?
                type,
                // type: String?
                _mask0,
                // _mask0: Int
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TidalArtist?,
    ) {
        // A null artist is rejected here; a nullSafe() wrapper writes JSON null before this method
        // is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("picture")
        nullableStringAdapter.toJson(writer, value_.picture)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
