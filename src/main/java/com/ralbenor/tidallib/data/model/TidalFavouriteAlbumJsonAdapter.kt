/*
 * Converts TidalFavouriteAlbum to and from a JSON object with the keys created and item, handing
 * each value to Moshi's Date and TidalAlbum adapters. fromJson records which keys appeared in a
 * bit mask. When both appeared, it calls the constructor directly; otherwise it uses a cached
 * reflective defaults constructor driven by that mask. toJson writes both keys every time.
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
 * JSON adapter for the TidalFavouriteAlbum class
 */

class TidalFavouriteAlbumJsonAdapter(moshi: Moshi) : JsonAdapter<TidalFavouriteAlbum>()
{
    /**
     * 41 is the exact length of "GeneratedJsonAdapter(TidalFavouriteAlbum)".
     */
    override fun toString(): String
    {
        return buildString(41) {
            append("GeneratedJsonAdapter").append('(').append("TidalFavouriteAlbum").append(')')
        }
    }

    /**
     * Index 0 maps to created and index 1 to item in fromJson's when branches.
     */
    private val options = JsonReader.Options.of("created", "item")
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "created")
    private val nullableTidalAlbumAdapter: JsonAdapter<TidalAlbum?> = moshi.adapter(TidalAlbum::class.java, emptySet(), "item")

    @Volatile
    private var constructorRef: Constructor<TidalFavouriteAlbum>? = null

    override fun fromJson(reader: JsonReader): TidalFavouriteAlbum?
    {
        var created: Date? = null
        var item: TidalAlbum? = null
        // Bit 0 clears when created is read and bit 1 when item is read; explicit JSON nulls still
        // clear their bit.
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
                    item = nullableTidalAlbumAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }

                -1 ->
                {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -4 means both bits were cleared. Example: {"created": null} leaves mask0 = -2, so the
        // reflective path runs with bit 1 set and item takes its declared default of null, the
        // same value the direct call would have passed.
        if (mask0 == -4)
        {
            return TidalFavouriteAlbum(created, item)
        }
        else
        {
            val localConstructor = constructorRef
            val constructor = if (localConstructor == null)
            {
                val newConstructor = TidalFavouriteAlbum::class.java.getDeclaredConstructor(
                    Date::class.java,
                    TidalAlbum::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = newConstructor
                newConstructor
            }
            else
            {
                localConstructor
            }

            // The trailing null fills the marker parameter after the mask.
            return constructor.newInstance(created, item, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TidalFavouriteAlbum?)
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
            nullableTidalAlbumAdapter.toJson(writer, value_.item)
            writer.endObject()
        }
    }
}
