/*
 * Converts between JSON objects and Multiroom with Moshi. The first six keys are the data class's
 * defaulted constructor arguments, and the last six set properties after construction; statusCode,
 * children and class map to status, availablePlayers and className. fromJson clears one bit of
 * mask0 per constructor argument it reads. It calls the plain constructor only when all six were
 * seen, and otherwise calls the cached reflective defaults constructor so that Multiroom's own
 * defaults fill the gaps. toJson writes all twelve keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.multiroom

import com.ralbenor.leolib.data.model.enums.MultiroomState
import com.ralbenor.leolib.data.model.enums.MultiroomStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MultiroomJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Multiroom>() {
  /**
   * Indices 0 to 5 are constructor arguments and 6 to 11 are properties; this order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("supportedClientCount", "udn",
      "masterUdn", "state", "statusCode", "children", "cpu", "version", "changestamp", "name",
      "ussi", "class")

  /**
   * This Int adapter also reads and writes cpu and changestamp, and the String adapter below
   * serves every String field.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "supportedClientCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "udn")

  private val multiroomStateAdapter: JsonAdapter<MultiroomState> =
      moshi.adapter(MultiroomState::class.java, emptySet(), "state")

  private val multiroomStatusAdapter: JsonAdapter<MultiroomStatus> =
      moshi.adapter(MultiroomStatus::class.java, emptySet(), "status")

  private val listOfMultiroomPlayerAdapter: JsonAdapter<List<MultiroomPlayer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MultiroomPlayer::class.java),
      emptySet(), "availablePlayers")

  /**
   * The defaults constructor is resolved on first use and then reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<Multiroom>? = null

  /**
   * The capacity of 31 is the length of GeneratedJsonAdapter(Multiroom): 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Multiroom").append(')')
  }

  override fun fromJson(reader: JsonReader): Multiroom {
    // The 0 fills the primitive int slot of the defaults constructor when the key is missing; the
    // set mask bit makes the constructor use 7 instead.
    var supportedClientCount: Int? = 0
    var udn: String? = null
    var masterUdn: String? = null
    var state: MultiroomState? = null
    var status: MultiroomStatus? = null
    var availablePlayers: List<MultiroomPlayer>? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // Bits 0x1 through 0x20 stand for the six constructor arguments in declaration order; a bit
    // stays set until its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          supportedClientCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "supportedClientCount", "supportedClientCount", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          udn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("udn", "udn", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          masterUdn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("masterUdn",
              "masterUdn", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          state = multiroomStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
              "state", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // The error names both the property status and the JSON key statusCode, since the two
          // differ.
          status = multiroomStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "statusCode", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          availablePlayers = listOfMultiroomPlayerAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("availablePlayers", "children", reader)
          mask0 = mask0 and 0x20.inv()
        }
        // Keys from here on are not constructor arguments and touch no mask bit; a JSON null still
        // throws, and a missing key leaves the property as constructed.
        6 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        7 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        8 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        9 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        10 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        11 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All six bits cleared gives 0xffffffc0. If only udn and state are present the mask is
    // 0xfffffff5, so the reflective path runs and supportedClientCount becomes 7, masterUdn "",
    // status Success and availablePlayers an empty list.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Multiroom(
          supportedClientCount = supportedClientCount!!,
          udn = udn!!,
          masterUdn = masterUdn!!,
          state = state!!,
          status = status!!,
          availablePlayers = availablePlayers!!
      ).also {
        // A property is replaced only when its key was read; otherwise the value from construction
        // remains.
        it.cpu = cpu ?: it.cpu
        it.version = version ?: it.version
        it.changestamp = changestamp ?: it.changestamp
        it.name = name ?: it.name
        it.ussi = ussi ?: it.ussi
        it.className = className ?: it.className
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Multiroom> = this.constructorRef ?: Multiroom::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
          String::class.java, String::class.java, MultiroomState::class.java,
          MultiroomStatus::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments whose mask bit is still set are placeholders: 0 or null here, swapped for
      // defaults by the constructor.
      val result: Multiroom = localConstructor.newInstance(
          supportedClientCount,
          udn,
          masterUdn,
          state,
          status,
          availablePlayers,
          mask0,
          null
      )
      result.cpu = cpu ?: result.cpu
      result.version = version ?: result.version
      result.changestamp = changestamp ?: result.changestamp
      result.name = name ?: result.name
      result.ussi = ussi ?: result.ussi
      result.className = className ?: result.className
      return result
    }
  }

  /**
   * A null Multiroom is rejected; use nullSafe for nullable values. Every key is written,
   * including the renamed statusCode, children and class.
   */
  override fun toJson(writer: JsonWriter, value_: Multiroom?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supportedClientCount")
    intAdapter.toJson(writer, value_.supportedClientCount)
    writer.name("udn")
    stringAdapter.toJson(writer, value_.udn)
    writer.name("masterUdn")
    stringAdapter.toJson(writer, value_.masterUdn)
    writer.name("state")
    multiroomStateAdapter.toJson(writer, value_.state)
    writer.name("statusCode")
    multiroomStatusAdapter.toJson(writer, value_.status)
    writer.name("children")
    listOfMultiroomPlayerAdapter.toJson(writer, value_.availablePlayers)
    writer.name("cpu")
    intAdapter.toJson(writer, value_.cpu)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("changestamp")
    intAdapter.toJson(writer, value_.changestamp)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ussi")
    stringAdapter.toJson(writer, value_.ussi)
    writer.name("class")
    stringAdapter.toJson(writer, value_.className)
    writer.endObject()
  }
}
