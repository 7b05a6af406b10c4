/*
 * Converts a playlist JSON object to a Playlist and back through Moshi. The constructor fetches
 * delegate adapters from the given Moshi instance, and fields of the same type share one delegate.
 * fromJson matches each key against a fixed name table and stores each decoded value in a local.
 * It builds the Playlist only after the object closes, so required fields are checked last. toJson
 * writes all eleven keys back in table order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getfeaturedplaylists

import com.ralbenor.qobuzsdk.api.identicalobjects.Owner
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ArrayInDataClass")
class PlaylistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<`Playlist`>() {
  /**
   * The position of each name is the index selectName returns, and the when branches in fromJson
   * depend on it; for example "images" is index 5 and fills images50. Reordering names means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created_at",
      "description", "id", "image_rectangle", "image_rectangle_mini", "images",
      "images150", "images300", "name", "owner", "updated_at")

  /**
   * Shared by created_at and updated_at, as the string adapter below is shared by description and
   * name.
   */
  private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> =
      moshi.adapter(SecondsSinceEpoch::class.java, emptySet(), "createdAt")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  /**
   * One adapter serves all five image keys, and both the list and its elements may be null.
   */
  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "imageRectangle")

  /**
   * owner is not nullable, so fromJson throws if its value is null or the key is absent.
   */
  private val ownerAdapter: JsonAdapter<Owner> =
      moshi.adapter(Owner::class.java, emptySet(), "owner")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Playlist").append(')') }

  public override fun fromJson(reader: JsonReader): `Playlist` {
    reader.beginObject()
    // Every local starts null, so after the loop null means the key never appeared or held JSON
    // null; a key seen twice keeps its last value.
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
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> createdAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        // An explicit null id fails here at the value, while an absent id is caught only when the
        // Playlist is built.
        2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> imageRectangle = nullableListOfNullableStringAdapter.fromJson(reader)
        4 -> imageRectangleMini = nullableListOfNullableStringAdapter.fromJson(reader)
        5 -> images50 = nullableListOfNullableStringAdapter.fromJson(reader)
        6 -> images150 = nullableListOfNullableStringAdapter.fromJson(reader)
        7 -> images300 = nullableListOfNullableStringAdapter.fromJson(reader)
        8 -> name = nullableStringAdapter.fromJson(reader)
        9 -> owner = ownerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner",
            reader)
        10 -> updatedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This consumes the unknown key's entire value, nested objects and arrays included, so
          // parsing resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // With input such as {"id":7,"owner":{...}}, every field other than id and owner ends up null.
    reader.endObject()
    return `Playlist`(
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
   * A null value throws here; wrap the adapter with nullSafe() to accept nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: `Playlist`?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("created_at")
    nullableSecondsSinceEpochAdapter.toJson(writer, value_.createdAt)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("id")
    longAdapter.toJson(writer, value_.`id`)
    writer.name("image_rectangle")
    nullableListOfNullableStringAdapter.toJson(writer, value_.imageRectangle)
    writer.name("image_rectangle_mini")
    nullableListOfNullableStringAdapter.toJson(writer, value_.imageRectangleMini)
    writer.name("images")
    // images50 is written back under "images", mirroring index 5 in fromJson, so a round trip
    // keeps the value.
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
