/*
 * Converts FavouriteDTO to and from JSON with Moshi. fromJson matches keys against options,
 * decodes values with three delegate adapters and clears a mask bit for each defaulted property it
 * sees. That mask picks either the plain constructor or the Kotlin synthetic defaults constructor,
 * which is found by reflection and cached in constructorRef. toJson writes all ten properties in
 * declaration order.
 */
package com.ralbenor.leolib.data.model.favourites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FavouriteDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavouriteDTO>() {
  /**
   * selectName returns the position in this list, so the order must match the when branches, the
   * mask bits and the constructor's parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "favouriteUssi",
      "favouriteClass", "presetID", "artwork", "bitRate", "location", "genre", "stationKey",
      "stationId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "favouriteUssi")

  /**
   * Uses the boxed Integer type so that a JSON null decodes to null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "presetID")

  /**
   * Lazily holds the reflective defaults constructor; Volatile makes a cached value visible across
   * threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FavouriteDTO>? = null

  /**
   * Capacity 34 fits the result exactly: 21 characters of prefix, 12 of class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FavouriteDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): FavouriteDTO {
    var name: String? = null
    var favouriteUssi: String? = null
    var favouriteClass: String? = null
    var presetID: Int? = null
    var artwork: String? = null
    var bitRate: String? = null
    var location: String? = null
    var genre: String? = null
    var stationKey: String? = null
    var stationId: String? = null
    // Starts with all bits set; reading a defaulted property clears the bit at its options index,
    // and a set bit later means use the default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          // Clears bit 0; an explicit JSON null also clears it and passes null instead of the
          // default.
          mask = mask and 0xfffffffe.toInt()
        }
        // favouriteUssi has no default, so no bit is cleared; an explicit JSON null fails here,
        // while absence fails only when the object is built.
        1 -> favouriteUssi = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("favouriteUssi", "favouriteUssi", reader)
        2 -> {
          favouriteClass = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          presetID = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          artwork = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          bitRate = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          location = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          genre = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          stationKey = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          stationId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc02 has bits 0 and 2 through 9 clear, so it matches only when all nine defaulted
    // properties appeared. Example: a body with only name and favouriteUssi leaves 0xfffffffe and
    // takes the reflective path.
    if (mask == 0xfffffc02.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FavouriteDTO(
          name = name,
          favouriteUssi = favouriteUssi ?: throw Util.missingProperty("favouriteUssi", "favouriteUssi", reader),
          favouriteClass = favouriteClass,
          presetID = presetID,
          artwork = artwork,
          bitRate = bitRate,
          location = location,
          genre = genre,
          stationKey = stationKey,
          stationId = stationId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<FavouriteDTO> = this.constructorRef ?:
          FavouriteDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask and a null marker follow the ten values; the synthetic constructor substitutes
      // defaults for each parameter whose bit is still set.
      return localConstructor.newInstance(
          name,
          favouriteUssi ?: throw Util.missingProperty("favouriteUssi", "favouriteUssi", reader),
          favouriteClass,
          presetID,
          artwork,
          bitRate,
          location,
          genre,
          stationKey,
          stationId,
          mask,
          null
      )
    }
  }

  /**
   * Emits every property, including nulls, in declaration order; whether null entries appear in
   * the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: FavouriteDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("favouriteUssi")
    stringAdapter.toJson(writer, value_.favouriteUssi)
    writer.name("favouriteClass")
    nullableStringAdapter.toJson(writer, value_.favouriteClass)
    writer.name("presetID")
    nullableIntAdapter.toJson(writer, value_.presetID)
    writer.name("artwork")
    nullableStringAdapter.toJson(writer, value_.artwork)
    writer.name("bitRate")
    nullableStringAdapter.toJson(writer, value_.bitRate)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("genre")
    nullableStringAdapter.toJson(writer, value_.genre)
    writer.name("stationKey")
    nullableStringAdapter.toJson(writer, value_.stationKey)
    writer.name("stationId")
    nullableStringAdapter.toJson(writer, value_.stationId)
    writer.endObject()
  }
}
