/*
 * Reads and writes Playlist JSON objects field by field, handing each value to a Moshi adapter
 * chosen by its declared type. fromJson collects values into local nullable variables while
 * scanning the object, then builds the Playlist once the object ends, so keys may arrive in any
 * order. id and owner are the only fields checked: a JSON null or an absent key for either makes
 * fromJson throw, while any other field is left null when missing. toJson emits each property
 * under its JSON name in one fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getuserplaylist

import com.ralbenor.qobuzsdk.api.identicalobjects.Owner
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PlaylistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Playlist>() {

  /**
   * The position of each name here is the number matched in fromJson's when branches, so
   * reordering this list means renumbering those branches.
   */
  private val options = JsonReader.Options.of("created_at", "description", "id", "image_rectangle",
        "image_rectangle_mini", "images", "images150", "images300", "name", "owner", "updated_at")
  private val nullableSecondsSinceEpochAdapter = moshi.adapter<SecondsSinceEpoch?>(SecondsSinceEpoch::class.java, emptySet(), "createdAt")
  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "description")
  private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "id")
  /**
   * One adapter serves all five image lists, since each is declared as a nullable List of nullable
   * String.
   */
  private val nullableListOfNullableStringAdapter = moshi.adapter<List<String?>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "imageRectangle")
  private val ownerAdapter = moshi.adapter<Owner>(Owner::class.java, emptySet(), "owner")

  override fun fromJson(reader: JsonReader): Playlist {
    var createdAt: SecondsSinceEpoch? = null
    var description: String? = null
    // id is kept as a nullable local so an absent key can be told apart from a parsed value. The
    // constructor call throws missingProperty if it is still null.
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
        0 -> {
          createdAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          // A JSON null for id throws unexpectedNull right away, rather than waiting for the
          // missing-property check at the end.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        3 -> {
          imageRectangle = nullableListOfNullableStringAdapter.fromJson(reader)
        }
        4 -> {
          imageRectangleMini = nullableListOfNullableStringAdapter.fromJson(reader)
        }
        5 -> {
          // The "images" key fills images50.
          images50 = nullableListOfNullableStringAdapter.fromJson(reader)
        }
        6 -> {
          images150 = nullableListOfNullableStringAdapter.fromJson(reader)
        }
        7 -> {
          images300 = nullableListOfNullableStringAdapter.fromJson(reader)
        }
        8 -> {
          name = nullableStringAdapter.fromJson(reader)
        }
        9 -> {
          owner = ownerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner", reader)
        }
        10 -> {
          updatedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with "id": 7 but no "owner" key parses every other field and then
    // throws missingProperty for owner here.
    return Playlist(
        createdAt,
        description,
        id ?: throw Util.missingProperty("id", "id", reader),
        imageRectangle,
        imageRectangleMini,
        images50,
        images150,
        images300,
        name,
        owner ?: throw Util.missingProperty("owner", "owner", reader),
        updatedAt
    )
  }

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

  override fun toString(): String {
    return "GeneratedJsonAdapter(Playlist)"
  }
  
}
