/*
 * Converts GetEditorialCategory to and from JSON by matching each key by hand. fromJson reads the
 * keys in any order into local nullable slots and skips unknown keys. It then builds the object,
 * failing if name or path is null or absent. toJson writes the eight keys in a fixed order. The
 * three delegate adapters come from the Moshi instance passed in, so they follow its
 * configuration.
 */
package com.ralbenor.tidalsdk.api.editorial

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetEditorialCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetEditorialCategory>() {
  /**
   * Key positions here must match the when branches in fromJson; selectName returns that position,
   * or -1 for an unlisted key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hasAlbums", "hasArtists",
      "hasPlaylists", "hasTracks", "hasVideos", "image", "name", "path")

  /**
   * The boxed Boolean type lets this adapter carry null values.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "hasAlbums")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  /**
   * This uses the same String type as the nullable adapter; fromJson, not this adapter, enforces
   * that name and path are not null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetEditorialCategory").append(')')
  }

  override fun fromJson(reader: JsonReader): GetEditorialCategory {
    var hasAlbums: Boolean? = null
    var hasArtists: Boolean? = null
    var hasPlaylists: Boolean? = null
    var hasTracks: Boolean? = null
    var hasVideos: Boolean? = null
    var image: String? = null
    var name: String? = null
    var path: String? = null
    reader.beginObject()
    // A key repeated in the input overwrites its earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hasAlbums = nullableBooleanAdapter.fromJson(reader)
        1 -> hasArtists = nullableBooleanAdapter.fromJson(reader)
        2 -> hasPlaylists = nullableBooleanAdapter.fromJson(reader)
        3 -> hasTracks = nullableBooleanAdapter.fromJson(reader)
        4 -> hasVideos = nullableBooleanAdapter.fromJson(reader)
        5 -> image = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for name fails here, while an absent name fails later at
        // construction.
        6 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        7 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional fields stay null when their key was absent; a missing name or path throws
    // missingProperty.
    return GetEditorialCategory(
        hasAlbums = hasAlbums,
        hasArtists = hasArtists,
        hasPlaylists = hasPlaylists,
        hasTracks = hasTracks,
        hasVideos = hasVideos,
        image = image,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        path = path ?: throw Util.missingProperty("path", "path", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetEditorialCategory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Whether null values for the optional fields appear in the output depends on the writer's
    // serializeNulls setting.
    writer.name("hasAlbums")
    nullableBooleanAdapter.toJson(writer, value.hasAlbums)
    writer.name("hasArtists")
    nullableBooleanAdapter.toJson(writer, value.hasArtists)
    writer.name("hasPlaylists")
    nullableBooleanAdapter.toJson(writer, value.hasPlaylists)
    writer.name("hasTracks")
    nullableBooleanAdapter.toJson(writer, value.hasTracks)
    writer.name("hasVideos")
    nullableBooleanAdapter.toJson(writer, value.hasVideos)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("path")
    stringAdapter.toJson(writer, value.path)
    writer.endObject()
  }
}
