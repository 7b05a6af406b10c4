/*
 * Converts TidalEditorial objects to and from JSON objects with eight known keys, handing each
 * value to Moshi's String or Boolean adapters. Reading fills local variables and clears one bit of
 * a mask for each key it sees. When every key was present, the normal constructor is called
 * directly. Otherwise a default-aware constructor is looked up by reflection once, cached, and
 * given the mask so that unseen parameters take their defaults. Writing emits all eight keys in
 * one fixed order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for the TidalEditorial class
 */

class TidalEditorialJsonAdapter(moshi: Moshi) : JsonAdapter<TidalEditorial>()
{
    /**
     * Each name's position here is the index selectName returns, so fromJson's when branches and
     * mask bits depend on this order; adding or reordering keys means renumbering both.
     */
    private val options = JsonReader.Options.of(
        "name",
        "path",
        "hasPlaylists",
        "hasArtists",
        "hasAlbums",
        "hasTracks",
        "hasVideos",
        "image"
    )

    /**
     * Shared by name and path; a JSON null for either becomes an error through the ?: throw at
     * each call site.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasPlaylists")
    /**
     * Same String lookup as stringAdapter, but its result is kept without a null check, so an
     * explicit JSON null for image is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")

    /**
     * Holds the reflective defaults constructor, filled on the first read that lacks a key; two
     * threads reading at once may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<TidalEditorial>? = null

    override fun fromJson(reader: JsonReader): TidalEditorial?
    {
        var name: String? = null
        var path: String? = null
        // The flags start at false rather than null, so they are non-null when unboxed by the
        // reflective constructor, which ignores them while their mask bits stay set.
        var hasPlaylists: Boolean? = false
        var hasArtists: Boolean? = false
        var hasAlbums: Boolean? = false
        var hasTracks: Boolean? = false
        var hasVideos: Boolean? = false
        var image: String? = null
        // All bits set; each key seen clears its own bit (name bit 0 up to image bit 7), so set
        // bits mark parameters missing from the JSON, and a repeated key overwrites the earlier
        // value with its bit already cleared.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext())
        {
            when (reader.selectName(options))
            {
                0 ->
                {
                    // A JSON null for this non-null field fails the read with an error naming the
                    // property and reader path instead of falling back to a default.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    mask0 = mask0 and (1.inv())
                }

                1 ->
                {
                    path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "path",
                        "path",
                        reader
                    )
                    mask0 = mask0 and (2.inv())
                }

                2 ->
                {
                    hasPlaylists = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasPlaylists",
                        "hasPlaylists",
                        reader
                    )
                    mask0 = mask0 and (4.inv())
                }

                3 ->
                {
                    hasArtists = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasArtists",
                        "hasArtists",
                        reader
                    )
                    mask0 = mask0 and (8.inv())
                }

                4 ->
                {
                    hasAlbums = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasAlbums",
                        "hasAlbums",
                        reader
                    )
                    mask0 = mask0 and (16.inv())
                }

                5 ->
                {
                    hasTracks = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasTracks",
                        "hasTracks",
                        reader
                    )
                    mask0 = mask0 and (32.inv())
                }

                6 ->
                {
                    hasVideos = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasVideos",
                        "hasVideos",
                        reader
                    )
                    mask0 = mask0 and (64.inv())
                }

                7 ->
                {
                    // Null counts as a real value here: the bit is still cleared, so an explicit
                    // null replaces any default the constructor has for image.
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }

                -1 ->
                {
                    // Names outside options are skipped together with their values, so unknown
                    // keys never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -256 is -1 with bits 0 to 7 cleared, reached only when all eight keys appeared; the !!
        // casts hold because each of those branches either assigned a non-null value or threw.
        if (mask0 == -256)
        {
            val result = TidalEditorial(
                name!!,
                path!!,
                hasPlaylists!!,
                hasArtists!!,
                hasAlbums!!,
                hasTracks!!,
                hasVideos!!,
                image
            )

            return result
        }
        else
        {
            // Example: JSON with only name and path gives mask0 = -1 and ~1 and ~2 = -4, so this
            // branch runs with bits 2 to 7 set and those six parameters come from the
            // constructor's defaults.
            var localConstructor = constructorRef
            val constructor: Constructor<TidalEditorial>
            if (localConstructor == null)
            {
                // Kotlin's synthetic defaults constructor takes the eight properties, then the Int
                // mask and a marker parameter; these types must match TidalEditorial's declaration
                // or the lookup throws NoSuchMethodException.
                constructor = TidalEditorial::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            else
            {
                constructor = localConstructor
            }

            // The trailing null fills the marker parameter.
            val result = constructor.newInstance(
                name,
                path,
                hasPlaylists,
                hasArtists,
                hasAlbums,
                hasTracks,
                hasVideos,
                image,
                mask0,
                null
            )

            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: TidalEditorial?)
    {
        if (value_ == null)
        {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        else
        {
            // Keys go out in the same order as options; a null image is passed to the writer as a
            // JSON null, and whether it appears depends on the writer's serializeNulls setting.
            writer.beginObject()
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("path")
            stringAdapter.toJson(writer, value_.path)
            writer.name("hasPlaylists")
            booleanAdapter.toJson(writer, value_.hasPlaylists)
            writer.name("hasArtists")
            booleanAdapter.toJson(writer, value_.hasArtists)
            writer.name("hasAlbums")
            booleanAdapter.toJson(writer, value_.hasAlbums)
            writer.name("hasTracks")
            booleanAdapter.toJson(writer, value_.hasTracks)
            writer.name("hasVideos")
            booleanAdapter.toJson(writer, value_.hasVideos)
            writer.name("image")
            nullableStringAdapter.toJson(writer, value_.image)
            writer.endObject()
        }
    }

    override fun toString(): String
    {
        // 36 is the exact length of "GeneratedJsonAdapter(TidalEditorial)", so the builder never
        // has to grow.
        return buildString(36) {
            append("GeneratedJsonAdapter").append('(').append("TidalEditorial").append(')')
        }
    }
}
