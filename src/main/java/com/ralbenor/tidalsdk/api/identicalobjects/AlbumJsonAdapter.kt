package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlbumJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Album>() {

  /**
   * The position of a name in this list is the contract with the when branches in fromJson,
   * because selectName returns that position. Inserting or reordering a name shifts every branch
   * after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "allowStreaming",
    "artist",
    "artists",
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
    "surroundTypes",
    "title",
    "type",
    "upc",
    "url",
    "version",
    "videoCover",
  )

  /**
   * The boxed Boolean type makes JSON null read as null. This adapter serves allowStreaming,
   * explicit, premiumStreamingOnly and streamReady. The trailing name string is only passed to the
   * lookup and does not bind the adapter to that one property.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowStreaming")
  private val nullableArtistNameAdapter: JsonAdapter<ArtistName?> =
    moshi.adapter(ArtistName::class.java, emptySet(), "artist")
  private val listOfArtistNameAdapter: JsonAdapter<List<ArtistName>> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, ArtistName::class.java),
      emptySet(),
      "artists",
    )
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "audioQuality")
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "cover")
  /**
   * Looked up with the primitive int class, unlike nullableIntAdapter's boxed type. It is reused
   * for duration, id and numberOfTracks.
   */
  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "duration")
  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "numberOfVideos")
  /**
   * Element type Any leaves each surroundTypes entry as whatever Moshi's untyped adapter produces,
   * such as String, Double, Map or List.
   */
  private val nullableListOfNullableAnyAdapter: JsonAdapter<List<Any?>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, Any::class.java),
      emptySet(),
      "surroundTypes",
    )
  private val nullableAnyAdapter: JsonAdapter<Any?> =
    moshi.adapter(Any::class.java, emptySet(), "version")

  /**
   * Capacity 27 is the exact result length: 21 characters for the prefix, 5 for Album and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String =
    buildString(27) {
      append("GeneratedJsonAdapter(").append("Album").append(')')
    }

  /**
   * Every local starts as null so the final build step can tell an absent key from a present one.
   * A key that appears twice keeps its last value, because each branch simply reassigns.
   */
  override fun fromJson(reader: JsonReader): Album {
    var allowStreaming: Boolean? = null
    var artist: ArtistName? = null
    var artists: List<ArtistName>? = null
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
    var surroundTypes: List<Any?>? = null
    var title: String? = null
    var type: String? = null
    var upc: String? = null
    var url: String? = null
    var version: Any? = null
    var videoCover: Any? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys yield -1 and go to the skip branch. Every index from 0 to 23 has its own
      // branch.
      when (reader.selectName(options)) {
        0 -> allowStreaming = nullableBooleanAdapter.fromJson(reader)
        1 -> artist = nullableArtistNameAdapter.fromJson(reader)
        // Required fields fail in two distinct ways. An explicit JSON null fails here with
        // unexpectedNull as soon as it is read. An absent key only fails later, with
        // missingProperty, when the Album is built.
        2 -> artists = listOfArtistNameAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("artists", "artists", reader)
        3 -> audioQuality = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("audioQuality", "audioQuality", reader)
        4 -> copyright = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("copyright", "copyright", reader)
        5 -> cover = nullableStringAdapter.fromJson(reader)
        6 -> duration = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("duration", "duration", reader)
        7 -> explicit = nullableBooleanAdapter.fromJson(reader)
        8 -> id = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("id", "id", reader)
        9 -> numberOfTracks = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("numberOfTracks", "numberOfTracks", reader)
        10 -> numberOfVideos = nullableIntAdapter.fromJson(reader)
        11 -> numberOfVolumes = nullableIntAdapter.fromJson(reader)
        12 -> popularity = nullableIntAdapter.fromJson(reader)
        13 -> premiumStreamingOnly = nullableBooleanAdapter.fromJson(reader)
        14 -> releaseDate = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("releaseDate", "releaseDate", reader)
        15 -> streamReady = nullableBooleanAdapter.fromJson(reader)
        16 -> streamStartDate = nullableStringAdapter.fromJson(reader)
        17 -> surroundTypes = nullableListOfNullableAnyAdapter.fromJson(reader)
        18 -> title = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("title", "title", reader)
        19 -> type = nullableStringAdapter.fromJson(reader)
        20 -> upc = nullableStringAdapter.fromJson(reader)
        21 -> url = nullableStringAdapter.fromJson(reader)
        22 -> version = nullableAnyAdapter.fromJson(reader)
        23 -> videoCover = nullableAnyAdapter.fromJson(reader)
        -1 -> {
          // The name and then its value must both be consumed. Otherwise the next hasNext or
          // selectName would start mid-entry.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Arguments are evaluated in the order written, so only the first missing required property is
    // reported. For example, input {"id":1} throws missingProperty for artists, not for title.
    return Album(
      allowStreaming = allowStreaming,
      artist = artist,
      artists = artists ?: throw Util.missingProperty("artists", "artists", reader),
      audioQuality = audioQuality ?: throw Util.missingProperty("audioQuality", "audioQuality", reader),
      copyright = copyright ?: throw Util.missingProperty("copyright", "copyright", reader),
      cover = cover,
      duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
      explicit = explicit,
      id = id ?: throw Util.missingProperty("id", "id", reader),
      numberOfTracks = numberOfTracks ?: throw Util.missingProperty("numberOfTracks", "numberOfTracks", reader),
      numberOfVideos = numberOfVideos,
      numberOfVolumes = numberOfVolumes,
      popularity = popularity,
      premiumStreamingOnly = premiumStreamingOnly,
      releaseDate = releaseDate ?: throw Util.missingProperty("releaseDate", "releaseDate", reader),
      streamReady = streamReady,
      streamStartDate = streamStartDate,
      surroundTypes = surroundTypes,
      title = title ?: throw Util.missingProperty("title", "title", reader),
      type = type,
      upc = upc,
      url = url,
      version = version,
      videoCover = videoCover,
    )
  }

  override fun toJson(writer: JsonWriter, value: Album?) {
      // A null Album is rejected rather than written as JSON null, so callers with nullable Album
      // values need the nullSafe wrapper.
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }

      // Properties are written in the same order as options, nullable ones included. Whether a
      // null value actually appears in the output depends on the writer's serializeNulls setting.
      writer.beginObject()
      writer.name("allowStreaming")
      nullableBooleanAdapter.toJson(writer, value.allowStreaming)
      writer.name("artist")
      nullableArtistNameAdapter.toJson(writer, value.artist)
      writer.name("artists")
      listOfArtistNameAdapter.toJson(writer, value.artists)
      writer.name("audioQuality")
      stringAdapter.toJson(writer, value.audioQuality)
      writer.name("copyright")
      stringAdapter.toJson(writer, value.copyright)
      writer.name("cover")
      nullableStringAdapter.toJson(writer, value.cover)
      writer.name("duration")
      intAdapter.toJson(writer, value.duration)
      writer.name("explicit")
      nullableBooleanAdapter.toJson(writer, value.explicit)
      writer.name("id")
      intAdapter.toJson(writer, value.id)
      writer.name("numberOfTracks")
      intAdapter.toJson(writer, value.numberOfTracks)
      writer.name("numberOfVideos")
      nullableIntAdapter.toJson(writer, value.numberOfVideos)
      writer.name("numberOfVolumes")
      nullableIntAdapter.toJson(writer, value.numberOfVolumes)
      writer.name("popularity")
      nullableIntAdapter.toJson(writer, value.popularity)
      writer.name("premiumStreamingOnly")
      nullableBooleanAdapter.toJson(writer, value.premiumStreamingOnly)
      writer.name("releaseDate")
      stringAdapter.toJson(writer, value.releaseDate)
      writer.name("streamReady")
      nullableBooleanAdapter.toJson(writer, value.streamReady)
      writer.name("streamStartDate")
      nullableStringAdapter.toJson(writer, value.streamStartDate)
      writer.name("surroundTypes")
      nullableListOfNullableAnyAdapter.toJson(writer, value.surroundTypes)
      writer.name("title")
      stringAdapter.toJson(writer, value.title)
      writer.name("type")
      nullableStringAdapter.toJson(writer, value.type)
      writer.name("upc")
      nullableStringAdapter.toJson(writer, value.upc)
      writer.name("url")
      nullableStringAdapter.toJson(writer, value.url)
      writer.name("version")
      nullableAnyAdapter.toJson(writer, value.version)
      writer.name("videoCover")
      nullableAnyAdapter.toJson(writer, value.videoCover)
      writer.endObject()
  }
}
