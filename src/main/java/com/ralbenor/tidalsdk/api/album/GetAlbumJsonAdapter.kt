package com.ralbenor.tidalsdk.api.album

import com.ralbenor.tidalsdk.api.identicalobjects.ArtistName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetAlbumJsonAdapter(moshi: Moshi) : JsonAdapter<GetAlbum>() {
    /**
     * This is the key table for selectName. A key's position in the list is the number matched by
     * the when branch in fromJson. Inserting, removing or reordering an entry means every later
     * branch number must change too, or values are stored in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "allowStreaming",
        "artist",
        "artists",
        "audioModes",
        "audioQuality",
        "copyright",
        "cover",
        "duration",
        "explicit",
        "id",
        "numberOfTracks",
        "numberOfVideos",
        "numberOfVolumes",
        "popularity",
        "premiumStreamingOnly",
        "releaseDate",
        "streamReady",
        "streamStartDate",
        "title",
        "type",
        "upc",
        "url",
        "version",
        "videoCover"
    )

    /**
     * This adapter is shared by allowStreaming, explicit, premiumStreamingOnly and streamReady.
     * The boxed Boolean type (javaObjectType) lets a JSON null decode to null instead of being
     * rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "allowStreaming"
    )

    private val nullableArtistNameAdapter: JsonAdapter<ArtistName?> = moshi.adapter(
        ArtistName::class.java, emptySet(), "artist"
    )

    private val listOfArtistNameAdapter: JsonAdapter<List<ArtistName>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ArtistName::class.java),
        emptySet(), "artists"
    )

    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "audioModes"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "audioQuality"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "cover"
    )

    /**
     * This adapter is reused for duration, id and numberOfTracks. Int::class.java is the primitive
     * int class, unlike the boxed javaObjectType used by nullableIntAdapter for the counts that
     * may be null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "duration"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "numberOfVideos"
    )

    /**
     * version and videoCover are typed Any?, so Moshi's general Object adapter decodes whatever
     * JSON shape arrives (map, list, string, number, boolean or null). It also writes that shape
     * back unchanged.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java, emptySet(), "version"
    )

    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("GetAlbum").append(')')
        }

    /**
     * Every local starts as null, which means the key has not been seen yet. If a key repeats in
     * the input, the later value overwrites the earlier one, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): GetAlbum {
        var allowStreaming: Boolean? = null
        var artist: ArtistName? = null
        var artists: List<ArtistName>? = null
        var audioModes: List<String>? = null
        var audioQuality: String? = null
        var copyright: String? = null
        var cover: String? = null
        var duration: Int? = null
        var explicit: Boolean? = null
        var id: Int? = null
        var numberOfTracks: Int? = null
        var numberOfVideos: Int? = null
        var numberOfVolumes: Int? = null
        var popularity: Int? = null
        var premiumStreamingOnly: Boolean? = null
        var releaseDate: String? = null
        var streamReady: Boolean? = null
        var streamStartDate: String? = null
        var title: String? = null
        var type: String? = null
        var upc: String? = null
        var url: String? = null
        var version: Any? = null
        var videoCover: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not in the
            // list.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects
                    // included, so extra fields in the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> allowStreaming = nullableBooleanAdapter.fromJson(reader)
                1 -> artist = nullableArtistNameAdapter.fromJson(reader)
                // A required property fails here if its key is present with a null value. For
                // example, {"artists":null} throws unexpectedNull for artists at once, before any
                // later key is read.
                2 -> artists =
                    listOfArtistNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "artists",
                        "artists", reader
                    )
                3 -> audioModes = nullableListOfNullableStringAdapter.fromJson(reader)
                4 -> audioQuality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "audioQuality",
                    "audioQuality", reader
                )
                5 -> copyright = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "copyright",
                    "copyright", reader
                )
                6 -> cover = nullableStringAdapter.fromJson(reader)
                7 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "duration",
                    "duration", reader
                )
                8 -> explicit = nullableBooleanAdapter.fromJson(reader)
                9 -> id =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                10 -> numberOfTracks =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "numberOfTracks",
                        "numberOfTracks", reader
                    )
                11 -> numberOfVideos = nullableIntAdapter.fromJson(reader)
                12 -> numberOfVolumes = nullableIntAdapter.fromJson(reader)
                13 -> popularity = nullableIntAdapter.fromJson(reader)
                14 -> premiumStreamingOnly = nullableBooleanAdapter.fromJson(reader)
                15 -> releaseDate =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "releaseDate",
                        "releaseDate", reader
                    )
                16 -> streamReady = nullableBooleanAdapter.fromJson(reader)
                17 -> streamStartDate = nullableStringAdapter.fromJson(reader)
                18 -> title =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title", reader
                    )
                19 -> type = nullableStringAdapter.fromJson(reader)
                20 -> upc = nullableStringAdapter.fromJson(reader)
                21 -> url = nullableStringAdapter.fromJson(reader)
                22 -> version = nullableAnyAdapter.fromJson(reader)
                23 -> videoCover = nullableAnyAdapter.fromJson(reader)
            }
        }
        reader.endObject()
	    // Any required property still null here never appeared in the input, so it raises
	    // missingProperty. Arguments are evaluated in order, so when several are missing the error
	    // names the first one in this list. For example, {"id":5,"title":"x"} reports artists.
	    return GetAlbum(
            allowStreaming = allowStreaming,
            artist = artist,
            artists = artists ?: throw Util.missingProperty("artists", "artists", reader),
            audioModes = audioModes,
            audioQuality = audioQuality ?: throw Util.missingProperty(
                "audioQuality",
                "audioQuality", reader
            ),
            copyright = copyright ?: throw Util.missingProperty("copyright", "copyright", reader),
            cover = cover,
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            explicit = explicit,
	        id = id ?: throw Util.missingProperty("id", "id", reader),
	        numberOfTracks = numberOfTracks ?: throw Util.missingProperty(
                "numberOfTracks",
                "numberOfTracks", reader
            ),
            numberOfVideos = numberOfVideos,
            numberOfVolumes = numberOfVolumes,
            popularity = popularity,
            premiumStreamingOnly = premiumStreamingOnly,
            releaseDate = releaseDate ?: throw Util.missingProperty(
                "releaseDate",
                "releaseDate", reader
            ),
            streamReady = streamReady,
            streamStartDate = streamStartDate,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            type = type,
            upc = upc,
            url = url,
            version = version,
            videoCover = videoCover
        )
    }

    /**
     * A null GetAlbum cannot be written directly. Callers that want null output wrap this adapter
     * with nullSafe(), which handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value: GetAlbum?) {
        (value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")).let {
	        // Every key is written, including nullable ones holding null. The JsonWriter's
	        // serializeNulls setting decides whether those keys appear as explicit nulls or are
	        // dropped.
	        writer.beginObject()
	        writer.name("allowStreaming")
	        nullableBooleanAdapter.toJson(writer, it.allowStreaming)
	        writer.name("artist")
	        nullableArtistNameAdapter.toJson(writer, it.artist)
	        writer.name("artists")
	        listOfArtistNameAdapter.toJson(writer, it.artists)
	        writer.name("audioModes")
	        nullableListOfNullableStringAdapter.toJson(writer, it.audioModes)
	        writer.name("audioQuality")
	        stringAdapter.toJson(writer, it.audioQuality)
	        writer.name("copyright")
	        stringAdapter.toJson(writer, it.copyright)
	        writer.name("cover")
	        nullableStringAdapter.toJson(writer, it.cover)
	        writer.name("duration")
	        intAdapter.toJson(writer, it.duration)
	        writer.name("explicit")
	        nullableBooleanAdapter.toJson(writer, it.explicit)
	        writer.name("id")
	        intAdapter.toJson(writer, it.id)
	        writer.name("numberOfTracks")
	        intAdapter.toJson(writer, it.numberOfTracks)
	        writer.name("numberOfVideos")
	        nullableIntAdapter.toJson(writer, it.numberOfVideos)
	        writer.name("numberOfVolumes")
	        nullableIntAdapter.toJson(writer, it.numberOfVolumes)
	        writer.name("popularity")
	        nullableIntAdapter.toJson(writer, it.popularity)
	        writer.name("premiumStreamingOnly")
	        nullableBooleanAdapter.toJson(writer, it.premiumStreamingOnly)
	        writer.name("releaseDate")
	        stringAdapter.toJson(writer, it.releaseDate)
	        writer.name("streamReady")
	        nullableBooleanAdapter.toJson(writer, it.streamReady)
	        writer.name("streamStartDate")
	        nullableStringAdapter.toJson(writer, it.streamStartDate)
	        writer.name("title")
	        stringAdapter.toJson(writer, it.title)
	        writer.name("type")
	        nullableStringAdapter.toJson(writer, it.type)
	        writer.name("upc")
	        nullableStringAdapter.toJson(writer, it.upc)
	        writer.name("url")
	        nullableStringAdapter.toJson(writer, it.url)
	        writer.name("version")
	        nullableAnyAdapter.toJson(writer, it.version)
	        writer.name("videoCover")
	        nullableAnyAdapter.toJson(writer, it.videoCover)
	        writer.endObject()
	    }
    }
}
