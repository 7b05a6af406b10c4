/*
 * Converts TidalFavouritePlaylist to and from a JSON object with the keys "created" and "item",
 * handing each value to an adapter taken from the Moshi instance. fromJson accepts the keys in any
 * order and records the ones it saw in a bit mask. That mask decides between the plain constructor
 * and a defaults constructor found by reflection, which is cached in constructorRef after the
 * first partial object. toJson rejects null and always writes both keys.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TidalFavouritePlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<TidalFavouritePlaylist>() {
    /**
     * The position in this list sets what selectName returns: 0 for "created" and 1 for "item".
     * Those indexes also pick the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created", "item")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet<Annotation>(), "created")

    private val nullableTidalPlaylistAdapter: JsonAdapter<TidalPlaylist?> =
        moshi.adapter(TidalPlaylist::class.java, emptySet<Annotation>(), "item")

    /**
     * Volatile, so a constructor stored by one thread is visible to others. If two threads race
     * here, each simply does its own lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TidalFavouritePlaylist>? = null

    override fun fromJson(reader: JsonReader): TidalFavouritePlaylist {
        var tidalPlaylist: TidalPlaylist? = null
        // Starts with every bit set. Reading "created" clears bit 0 and reading "item" clears bit
        // 1, so when both are present the mask is ...11111100, which is -4.
        var mask = -1
        reader.beginObject()
        var playlistDate: Date? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown key, so the name and then
                    // its whole value, including any nested object, must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    playlistDate = nullableDateAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    tidalPlaylist = nullableTidalPlaylistAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor, otherwise the synthetic defaults constructor
        return if (mask == -4) TidalFavouritePlaylist(
            playlistDate,
            tidalPlaylist
        ) else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = TidalFavouritePlaylist::class.java.getDeclaredConstructor(
                    Date::class.java,
                    TidalPlaylist::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }

            // Bits that are still set mark the parameters the defaults constructor replaces with
            // declared defaults. For example, sending only "created" leaves the mask at -2, so
            // only item falls back. The trailing null fills the marker parameter.
            localConstructor!!.newInstance(playlistDate,
                tidalPlaylist,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TidalFavouritePlaylist?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        nullableDateAdapter.toJson(writer, value.created)
        writer.name("item")
        nullableTidalPlaylistAdapter.toJson(writer, value.item)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TidalFavouritePlaylist)"
    }
}
