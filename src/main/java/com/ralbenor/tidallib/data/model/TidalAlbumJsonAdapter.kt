/*
 * Converts TidalAlbum objects to and from JSON objects through Moshi, with one JSON key per
 * constructor property. fromJson walks the object's keys and matches each against a fixed option
 * table. It decodes each value with a delegate adapter for that type and clears that key's bit in
 * an int mask. When every key was seen it calls the primary constructor directly; otherwise it
 * calls Kotlin's default-argument constructor by reflection, passing the mask so the missing
 * parameters take their defaults. toJson writes all fifteen keys in the same order with the same
 * delegates, which are resolved once at construction.
 */
package com.ralbenor.tidallib.data.model

import com.ralbenor.tidallib.data.model.enums.TidalAudioQuality
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Each moshi.adapter call below runs in the constructor, so a Moshi that cannot supply one of
 * these types makes construction fail before any JSON is read.
 */
class TidalAlbumJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TidalAlbum>() {
    /**
     * The position of a name here is the number selectName returns, so branch 0 in fromJson
     * handles "id" and branch 14 handles "artists"; reordering names without renumbering the
     * branches and their mask bits would route values into the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "title",
            "duration",
            "allowStreaming",
            "numberOfTracks",
            "numberOfVolumes",
            "url",
            "releaseDate",
            "cover",
            "explicit",
            "audioQuality",
            "audioModes",
            "mediaMetadata",
            "artist",
            "artists",
        )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    /**
     * Shared by title and url, both non-null strings; the last argument is only the field name
     * Moshi reports if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * One instance decodes duration, numberOfTracks and numberOfVolumes.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "duration")

    /**
     * Also used for explicit.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "allowStreaming",
        )

    /**
     * Moshi has no built-in adapter for java.util.Date, so the Moshi passed in must have one
     * registered; a null result is kept rather than rejected.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(
            Date::class.java,
            emptySet(),
            "releaseDate",
        )

    /**
     * Typed String? so cover may decode to null, unlike title and url, which go through
     * stringAdapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cover",
        )

    private val tidalAudioQualityAdapter: JsonAdapter<TidalAudioQuality> =
        moshi.adapter(
            TidalAudioQuality::class.java,
            emptySet(),
            "audioQuality",
        )

    /**
     * The parameterized type keeps String as the element type, which List::class.java alone would
     * lose to erasure.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "audioModes",
        )

    private val nullableTidalTagsAdapter: JsonAdapter<TidalTags?> =
        moshi.adapter(
            TidalTags::class.java,
            emptySet(),
            "mediaMetadata",
        )

    private val nullableTidalArtistAdapter: JsonAdapter<TidalArtist?> =
        moshi.adapter(
            TidalArtist::class.java,
            emptySet(),
            "artist",
        )

    /**
     * Each element is decoded by the same TidalArtist adapter Moshi resolves for the artist field.
     */
    private val listOfNullableTidalArtistAdapter: JsonAdapter<List<TidalArtist?>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TidalArtist::class.java),
            emptySet(),
            "artists",
        )

    @Volatile
    private var constructorRef: Constructor<TidalAlbum>? = null

    /**
     * Capacity 32 is the exact result length: 21 characters of prefix, 10 for TidalAlbum and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TidalAlbum").append(')')
    }

    /**
     * Returns an album or throws; beginObject rejects a JSON null here, so null input needs the
     * nullSafe() wrapper.
     */
    override fun fromJson(reader: JsonReader): TidalAlbum? {
        // Every bit starts set, meaning the key has not been seen; bits 0 to 14 follow the option
        // indices, and each branch clears its own bit.
        var _mask0 = -1
        // Primitive-typed locals start at 0 or false because reflective newInstance cannot unbox
        // null into a primitive parameter; for a set bit the constructor ignores this placeholder
        // and uses its default.
        var id: Long? = 0L
        var title: String? = null
        var duration: Int? = 0
        var allowStreaming: Boolean? = false
        var numberOfTracks: Int? = 0
        var numberOfVolumes: Int? = 0
        var url: String? = null
        var releaseDate: Date? = null
        var cover: String? = null
        var explicit: Boolean? = false
        var audioQuality: TidalAudioQuality? = null
        var audioModes: List<String>? = null
        var mediaMetadata: TidalTags? = null
        var artist: TidalArtist? = null
        var artists: List<TidalArtist?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value; its bit is already clear, so the mask
            // does not change.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property throws the JsonDataException built by
                    // Util.unexpectedNull, which names the property, key and reader path, instead
                    // of falling back to the default.
                    id =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    // 1.inv() is all ones except bit 0, so the and clears only id's bit; later
                    // branches use 2, 4, 8 and so on up to 0x4000 for index 14.
                    _mask0 = _mask0 and 1.inv()
                }

                1 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                    _mask0 = _mask0 and 2.inv()
                }

                2 -> {
                    duration =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "duration",
                            "duration",
                            reader,
                        )
                    _mask0 = _mask0 and 4.inv()
                }

                3 -> {
                    allowStreaming =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "allowStreaming",
                            "allowStreaming",
                            reader,
                        )
                    _mask0 = _mask0 and 8.inv()
                }

                4 -> {
                    numberOfTracks =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "numberOfTracks",
                            "numberOfTracks",
                            reader,
                        )
                    _mask0 = _mask0 and 0x10.inv()
                }

                5 -> {
                    numberOfVolumes =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "numberOfVolumes",
                            "numberOfVolumes",
                            reader,
                        )
                    _mask0 = _mask0 and 0x20.inv()
                }

                6 -> {
                    url =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "url",
                            "url",
                            reader,
                        )
                    _mask0 = _mask0 and 0x40.inv()
                }

                7 -> {
                    // Nullable properties accept JSON null and still clear their bit, so an
                    // explicit null overrides the parameter's default while a missing key does
                    // not.
                    releaseDate = nullableDateAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x80.inv()
                }

                8 -> {
                    cover = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x100.inv()
                }

                9 -> {
                    explicit =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "explicit",
                            "explicit",
                            reader,
                        )
                    _mask0 = _mask0 and 0x200.inv()
                }

                10 -> {
                    audioQuality =
                        tidalAudioQualityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "audioQuality",
                            "audioQuality",
                            reader,
                        )
                    _mask0 = _mask0 and 0x400.inv()
                }

                11 -> {
                    audioModes =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "audioModes",
                            "audioModes",
                            reader,
                        )
                    _mask0 = _mask0 and 0x800.inv()
                }

                12 -> {
                    mediaMetadata = nullableTidalTagsAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x1000.inv()
                }

                13 -> {
                    artist = nullableTidalArtistAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x2000.inv()
                }

                14 -> {
                    artists =
                        listOfNullableTidalArtistAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "artists",
                            "artists",
                            reader,
                        )
                    _mask0 = _mask0 and 0x4000.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName consumes it first,
                    // then skipValue discards the value whatever its shape, nested objects
                    // included.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that an enclosing reader continues after this album.
        reader.endObject()
        // -32768 is -1 with the low 15 bits cleared, so equality means every key was read. For
        // example, JSON lacking only cover and artist keeps bits 0x100 and 0x2000 set, giving
        // -32768 + 256 + 8192 = -24320 and taking the reflective branch.
        if (_mask0 == -32768) {
            // With every bit clear, each non-null local was assigned by a branch that rejects
            // null, so the !! operators and casts here cannot fail.
            return TidalAlbum(
                id = id!!,
                title = title as String,
                duration = duration!!,
                allowStreaming = allowStreaming!!,
                numberOfTracks = numberOfTracks!!,
                numberOfVolumes = numberOfVolumes!!,
                url = url as String,
                releaseDate = releaseDate,
                cover = cover,
                explicit = explicit!!,
                audioQuality = audioQuality as TidalAudioQuality,
                audioModes = audioModes as List<String>,
                mediaMetadata = mediaMetadata,
                artist = artist,
                artists = artists as List<TidalArtist>,
            )
        } else {
            // The signature is the fifteen property types in order, with List erased to its raw
            // class, followed by the int mask and the marker class Kotlin appends to
            // default-argument constructors; one int mask covers up to 32 parameters.
            val localConstructor: Constructor<TidalAlbum> =
                this.constructorRef ?: TidalAlbum::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Date::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    TidalAudioQuality::class.java,
                    List::class.java,
                    TidalTags::class.java,
                    TidalArtist::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Set bits in _mask0 tell the constructor which parameters to replace with defaults,
            // and the trailing null fills the marker slot; an exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                id,
                // id: Long
                title,
                // title: String
                duration,
                // duration: Int
                allowStreaming,
                // allowStreaming: Boolean
                numberOfTracks,
                // numberOfTracks: Int
                numberOfVolumes,
                // numberOfVolumes: Int
                url,
                // url: String
                releaseDate,
                // releaseDate: Date?
                cover,
                // cover: String?
                explicit,
                // explicit: Boolean
                audioQuality,
                // audioQuality: TidalAudioQuality
                audioModes,
                // audioModes: List<String>
                mediaMetadata,
                // mediaMetadata: TidalTags?
                artist,
                // artist: TidalArtist?
                artists,
                // artists: List<TidalArtist?>
                _mask0,
                // _mask0: Int
                null,
                // DefaultConstructorMarker
            )
        }
    }

    /**
     * Writes all fifteen keys in option-table order, so fromJson reading this output clears every
     * bit unless the writer drops null values.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: TidalAlbum?,
    ) {
        // A null album is rejected instead of being written as JSON null; a nullSafe() wrapper
        // handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("allowStreaming")
        booleanAdapter.toJson(writer, value_.allowStreaming)
        writer.name("numberOfTracks")
        intAdapter.toJson(writer, value_.numberOfTracks)
        writer.name("numberOfVolumes")
        intAdapter.toJson(writer, value_.numberOfVolumes)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("releaseDate")
        // When releaseDate is null, the writer's serializeNulls setting decides whether the key
        // appears with null or is left out.
        nullableDateAdapter.toJson(writer, value_.releaseDate)
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value_.cover)
        writer.name("explicit")
        booleanAdapter.toJson(writer, value_.explicit)
        writer.name("audioQuality")
        tidalAudioQualityAdapter.toJson(writer, value_.audioQuality)
        writer.name("audioModes")
        listOfStringAdapter.toJson(writer, value_.audioModes)
        writer.name("mediaMetadata")
        nullableTidalTagsAdapter.toJson(writer, value_.mediaMetadata)
        writer.name("artist")
        nullableTidalArtistAdapter.toJson(writer, value_.artist)
        writer.name("artists")
        listOfNullableTidalArtistAdapter.toJson(writer, value_.artists)
        writer.endObject()
    }
}
