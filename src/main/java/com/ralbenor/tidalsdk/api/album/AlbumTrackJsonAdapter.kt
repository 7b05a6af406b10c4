/*
 * Converts an AlbumTrack to and from a JSON object with Moshi. The constructor asks the Moshi
 * instance for one adapter per value type, and fromJson and toJson hand each field to those
 * adapters. Reading stores each field in a local variable, matched to its key by the key's index
 * in options, then builds the AlbumTrack once the object is closed. Writing emits all 23 keys in a
 * fixed order. On read, seven keys are required and the rest may be missing or null.
 */
package com.ralbenor.tidalsdk.api.album

import com.ralbenor.tidalsdk.api.identicalobjects.AlbumSummary
import com.ralbenor.tidalsdk.api.identicalobjects.ArtistName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlbumTrackJsonAdapter(moshi: Moshi) : JsonAdapter<AlbumTrack>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this exact order. Inserting a key shifts every later branch: a new name
     * at position 1 would make "artist" arrive as index 3 and be parsed as the artists list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("album", "allowStreaming", "artist", "artists", "audioModes",
            "audioQuality", "copyright", "duration", "editable", "explicit", "id", "isrc", "peak",
            "popularity", "premiumStreamingOnly", "replayGain", "streamReady", "streamStartDate",
            "title", "trackNumber", "url", "version", "volumeNumber")

    private val albumSummaryAdapter: JsonAdapter<AlbumSummary> = moshi.adapter(AlbumSummary::class.java,
        emptySet(), "album")

    /**
     * Each adapter is shared by every field of its type; this one reads and writes allowStreaming,
     * editable, explicit, premiumStreamingOnly and streamReady.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowStreaming")

    private val nullableArtistNameAdapter: JsonAdapter<ArtistName?> =
        moshi.adapter(ArtistName::class.java, emptySet(), "artist")

    private val listOfArtistNameAdapter: JsonAdapter<List<ArtistName>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ArtistName::class.java),
            emptySet(), "artists")

    /**
     * The declared type allows null items inside the list; fromJson removes them before building
     * the track.
     */
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "audioModes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "audioQuality")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "copyright")

    /**
     * Used for duration, id and trackNumber; fromJson still checks its result for null and treats
     * that as an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "duration")

    /**
     * Reads and writes both peak and replayGain.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "peak")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "popularity")

    /**
     * Untyped adapter, so version keeps whatever JSON value appears, in Moshi's plain form of map,
     * list, string, double, boolean or null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "version")

    /**
     * The capacity 32 is the exact length of "GeneratedJsonAdapter(AlbumTrack)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AlbumTrack").append(')')
    }

    /**
     * Reads one JSON object and throws rather than returning a partial track when a required key
     * is absent or null. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): AlbumTrack {
        // Every local starts as null, so after the loop a required field that is still null means
        // its key never appeared.
        var album: AlbumSummary? = null
        var allowStreaming: Boolean? = null
        var artist: ArtistName? = null
        var artists: List<ArtistName>? = null
        var audioModes: List<String?>? = null
        var audioQuality: String? = null
        var copyright: String? = null
        var duration: Int? = null
        var editable: Boolean? = null
        var explicit: Boolean? = null
        var id: Int? = null
        var isrc: String? = null
        var peak: Double? = null
        var popularity: Int? = null
        var premiumStreamingOnly: Boolean? = null
        var replayGain: Double? = null
        var streamReady: Boolean? = null
        var streamStartDate: String? = null
        var title: String? = null
        var trackNumber: Int? = null
        var url: String? = null
        var version: Any? = null
        var volumeNumber: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name, so
                    // unknown keys in the input are tolerated.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required key fails here, with the reader's current path,
                    // instead of waiting for the missing-key check after the loop.
                    album = albumSummaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album",
                        "album", reader)
                }
                1 -> allowStreaming = nullableBooleanAdapter.fromJson(reader)
                2 -> artist = nullableArtistNameAdapter.fromJson(reader)
                3 -> {
                    // The list itself must not be null, but its items go through the ArtistName
                    // adapter unchecked here.
                    artists = listOfArtistNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artists",
                        "artists", reader)
                }
                4 -> audioModes = nullableListOfNullableStringAdapter.fromJson(reader)
                5 -> {
                    audioQuality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioQuality",
                        "audioQuality", reader)
                }
                6 -> copyright = nullableStringAdapter.fromJson(reader)
                7 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                }
                8 -> editable = nullableBooleanAdapter.fromJson(reader)
                9 -> explicit = nullableBooleanAdapter.fromJson(reader)
                10 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                11 -> isrc = nullableStringAdapter.fromJson(reader)
                12 -> peak = nullableDoubleAdapter.fromJson(reader)
                13 -> popularity = nullableIntAdapter.fromJson(reader)
                14 -> premiumStreamingOnly = nullableBooleanAdapter.fromJson(reader)
                15 -> replayGain = nullableDoubleAdapter.fromJson(reader)
                16 -> streamReady = nullableBooleanAdapter.fromJson(reader)
                17 -> streamStartDate = nullableStringAdapter.fromJson(reader)
                18 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                }
                19 -> {
                    trackNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackNumber",
                        "trackNumber", reader)
                }
                20 -> url = nullableStringAdapter.fromJson(reader)
                21 -> version = nullableAnyAdapter.fromJson(reader)
                22 -> volumeNumber = nullableIntAdapter.fromJson(reader)
            }
        }
        // endObject must follow the loop so the reader sits after this object for whatever the
        // caller reads next.
        reader.endObject()
        // Required fields that are still null were never present in the object, and
        // missingProperty reports which one. audioModes is the only field changed on the way in:
        // ["A", null] becomes ["A"], while an absent or null list stays null.
        return AlbumTrack(
            album = album ?: throw Util.missingProperty("album", "album", reader),
            allowStreaming = allowStreaming,
            artist = artist,
            artists = artists ?: throw Util.missingProperty("artists", "artists", reader),
            audioModes = audioModes?.filterNotNull(),
            audioQuality = audioQuality ?: throw Util.missingProperty("audioQuality",
                "audioQuality", reader),
            copyright = copyright,
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            editable = editable,
            explicit = explicit,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            isrc = isrc,
            peak = peak,
            popularity = popularity,
            premiumStreamingOnly = premiumStreamingOnly,
            replayGain = replayGain,
            streamReady = streamReady,
            streamStartDate = streamStartDate,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            trackNumber = trackNumber ?: throw Util.missingProperty("trackNumber", "trackNumber",
                reader),
            url = url,
            version = version,
            volumeNumber = volumeNumber
        )
    }

    /**
     * Writes every key in a fixed order whatever its value; for nullable fields, whether a null
     * reaches the output depends on the writer's serializeNulls setting. A null AlbumTrack is
     * rejected, so callers must wrap this adapter with nullSafe() to write one.
     */
    override fun toJson(writer: JsonWriter, value: AlbumTrack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("album")
        // Each name call must come right before its value, because the writer pairs them in that
        // order inside the object.
        albumSummaryAdapter.toJson(writer, value.album)
        writer.name("allowStreaming")
        nullableBooleanAdapter.toJson(writer, value.allowStreaming)
        writer.name("artist")
        nullableArtistNameAdapter.toJson(writer, value.artist)
        writer.name("artists")
        listOfArtistNameAdapter.toJson(writer, value.artists)
        writer.name("audioModes")
        nullableListOfNullableStringAdapter.toJson(writer, value.audioModes)
        writer.name("audioQuality")
        stringAdapter.toJson(writer, value.audioQuality)
        writer.name("copyright")
        nullableStringAdapter.toJson(writer, value.copyright)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("editable")
        nullableBooleanAdapter.toJson(writer, value.editable)
        writer.name("explicit")
        nullableBooleanAdapter.toJson(writer, value.explicit)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("isrc")
        nullableStringAdapter.toJson(writer, value.isrc)
        writer.name("peak")
        nullableDoubleAdapter.toJson(writer, value.peak)
        writer.name("popularity")
        nullableIntAdapter.toJson(writer, value.popularity)
        writer.name("premiumStreamingOnly")
        nullableBooleanAdapter.toJson(writer, value.premiumStreamingOnly)
        writer.name("replayGain")
        nullableDoubleAdapter.toJson(writer, value.replayGain)
        writer.name("streamReady")
        nullableBooleanAdapter.toJson(writer, value.streamReady)
        writer.name("streamStartDate")
        nullableStringAdapter.toJson(writer, value.streamStartDate)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("trackNumber")
        intAdapter.toJson(writer, value.trackNumber)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("version")
        // Written back through the untyped adapter, so a version read as a map or list is emitted
        // in the same shape.
        nullableAnyAdapter.toJson(writer, value.version)
        writer.name("volumeNumber")
        nullableIntAdapter.toJson(writer, value.volumeNumber)
        writer.endObject()
    }
}
