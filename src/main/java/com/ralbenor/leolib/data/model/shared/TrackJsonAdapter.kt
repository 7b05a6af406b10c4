/*
 * Converts Track objects to and from JSON objects with 29 fixed keys using Moshi. fromJson accepts
 * keys in any order and matches each one against the options table. It decodes each value with the
 * shared adapter for its type and clears one bit of a mask for every property it sees. If every
 * key arrived, it calls the primary constructor directly; otherwise a reflectively found
 * constructor, cached in constructorRef, lets Kotlin defaults fill the missing properties. toJson
 * writes all properties under the same keys, so the options order, the when branch numbers, the
 * bit positions and the constructor argument order must stay in step.
 */
package com.ralbenor.leolib.data.model.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to obtain the adapters below when the adapter is built; no
 * reference to it is kept afterwards.
 */
internal class TrackJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Track>() {
    @Volatile
    private var constructorRef: Constructor<Track>? = null

    /**
     * selectName returns the position of a key in this list, so position n is handled by when
     * branch n and marked by bit n of the mask; JSON keys differ from property names for "mime",
     * "mimeType" and "class".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artist", "track", "uri",
        "artistName", "album", "albumName", "artwork", "bitDepth", "bitRate", "composer", "conductor",
        "channels", "correlationState", "date", "duration", "fileFormat", "fileSize", "genre", "index",
        "performer", "sampleRate", "ripCorrections", "ripErrors", "mime", "mimeType", "serverId",
        "name", "ussi", "class")

    /**
     * One adapter serves all 18 non-null String properties; Int, Double and Long properties share
     * the adapters below in the same way.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "artist")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "bitDepth")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "bitRate")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "duration")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "mime1")

    /**
     * The capacity 27 equals the length of "GeneratedJsonAdapter(Track)", so the builder never has
     * to grow.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Track").append(')')
    }

    /**
     * Expects the reader to be at the start of a JSON object and consumes the whole object; any
     * JSON null for a property other than "mime" throws instead of returning.
     */
    override fun fromJson(reader: JsonReader): Track {
        var artist: String? = null
        var track: String? = null
        var uri: String? = null
        var artistName: String? = null
        var album: String? = null
        var albumName: String? = null
        var artwork: String? = null
        // Primitive locals start at zero rather than null because a missing one is still passed
        // through reflection to a primitive parameter, and null cannot be unboxed there.
        var bitDepth: Int? = 0
        var bitRate: Double? = 0.0
        var composer: String? = null
        var conductor: String? = null
        var channels: Int? = 0
        var correlationState: Int? = 0
        var date: String? = null
        var duration: Long? = 0L
        var fileFormat: String? = null
        var fileSize: Long? = 0L
        var genre: String? = null
        var index: Int? = 0
        var performer: String? = null
        var sampleRate: Int? = 0
        var ripCorrections: Int? = 0
        var ripErrors: Int? = 0
        var mime1: String? = null
        var mime2: String? = null
        var serverId: String? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All 32 bits start set; each branch clears its own bit, so a set bit afterwards means the
        // key never appeared and the constructor should use its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value; its bit is already clear, so no error
            // is raised.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped so that the reader lands on the
                    // next key.
                    reader.skipValue()
                }
                0 -> {
                    artist = stringAdapter.fromJson(reader)
                    if (artist == null) {
                        // The first argument is the Kotlin property and the second is the JSON
                        // key, so an error can name both.
                        throw Util.unexpectedNull("artist", "artist", reader)
                    }
                    // Example: starting from -1 (0xFFFFFFFF), clearing bit 0 leaves 0xFFFFFFFE.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    track = stringAdapter.fromJson(reader)
                    if (track == null) {
                        throw Util.unexpectedNull("track", "track", reader)
                    }
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    uri = stringAdapter.fromJson(reader)
                    if (uri == null) {
                        throw Util.unexpectedNull("uri", "uri", reader)
                    }
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    artistName = stringAdapter.fromJson(reader)
                    if (artistName == null) {
                        throw Util.unexpectedNull("artistName", "artistName", reader)
                    }
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    album = stringAdapter.fromJson(reader)
                    if (album == null) {
                        throw Util.unexpectedNull("album", "album", reader)
                    }
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    albumName = stringAdapter.fromJson(reader)
                    if (albumName == null) {
                        throw Util.unexpectedNull("albumName", "albumName", reader)
                    }
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    artwork = stringAdapter.fromJson(reader)
                    if (artwork == null) {
                        throw Util.unexpectedNull("artwork", "artwork", reader)
                    }
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    bitDepth = intAdapter.fromJson(reader)
                    if (bitDepth == null) {
                        throw Util.unexpectedNull("bitDepth", "bitDepth", reader)
                    }
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    bitRate = doubleAdapter.fromJson(reader)
                    if (bitRate == null) {
                        throw Util.unexpectedNull("bitRate", "bitRate", reader)
                    }
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    composer = stringAdapter.fromJson(reader)
                    if (composer == null) {
                        throw Util.unexpectedNull("composer", "composer", reader)
                    }
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    conductor = stringAdapter.fromJson(reader)
                    if (conductor == null) {
                        throw Util.unexpectedNull("conductor", "conductor", reader)
                    }
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    channels = intAdapter.fromJson(reader)
                    if (channels == null) {
                        throw Util.unexpectedNull("channels", "channels", reader)
                    }
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    correlationState = intAdapter.fromJson(reader)
                    if (correlationState == null) {
                        throw Util.unexpectedNull("correlationState", "correlationState", reader)
                    }
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    date = stringAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    fileFormat = stringAdapter.fromJson(reader)
                    if (fileFormat == null) {
                        throw Util.unexpectedNull("fileFormat", "fileFormat", reader)
                    }
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    fileSize = longAdapter.fromJson(reader)
                    if (fileSize == null) {
                        throw Util.unexpectedNull("fileSize", "fileSize", reader)
                    }
                    mask = mask and 0x10000.inv()
                }
                17 -> {
                    genre = stringAdapter.fromJson(reader)
                    if (genre == null) {
                        throw Util.unexpectedNull("genre", "genre", reader)
                    }
                    mask = mask and 0x20000.inv()
                }
                18 -> {
                    index = intAdapter.fromJson(reader)
                    if (index == null) {
                        throw Util.unexpectedNull("index", "index", reader)
                    }
                    mask = mask and 0x40000.inv()
                }
                19 -> {
                    performer = stringAdapter.fromJson(reader)
                    if (performer == null) {
                        throw Util.unexpectedNull("performer", "performer", reader)
                    }
                    mask = mask and 0x80000.inv()
                }
                20 -> {
                    sampleRate = intAdapter.fromJson(reader)
                    if (sampleRate == null) {
                        throw Util.unexpectedNull("sampleRate", "sampleRate", reader)
                    }
                    mask = mask and 0x100000.inv()
                }
                21 -> {
                    ripCorrections = intAdapter.fromJson(reader)
                    if (ripCorrections == null) {
                        throw Util.unexpectedNull("ripCorrections", "ripCorrections", reader)
                    }
                    mask = mask and 0x200000.inv()
                }
                22 -> {
                    ripErrors = intAdapter.fromJson(reader)
                    if (ripErrors == null) {
                        throw Util.unexpectedNull("ripErrors", "ripErrors", reader)
                    }
                    mask = mask and 0x400000.inv()
                }
                23 -> {
                    // The only key that may hold JSON null; an explicit null still clears bit 23,
                    // so it reaches the constructor as null instead of letting the default apply.
                    mime1 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800000.inv()
                }
                24 -> {
                    mime2 = stringAdapter.fromJson(reader)
                    if (mime2 == null) {
                        // The error names property mime2 but key "mimeType", since those names
                        // differ.
                        throw Util.unexpectedNull("mime2", "mimeType", reader)
                    }
                    mask = mask and 0x1000000.inv()
                }
                25 -> {
                    serverId = stringAdapter.fromJson(reader)
                    if (serverId == null) {
                        throw Util.unexpectedNull("serverId", "serverId", reader)
                    }
                    mask = mask and 0x2000000.inv()
                }
                26 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask = mask and 0x4000000.inv()
                }
                27 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                    mask = mask and 0x8000000.inv()
                }
                28 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        // The JSON key "class" is stored in className.
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                    mask = mask and 0x10000000.inv()
                }
            }
        }
        reader.endObject()
        // Only bits 29 to 31 are unused by the 29 properties, so 0xe0000000 means every property
        // was seen. Example: an object without "mime" leaves bit 23 set, which gives 0xe0800000
        // and takes the default path. An empty object keeps -1, so every property takes its
        // default.
        if (mask == 0xe0000000.toInt()) {
            // The casts cannot fail: a cleared bit shows that the matching branch assigned a value
            // that passed its null check.
            @Suppress("UNCHECKED_CAST")
            return Track(
                artist = artist as String,
                track = track as String,
                uri = uri as String,
                artistName = artistName as String,
                album = album as String,
                albumName = albumName as String,
                artwork = artwork as String,
                bitDepth = bitDepth as Int,
                bitRate = bitRate as Double,
                composer = composer as String,
                conductor = conductor as String,
                channels = channels as Int,
                correlationState = correlationState as Int,
                date = date as String,
                duration = duration as Long,
                fileFormat = fileFormat as String,
                fileSize = fileSize as Long,
                genre = genre as String,
                index = index as Int,
                performer = performer as String,
                sampleRate = sampleRate as Int,
                ripCorrections = ripCorrections as Int,
                ripErrors = ripErrors as Int,
                mime1 = mime1,
                mime2 = mime2 as String,
                serverId = serverId as String,
                name = name as String,
                ussi = ussi as String,
                className = className as String
            )
        } else {
            // The parameter list is the 29 property types in constructor order, then the Int mask
            // and the marker, matching Kotlin's default-argument constructor. If Track's
            // parameters change order or type, this lookup throws NoSuchMethodException on the
            // first partial object.
            val localConstructor: Constructor<Track> = this.constructorRef ?:
            Track::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
                String::class.java, Long::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .apply { this@TrackJsonAdapter.constructorRef = this }
            // Kotlin's default-argument constructor replaces each parameter whose mask bit is
            // still set with its declared default. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                artist,
                track,
                uri,
                artistName,
                album,
                albumName,
                artwork,
                bitDepth,
                bitRate,
                composer,
                conductor,
                channels,
                correlationState,
                date,
                duration,
                fileFormat,
                fileSize,
                genre,
                index,
                performer,
                sampleRate,
                ripCorrections,
                ripErrors,
                mime1,
                mime2,
                serverId,
                name,
                ussi,
                className,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property in the same order and under the same keys that fromJson reads, so the
     * output parses back through this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: Track?) {
        // A null Track is rejected rather than written as JSON null; nullSafe() wraps this adapter
        // when null must be allowed.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("track")
        stringAdapter.toJson(writer, value_.track)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("artistName")
        stringAdapter.toJson(writer, value_.artistName)
        writer.name("album")
        stringAdapter.toJson(writer, value_.album)
        writer.name("albumName")
        stringAdapter.toJson(writer, value_.albumName)
        writer.name("artwork")
        stringAdapter.toJson(writer, value_.artwork)
        writer.name("bitDepth")
        intAdapter.toJson(writer, value_.bitDepth)
        writer.name("bitRate")
        doubleAdapter.toJson(writer, value_.bitRate)
        writer.name("composer")
        stringAdapter.toJson(writer, value_.composer)
        writer.name("conductor")
        stringAdapter.toJson(writer, value_.conductor)
        writer.name("channels")
        intAdapter.toJson(writer, value_.channels)
        writer.name("correlationState")
        intAdapter.toJson(writer, value_.correlationState)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("fileFormat")
        stringAdapter.toJson(writer, value_.fileFormat)
        writer.name("fileSize")
        longAdapter.toJson(writer, value_.fileSize)
        writer.name("genre")
        stringAdapter.toJson(writer, value_.genre)
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("performer")
        stringAdapter.toJson(writer, value_.performer)
        writer.name("sampleRate")
        intAdapter.toJson(writer, value_.sampleRate)
        writer.name("ripCorrections")
        intAdapter.toJson(writer, value_.ripCorrections)
        writer.name("ripErrors")
        intAdapter.toJson(writer, value_.ripErrors)
        writer.name("mime")
        // A null mime1 is written through writer.nullValue(), so whether the "mime" key appears
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.mime1)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value_.mime2)
        writer.name("serverId")
        stringAdapter.toJson(writer, value_.serverId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
