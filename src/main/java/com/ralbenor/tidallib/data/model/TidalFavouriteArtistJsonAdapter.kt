/*
 * Converts TidalFavouriteArtist to and from a JSON object with the keys created and item, using
 * Moshi's Date and TidalArtist adapters for the values. While reading, a bit mask records which
 * keys were present. With both present, the constructor is called directly; otherwise a reflective
 * defaults constructor is looked up once, cached, and invoked with the mask. Writing always emits
 * both keys in the same order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * JSON adapter for the TidalFavouriteArtist class
 */

class TidalFavouriteArtistJsonAdapter(moshi: Moshi) : JsonAdapter<TidalFavouriteArtist>()
{
    private val options = JsonReader.Options.of("created", "item")
    /**
     * Neither adapter's result is null-checked, so JSON null is accepted for both created and
     * item.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "created")
    private val nullableTidalArtistAdapter: JsonAdapter<TidalArtist?> = moshi.adapter(TidalArtist::class.java, emptySet(), "item")

    @Volatile
    private var constructorRef: Constructor<TidalFavouriteArtist>? = null

    override fun fromJson(reader: JsonReader): TidalFavouriteArtist?
    {
        var created: Date? = null
        var item: TidalArtist? = null
        // Starts with every bit set; reading created clears bit 0 and reading item clears bit 1,
        // even when the value read is null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext())
        {
            when (reader.selectName(options))
            {
                0 ->
                {
                    created = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }

                1 ->
                {
                    item = nullableTidalArtistAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }

                -1 ->
                {
                    // Keys other than created and item are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Example: a body holding only "item" leaves mask0 = -3, so bit 0 stays set and created
        // takes its declared default of null through the reflective constructor.
        if (mask0 == -4)
        {
            return TidalFavouriteArtist(created, item)
        }
        else
        {
            // The cache is read once into a local, so the null check and the later use see the
            // same reference even if another thread stores one meanwhile.
            var localConstructor = constructorRef
            val constructor: Constructor<TidalFavouriteArtist>
            if (localConstructor == null)
            {
                // Parameter list: the two properties, the Int default mask, then Moshi's marker
                // type; a mismatch with the data class makes the lookup throw.
                constructor = TidalFavouriteArtist::class.java.getDeclaredConstructor(
                    Date::class.java,
                    TidalArtist::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            else
            {
                constructor = localConstructor
            }

            // null fills the marker parameter.
            val result = constructor.newInstance(created, item, mask0, null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: TidalFavouriteArtist?)
    {
        if (value_ == null)
        {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        else
        {
            writer.beginObject()
            writer.name("created")
            nullableDateAdapter.toJson(writer, value_.created)
            writer.name("item")
            nullableTidalArtistAdapter.toJson(writer, value_.item)
            writer.endObject()
        }
    }

    override fun toString(): String
    {
        // 42 is the exact length of "GeneratedJsonAdapter(TidalFavouriteArtist)".
        return buildString(42) {
            append("GeneratedJsonAdapter").append('(').append("TidalFavouriteArtist").append(')')
        }
    }
}
