/*
 * Converts between JSON objects and search Playlist values with Moshi. fromJson reads each key
 * once and dispatches on its index in options to one of five shared adapters. Repeated value types
 * reuse a single adapter: one for the two timestamps, one for description and name, and one for
 * all five image lists. Unknown keys are skipped. id and owner must be present and non-null, while
 * all other fields default to null. toJson writes all eleven keys in a fixed order under the same
 * names that fromJson reads.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.search

import com.ralbenor.qobuzsdk.api.identicalobjects.Owner
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Playlist>() {
  /**
   * Indices follow this order, so for example "images" is index 5 and is stored into images50;
   * reordering names requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created_at", "description",
      "id", "image_rectangle", "image_rectangle_mini", "images", "images150", "images300",
      "name", "owner", "updated_at")


  private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> =
      moshi.adapter(SecondsSinceEpoch::class.java, emptySet(), "createdAt")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * Long is not nullable here, so a JSON null for id has to be rejected explicitly in fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")


  /**
   * The element type uses the boxed String class so list entries may be null; this one adapter
   * serves imageRectangle, imageRectangleMini, images50, images150 and images300.
   */
  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.javaObjectType),
      emptySet(), "imageRectangle")

  private val ownerAdapter: JsonAdapter<Owner> = moshi.adapter(Owner::class.java, emptySet(),
      "owner")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Playlist").append(')')
    }

  /**
   * Each field starts as a local null, and a null after the loop means the key was never seen or
   * held JSON null.
   */
  override fun fromJson(reader: JsonReader): Playlist {
    var createdAt: SecondsSinceEpoch? = null
    var description: String? = null
    var id: Long? = null
    var imageRectangle: List<String?>? = null
    var imageRectangleMini: List<String?>? = null
    var images50: List<String?>? = null
    var images150: List<String?>? = null
    var images300: List<String?>? = null
    var name: String? = null
    var owner: Owner? = null
    var updatedAt: SecondsSinceEpoch? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> createdAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        // A JSON null id throws unexpectedNull immediately instead of being treated as missing.
        2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> imageRectangle = nullableListOfNullableStringAdapter.fromJson(reader)
        4 -> imageRectangleMini = nullableListOfNullableStringAdapter.fromJson(reader)
        // Key "images" fills images50, matching the @Json binding on the data class.
        5 -> images50 = nullableListOfNullableStringAdapter.fromJson(reader)
        6 -> images150 = nullableListOfNullableStringAdapter.fromJson(reader)
        7 -> images300 = nullableListOfNullableStringAdapter.fromJson(reader)
        8 -> name = nullableStringAdapter.fromJson(reader)
        // owner is required, so a JSON null throws here rather than reaching the constructor.
        9 -> owner = ownerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner",
            reader)
        10 -> updatedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName followed by skipValue consumes the unknown entry completely, so the loop
          // stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":7,"owner":{}} with no other keys yields a Playlist whose nine nullable
    // fields are null, provided ownerAdapter accepts that owner object. Omitting id or owner
    // throws missingProperty.
    return Playlist(
        createdAt = createdAt,
        description = description,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        imageRectangle = imageRectangle,
        imageRectangleMini = imageRectangleMini,
        images50 = images50,
        images150 = images150,
        images300 = images300,
        name = name,
        owner = owner ?: throw Util.missingProperty("owner", "owner", reader),
        updatedAt = updatedAt
    )
  }

  /**
   * A null argument is refused, so callers needing nullable output must use the nullSafe wrapper
   * named in the message.
   */
  override fun toJson(writer: JsonWriter, value_: Playlist?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("created_at")
    nullableSecondsSinceEpochAdapter.toJson(writer, value_.createdAt)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("image_rectangle")
    nullableListOfNullableStringAdapter.toJson(writer, value_.imageRectangle)
    writer.name("image_rectangle_mini")
    nullableListOfNullableStringAdapter.toJson(writer, value_.imageRectangleMini)
    // images50 is written back under "images", so reading then writing keeps the original key.
    writer.name("images")
    nullableListOfNullableStringAdapter.toJson(writer, value_.images50)
    writer.name("images150")
    nullableListOfNullableStringAdapter.toJson(writer, value_.images150)
    writer.name("images300")
    nullableListOfNullableStringAdapter.toJson(writer, value_.images300)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("owner")
    ownerAdapter.toJson(writer, value_.owner)
    writer.name("updated_at")
    nullableSecondsSinceEpochAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
