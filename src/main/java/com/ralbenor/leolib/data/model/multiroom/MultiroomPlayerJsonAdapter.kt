/*
 * Converts MultiroomPlayer to and from JSON with Moshi. fromJson reads each known key into a local
 * and records in a bit mask which of the five constructor properties arrived. If all five arrived
 * it calls the primary constructor; otherwise it calls the Kotlin synthetic default constructor,
 * which it finds by reflection and caches. The name, ussi and class keys are not constructor
 * parameters, so they are assigned to the built object afterwards. toJson writes all eight keys in
 * a fixed order.
 */
package com.ralbenor.leolib.data.model.multiroom

import com.ralbenor.leolib.data.model.enums.MultiroomPlayerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MultiroomPlayerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MultiroomPlayer>() {
  /**
   * Each name's position here is the branch number that fromJson's when matches on, so any
   * reordering must be mirrored there; the JSON key class lands in className.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ipAddress", "isClient",
      "manufacturer", "udn", "clientType", "name", "ussi", "class")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "ipAddress")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isClient")

  private val multiroomPlayerTypeAdapter: JsonAdapter<MultiroomPlayerType> =
      moshi.adapter(MultiroomPlayerType::class.java, emptySet(), "clientType")

  /**
   * The reflective lookup happens only the first time an object is built with keys missing, and
   * the result is reused after that; volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<MultiroomPlayer>? = null

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("MultiroomPlayer").append(')')
  }

  override fun fromJson(reader: JsonReader): MultiroomPlayer {
    var ipAddress: String? = null
    // Starts as a boxed false rather than null because the synthetic constructor takes a primitive
    // boolean, and reflection cannot unbox null even when the mask says the argument is ignored.
    var isClient: Boolean? = false
    var manufacturer: String? = null
    var udn: String? = null
    var clientType: MultiroomPlayerType? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // All bits start set, and each constructor key that is read clears its own bit, from bit 0 for
    // ipAddress up to bit 4 for clientType; a bit still set tells the synthetic constructor to use
    // that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any known key throws through unexpectedNull instead of falling back to
          // the default.
          ipAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipAddress",
              "ipAddress", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isClient = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isClient",
              "isClient", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer",
              "manufacturer", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          udn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("udn", "udn", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          clientType = multiroomPlayerTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("clientType", "clientType", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // These keys get no mask bit because they are not constructor parameters; they wait in
        // locals until the object exists.
        5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
      }
    }
    reader.endObject()
    val result: MultiroomPlayer
    // All constructor properties present: call the primary constructor directly
    if (mask0 == 0xffffffe0.toInt()) {
      result = MultiroomPlayer(
          ipAddress = ipAddress as String,
          isClient = isClient as Boolean,
          manufacturer = manufacturer as String,
          udn = udn as String,
          clientType = clientType as MultiroomPlayerType
      )
    } else {
      // Missing properties fall back to defaults through the synthetic constructor
      val localConstructorRef = this.constructorRef ?: MultiroomPlayer::class.java
          .getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, MultiroomPlayerType::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      result = localConstructorRef.newInstance(
          ipAddress,
          isClient,
          manufacturer,
          udn,
          clientType,
          mask0,
          null)
    }
    // If the key was absent, the Elvis operator keeps the value the object already holds.
    result.name = name ?: result.name
    result.ussi = ussi ?: result.ussi
    result.className = className ?: result.className
    return result
  }

  override fun toJson(writer: JsonWriter, value_: MultiroomPlayer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ipAddress")
    stringAdapter.toJson(writer, value_.ipAddress)
    writer.name("isClient")
    booleanAdapter.toJson(writer, value_.isClient)
    writer.name("manufacturer")
    stringAdapter.toJson(writer, value_.manufacturer)
    writer.name("udn")
    stringAdapter.toJson(writer, value_.udn)
    writer.name("clientType")
    multiroomPlayerTypeAdapter.toJson(writer, value_.clientType)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ussi")
    stringAdapter.toJson(writer, value_.ussi)
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
