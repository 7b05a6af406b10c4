/*
 * Converts TidalFavouriteTrack to and from a JSON object with the keys "created" and "item", using
 * the Date and TidalTrack adapters that Moshi provides. While reading, a bit mask records which
 * keys appeared. When both keys appear, the primary constructor is used; otherwise the reflected
 * defaults constructor is used, looked up once and kept in constructorRef. Writing requires a
 * non-null value and emits both keys every time.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TidalFavouriteTrackJsonAdapter(moshi: Moshi) : JsonAdapter<TidalFavouriteTrack>() {
    /**
     * selectName returns each key's index in this list, and that index doubles as its mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created", "item")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet<Annotation>(), "created")

    private val nullableTidalTrackAdapter: JsonAdapter<TidalTrack?> =
        moshi.adapter(TidalTrack::class.java, emptySet<Annotation>(), "item")

    @Volatile
    private var constructorRef: Constructor<TidalFavouriteTrack>? = null

    override fun fromJson(reader: JsonReader): TidalFavouriteTrack {
        var tidalTrack: TidalTrack? = null
        // Bit 0 stands for "created" and bit 1 for "item". Clearing both from all ones gives -4.
        var mask = -1
        reader.beginObject()
        var playlistDate: Date? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key is not consumed by selectName, so it is skipped first,
                    // followed by its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    playlistDate = nullableDateAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    tidalTrack = nullableTidalTrackAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor, otherwise the synthetic defaults constructor
        return if (mask == -4) TidalFavouriteTrack(
            playlistDate,
            tidalTrack
        ) else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = TidalFavouriteTrack::class.java.getDeclaredConstructor(
                    Date::class.java,
                    TidalTrack::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }

            // Sending only {"item": {...}} gives the mask -1 and not 1, which is -3. Bit 0 stays
            // set, so created takes its declared default of null. A key sent explicitly as null
            // clears its bit and passes that null through.
            localConstructor!!.newInstance(playlistDate,
                tidalTrack,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TidalFavouriteTrack?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        nullableDateAdapter.toJson(writer, value.created)
        writer.name("item")
        nullableTidalTrackAdapter.toJson(writer, value.item)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TidalFavouriteTrack)"
    }
}
