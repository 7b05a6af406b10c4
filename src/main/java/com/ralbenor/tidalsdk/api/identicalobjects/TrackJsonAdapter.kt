/*
 * Reads and writes JSON objects as Track values using Moshi, handing each property to a per-type
 * adapter that is looked up once from the Moshi instance at construction. fromJson gathers
 * properties in any order into nullable locals, matched through a precomputed name table, then
 * checks required ones and builds the Track. toJson writes every property in a fixed order.
 * Adapters are shared by all properties of the same type: one Boolean adapter serves five
 * properties and one Int adapter serves three.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Track>() {
    /**
     * selectName returns a name's position in this list, and the branches in fromJson match on
     * those positions, so inserting or reordering a name shifts every later index: "id" is index
     * 10 here and would become 11 if a name were added before it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("album", "allowStreaming", "artist",
            "artists", "audioModes", "audioQuality", "copyright", "duration", "editable", "explicit", "id",
            "isrc", "peak", "popularity", "premiumStreamingOnly", "replayGain", "streamReady", "streamStartDate",
            "title", "trackNumber", "url", "version", "volumeNumber")

    /**
     * The last argument names the property the adapter is first requested for, but the adapter
     * itself is tied to the type, not to that property.
     */
    private val albumSummaryAdapter: JsonAdapter<AlbumSummary> = moshi.adapter(AlbumSummary::class.java,
            emptySet(), "album")

    /**
     * javaObjectType asks for boxed Boolean, so a JSON null reads as null instead of failing; used
     * for allowStreaming, editable, explicit, premiumStreamingOnly and streamReady.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "allowStreaming")

    private val nullableArtistNameAdapter: JsonAdapter<ArtistName?> =
            moshi.adapter(ArtistName::class.java, emptySet(), "artist")

    /**
     * A JSON null here comes back as null, which fromJson turns into an unexpectedNull error
     * because artists is required.
     */
    private val listOfArtistNameAdapter: JsonAdapter<List<ArtistName>> = moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, ArtistName::class.java), emptySet(), "artists")

    /**
     * Elements are read as nullable; fromJson drops null entries before building the Track, so
     * ["A", null] becomes ["A"].
     */
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "audioModes")

    /**
     * Typed non-null, but fromJson still guards its result with ?: because a JSON null value is
     * returned as null; shared by audioQuality and title.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "audioQuality")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "copyright")

    /**
     * Int::class.java is the primitive int type, unlike the boxed lookup for popularity; shared by
     * duration, id and trackNumber.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "duration")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "peak")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "popularity")

    /**
     * Declared as Any, so version keeps whatever JSON shape arrives: a string, number, boolean,
     * list or map.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.javaObjectType,
            emptySet(), "version")

    override fun toString(): String {
        // 27 is the exact length of "GeneratedJsonAdapter(Track)": 21 + 5 + 1 characters.
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Track").append(')')
        }
    }

    /**
     * Every local starts as null, so after the loop null means either absent or explicitly null;
     * if a key repeats, the last value read wins.
     */
    override fun fromJson(reader: JsonReader): Track {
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
                // For required properties an explicit JSON null fails here at once, while a key
                // that never appears is caught later by missingProperty when the Track is built.
                0 -> album = albumSummaryAdapter.fromJson(reader)?: throw Util.unexpectedNull("album", "album", reader)
                1 -> allowStreaming = nullableBooleanAdapter.fromJson(reader)
                2 -> artist = nullableArtistNameAdapter.fromJson(reader)
                3 -> artists = listOfArtistNameAdapter.fromJson(reader)?: throw Util.unexpectedNull("artists", "artists", reader)
                4 -> audioModes = nullableListOfNullableStringAdapter.fromJson(reader)
                5 -> audioQuality = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("audioQuality", "audioQuality", reader)
                6 -> copyright = nullableStringAdapter.fromJson(reader)
                7 -> duration = intAdapter.fromJson(reader)?: throw Util.unexpectedNull("duration", "duration", reader)
                8 -> editable = nullableBooleanAdapter.fromJson(reader)
                9 -> explicit = nullableBooleanAdapter.fromJson(reader)
                10 -> id = intAdapter.fromJson(reader)?: throw Util.unexpectedNull("id", "id", reader)
                11 -> isrc = nullableStringAdapter.fromJson(reader)
                12 -> peak = nullableDoubleAdapter.fromJson(reader)
                13 -> popularity = nullableIntAdapter.fromJson(reader)
                14 -> premiumStreamingOnly = nullableBooleanAdapter.fromJson(reader)
                15 -> replayGain = nullableDoubleAdapter.fromJson(reader)
                16 -> streamReady = nullableBooleanAdapter.fromJson(reader)
                17 -> streamStartDate = nullableStringAdapter.fromJson(reader)
                18 -> title = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("title", "title", reader)
                19 -> trackNumber = intAdapter.fromJson(reader)?: throw Util.unexpectedNull("trackNumber",
                        "trackNumber", reader)
                20 -> url = nullableStringAdapter.fromJson(reader)
                21 -> version = nullableAnyAdapter.fromJson(reader)
                22 -> volumeNumber = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipping only the name would leave the value as the
                    // next token, and the following selectName would fail.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing array or object
        // continues from the right token.
        reader.endObject()

        // Required arguments are checked in declaration order, so with several required keys
        // missing the error names album first; audioModes is the only property whose content is
        // changed, by dropping null elements.
        return Track(
            album = album?: throw Util.missingProperty("album", "album", reader),
            allowStreaming = allowStreaming,
            artist = artist,
            artists = artists?: throw Util.missingProperty("artists", "artists", reader),
            audioModes = audioModes?.filterNotNull(),
            audioQuality = audioQuality?: throw Util.missingProperty("audioQuality", "audioQuality",
                    reader),
            copyright = copyright,
            duration = duration?: throw Util.missingProperty("duration", "duration", reader),
            editable = editable,
            explicit = explicit,
            id = id?: throw Util.missingProperty("id", "id", reader),
            isrc = isrc,
            peak = peak,
            popularity = popularity,
            premiumStreamingOnly = premiumStreamingOnly,
            replayGain = replayGain,
            streamReady = streamReady,
            streamStartDate = streamStartDate,
            title = title?: throw Util.missingProperty("title", "title", reader),
            trackNumber = trackNumber?: throw Util.missingProperty("trackNumber", "trackNumber", reader),
            url = url,
            version = version,
            volumeNumber = volumeNumber
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Track?
    ) {
        // A plain adapter refuses null; wrapping it with nullSafe() makes a null Track be written
        // as JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names are written in the same order as the options table, and every property is written
        // even when its value is null; whether a null pair shows up in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("album")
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
        // The Any adapter picks its output from the runtime type of version, so a map read in
        // fromJson is written back as an object.
        nullableAnyAdapter.toJson(writer, value.version)
        writer.name("volumeNumber")
        nullableIntAdapter.toJson(writer, value.volumeNumber)
        // Must match the beginObject above, or the writer is left with an unclosed object.
        writer.endObject()
    }
}
