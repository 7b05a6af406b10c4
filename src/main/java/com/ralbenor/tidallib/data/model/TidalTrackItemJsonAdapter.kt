/*
 * Moshi adapter that turns a JSON object with an "item" key (the track) and a "type" key into a
 * TidalTrackItem, and writes it back the same way. fromJson reads the keys in any order and
 * records each one seen in a bit mask. It then calls either the plain constructor or a
 * reflectively found default-argument constructor. toJson uses the same delegate adapters.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TidalTrackItemJsonAdapter(moshi: Moshi) : JsonAdapter<TidalTrackItem>() {

    // Cached synthetic constructor used when some properties fall back to their defaults
    @Volatile
    private var constructorRef: Constructor<TidalTrackItem>? = null

    private val nullableTidalTrackAdapter: JsonAdapter<TidalTrack?> = moshi.adapter(TidalTrack::class.java, setOf(), "track")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "type")
    private val options: JsonReader.Options = JsonReader.Options.of(
        "item",
        "type"
    )


    override fun fromJson(reader: JsonReader): TidalTrackItem? {

        reader.beginObject()
        var track: TidalTrack? = null
        var type: String? = null
        // Each bit is cleared once the matching property has been read
        var flags: Int = -1


        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    track = nullableTidalTrackAdapter.fromJson(reader)
                    // 0 - 2 is -2, which clears bit 0 ("item"); starting from -1, reading both
                    // keys leaves -4.
                    flags = flags and 0 - 2
                }

                1 -> {
                    // A JSON null for "type" throws here instead of being stored.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    flags = flags and (1 shl 1).inv()
                }

                -1 -> {
                    reader.skipName();
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -4 means both keys were read. An object holding only "item" leaves -2, with bit 1 still
        // set, so the else branch tells the constructor to default type.
        return if (flags == -4) {
            TidalTrackItem(
                track = track,
                type = type!!
            )
        } else {
            // Looked up on the first read that lacks a key, then reused from the volatile field.
            val localConstructor: Constructor<TidalTrackItem> = this.constructorRef
                ?: TidalTrackItem::class.java.getDeclaredConstructor(
                    TidalTrack::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Set bits in the mask select defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(track, type, flags, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TidalTrackItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The track is written under "item", the name fromJson expects.
        writer.name("item")
        nullableTidalTrackAdapter.toJson(writer, value_.track)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TidalTrackItem)"
}
