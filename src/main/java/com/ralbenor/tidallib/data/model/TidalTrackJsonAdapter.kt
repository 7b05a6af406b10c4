/*
 * Moshi adapter that maps a JSON track object with fourteen known keys to TidalTrack and back.
 * fromJson walks the object once. It decodes each known key with a per-type delegate adapter,
 * clears that key's bit in a mask and skips unknown keys. After the object closes, a mask with all
 * fourteen low bits cleared calls the primary constructor; otherwise a cached default-argument
 * constructor gets the values plus the mask so absent properties take their defaults. toJson
 * writes all fourteen keys in a fixed order.
 */
package com.ralbenor.tidallib.data.model

import com.ralbenor.tidallib.data.model.enums.TidalAudioMode
import com.ralbenor.tidallib.data.model.enums.TidalAudioQuality
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TidalTrackJsonAdapter(moshi: Moshi) : JsonAdapter<TidalTrack>() {

    // Cached synthetic constructor used when some properties fall back to their defaults
    @Volatile
    private var constructorRef: Constructor<TidalTrack>? = null

    /**
     * Delegates are fetched from Moshi once, at construction; intAdapter and booleanAdapter serve
     * several properties, and stringAdapter serves both title and url.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "duration")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "allowStreaming")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "isrc")
    private val tidalAudioQualityAdapter: JsonAdapter<TidalAudioQuality?> = moshi.adapter(TidalAudioQuality::class.java, emptySet(), "audioQuality")
    private val listOfTidalAudioModeAdapter: JsonAdapter<List<TidalAudioMode>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TidalAudioMode::class.java), setOf(),"audioModes")
    private val nullableTidalArtistAdapter: JsonAdapter<TidalArtist?> = moshi.adapter(TidalArtist::class.java, setOf(), "artist")
    /**
     * Declared with nullable elements; only the list itself is checked for null when read.
     */
    private val listOfNullableTidalArtistAdapter: JsonAdapter<List<TidalArtist?>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TidalArtist::class.java), setOf(),"artists")
    private val nullableTidalAlbumAdapter: JsonAdapter<TidalAlbum?> = moshi.adapter(TidalAlbum::class.java, setOf(), "album")
    /**
     * A name's position here is the index selectName returns, and index n matches bit n of the
     * mask, so a reordered or inserted name needs its when branch and bit shifted too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "duration",
        "allowStreaming",
        "trackNumber",
        "volumeNumber",
        "url",
        "isrc",
        "explicit",
        "audioQuality",
        "audioModes",
        "artist",
        "artists",
        "album"
    )

    override fun fromJson(reader: JsonReader): TidalTrack? {


        // The 0 and false starting values are placeholders; if a key is absent its bit stays set
        // and the constructor puts the property's default in their place.
        var id: Long = 0
        var title: String? = null
        var duration: Int = 0
        var allowStreaming: Boolean = false
        var trackNumber: Int = 0
        var volumeNumber: Int = 0
        var url: String? = null
        var isrc: String? = null
        var explicit: Boolean = false
        var audioQuality: TidalAudioQuality? = null
        var audioModes: List<TidalAudioMode>? = null
        var artist: TidalArtist? = null
        var artists: List<TidalArtist?>? = null
        var album: TidalAlbum? = null
        // Each bit is cleared once the matching property has been read
        var flags: Int = -1


        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; its bit is already cleared.
            when (reader.selectName(options)) {

                0 -> {
                    // A JSON null for a non-null property throws with the property and JSON names
                    // instead of falling back to a default; every branch except isrc, artist and
                    // album follows this pattern.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    flags = flags and 0 - 2
                }

                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    flags = flags and (1 shl 1).inv()
                }

                2 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    flags = flags and (1 shl 2).inv()
                }

                3 -> {
                    allowStreaming = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowStreaming", "allowStreaming", reader)
                    flags = flags and (1 shl 3).inv()
                }

                4 -> {
                    trackNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackNumber", "trackNumber", reader)
                    flags = flags and (1 shl 4).inv()
                }

                5 -> {
                    volumeNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volumeNumber", "volumeNumber", reader)
                    flags = flags and (1 shl 5).inv()
                }

                6 -> {
                    // url shares the non-null string adapter with title, so a JSON null here
                    // throws.
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    flags = flags and (1 shl 6).inv()
                }

                7 -> {
                    // isrc accepts null and still clears its bit, so an explicit null is kept
                    // rather than replaced by a default.
                    isrc = nullableStringAdapter.fromJson(reader)
                    flags = flags and (1 shl 7).inv()
                }

                8 -> {
                    explicit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("explicit", "explicit", reader)
                    flags = flags and (1 shl 8).inv()
                }

                9 -> {
                    audioQuality = tidalAudioQualityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioQuality", "audioQuality", reader)
                    flags = flags and (1 shl 9).inv()
                }

                10 -> {
                    audioModes = listOfTidalAudioModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioModes", "audioModes", reader)
                    flags = flags and (1 shl 10).inv()
                }

                11 -> {
                    artist = nullableTidalArtistAdapter.fromJson(reader)
                    flags = flags and (1 shl 11).inv()
                }

                12 -> {
                    artists = listOfNullableTidalArtistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artists", "artists", reader)
                    flags = flags and (1 shl 12).inv()
                }

                13 -> {
                    album = nullableTidalAlbumAdapter.fromJson(reader)
                    flags = flags and (1 shl 13).inv()
                }

                -1 -> {
                    // Both name and value must be skipped so the reader lands on the next key.
                    reader.skipName(); reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xffffc000 is -1 with bits 0 through 13 cleared, meaning all fourteen keys were seen. If
        // only "album" is missing, bit 13 stays set, flags is 0xffffe000, and the else branch lets
        // album take its default.
        return if (flags == 0xffffc000.toInt()) {
            TidalTrack(
                id = id,
                title = title!!,
                duration = duration,
                allowStreaming = allowStreaming,
                trackNumber = trackNumber,
                volumeNumber = volumeNumber,
                url = url!!,
                isrc = isrc,
                explicit = explicit,
                audioQuality = audioQuality!!,
                audioModes = audioModes!!,
                artist = artist,
                artists = artists as List<TidalArtist>,
                album = album
            )
        } else {
            // Parameters are the fourteen properties in order, then the Int mask, then the marker;
            // if they do not match TidalTrack's synthetic constructor, getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor: Constructor<TidalTrack> = this.constructorRef
                ?: TidalTrack::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    TidalAudioQuality::class.java,
                    List::class.java,
                    TidalArtist::class.java,
                    List::class.java,
                    TidalAlbum::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Primitive values are boxed for newInstance, and the final null fills the marker
            // parameter.
            localConstructor.newInstance(
                id,
                title,
                duration,
                allowStreaming,
                trackNumber,
                volumeNumber,
                url,
                isrc,
                explicit,
                audioQuality,
                audioModes,
                artist,
                artists,
                album,
                flags,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TidalTrack?) {
        // Wrapping this adapter with nullSafe() lets callers write a null track.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options; a null nullable property is passed to its
        // adapter, and whether its key appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("allowStreaming")
        booleanAdapter.toJson(writer, value_.allowStreaming)
        writer.name("trackNumber")
        intAdapter.toJson(writer, value_.trackNumber)
        writer.name("volumeNumber")
        intAdapter.toJson(writer, value_.volumeNumber)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("isrc")
        nullableStringAdapter.toJson(writer, value_.isrc)
        writer.name("explicit")
        booleanAdapter.toJson(writer, value_.explicit)
        writer.name("audioQuality")
        tidalAudioQualityAdapter.toJson(writer, value_.audioQuality)
        writer.name("audioModes")
        listOfTidalAudioModeAdapter.toJson(writer, value_.audioModes)
        writer.name("artist")
        nullableTidalArtistAdapter.toJson(writer, value_.artist)
        writer.name("artists")
        listOfNullableTidalArtistAdapter.toJson(writer, value_.artists)
        writer.name("album")
        nullableTidalAlbumAdapter.toJson(writer, value_.album)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TidalTrack)"
}
