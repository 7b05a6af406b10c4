/*
 * Converts Automation to and from JSON with Moshi. It handles eight constructor properties plus
 * six inherited fields (cpu, version, changestamp, name, ussi, class), which are assigned after
 * construction. fromJson records in a bitmask which constructor keys it saw. When all eight are
 * present it calls the constructor directly. Otherwise it calls, by reflection, the
 * default-arguments constructor with that mask, which fills the missing arguments with their
 * Kotlin defaults. The value adapters are taken from Moshi once, when this adapter is constructed.
 */
package com.ralbenor.leolib.data.model.automation

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.AutomationType
import com.ralbenor.leolib.data.model.enums.PreampType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AutomationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Automation>() {
  /**
   * selectName returns a key's index in this list, so the order must match the when branches in
   * fromJson. Indexes 0–7 are constructor properties and 8–13 are inherited fields. Any other key
   * gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "connectionType",
      "preampInput", "preampStandby", "modulated", "preampType", "pairingState", "children", "cpu",
      "version", "changestamp", "name", "ussi", "class")

  /**
   * One Boolean adapter serves enabled, preampStandby, modulated and pairingState. The last
   * argument only names the property in error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "enabled")

  private val automationTypeAdapter: JsonAdapter<AutomationType> = moshi.adapter(AutomationType::class.java, emptySet(),
      "automationType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "preampInput")

  private val preampTypeAdapter: JsonAdapter<PreampType> = moshi.adapter(PreampType::class.java,
      emptySet(), "preampType")

  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(),
      "pairedPreamps")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  @Volatile
  private var constructorRef: Constructor<Automation>? = null

  override fun fromJson(reader: JsonReader): Automation {
    var enabled_ = false
    var automationType_ = null as AutomationType?
    var preampInput_ = 0
    var preampStandby_ = false
    var modulated_ = false
    var preampType_ = null as PreampType?
    var isPairing_ = false
    var pairedPreamps_ = null as List<ChildRoot>?
    var cpu_ = null as Int?
    var version_ = null as String?
    var changestamp_ = null as Int?
    var name_ = null as String?
    var ussi_ = null as String?
    var className_ = null as String?
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabled_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
              "enabled", reader)
          // mask0 starts at -1, with all bits set. Each constructor key clears its own bit, from
          // bit 0 for enabled up to bit 7 for children. A JSON null for any key throws instead.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          automationType_ = automationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("automationType", "connectionType", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          preampInput_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preampInput",
              "preampInput", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          preampStandby_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preampStandby",
              "preampStandby", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          modulated_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modulated",
              "modulated", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          preampType_ = preampTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preampType", "preampType", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          isPairing_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPairing",
              "pairingState", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          pairedPreamps_ = listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pairedPreamps", "children", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        // Inherited fields are not constructor arguments, so they take no mask bit and are applied
        // after the object is built.
        8 -> cpu_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        9 -> version_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        10 -> changestamp_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        11 -> name_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        12 -> ussi_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        13 -> className_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only bits 0–7 are ever cleared, so reading all eight constructor keys leaves exactly
    // 0xFFFFFF00. Any missing key leaves its bit set and sends control to the else branch.
    if (mask0 == 0xFFFFFF00.toInt()) {
      return Automation(
          enabled_,
          automationType_!!,
          preampInput_,
          preampStandby_,
          modulated_,
          preampType_!!,
          isPairing_,
          pairedPreamps_!!
      ).apply {
        // A field is overwritten only when the JSON supplied it. Otherwise it keeps the value the
        // new object was created with.
        this.cpu = cpu_
            ?: this.cpu
        this.version = version_
            ?: this.version
        this.changestamp = changestamp_
            ?: this.changestamp
        this.name = name_
            ?: this.name
        this.ussi = ussi_
            ?: this.ussi
        this.className = className_
            ?: this.className
      }
    } else {
      // The lookup matches the default-arguments signature: the eight property types, an Int mask
      // and the marker class. The result is stored so that later objects skip the reflection
      // search.
      val localConstructor = constructorRef ?:
          Automation::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          AutomationType::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, PreampType::class.java,
          Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // The mask tells Kotlin which arguments to replace with defaults, and the trailing null
      // fills the marker parameter. For example, JSON with only enabled and children gives mask
      // 0xFFFFFF7E. Bits 1–6 stay set, so the six properties between them get their declared
      // defaults, such as preampInput 2 rather than the 0 held in preampInput_.
      return localConstructor.newInstance(
          enabled_,
          automationType_,
          preampInput_,
          preampStandby_,
          modulated_,
          preampType_,
          isPairing_,
          pairedPreamps_,
          mask0,
          null
      ).apply {
        this.cpu = cpu_
            ?: this.cpu
        this.version = version_
            ?: this.version
        this.changestamp = changestamp_
            ?: this.changestamp
        this.name = name_
            ?: this.name
        this.ussi = ussi_
            ?: this.ussi
        this.className = className_
            ?: this.className
      }
    }
  }

  /**
   * Writes all fourteen keys in a fixed order under their JSON names, such as automationType as
   * connectionType and className as class. A null Automation is rejected rather than written as
   * JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Automation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("connectionType")
    automationTypeAdapter.toJson(writer, value_.automationType)
    writer.name("preampInput")
    intAdapter.toJson(writer, value_.preampInput)
    writer.name("preampStandby")
    booleanAdapter.toJson(writer, value_.preampStandby)
    writer.name("modulated")
    booleanAdapter.toJson(writer, value_.modulated)
    writer.name("preampType")
    preampTypeAdapter.toJson(writer, value_.preampType)
    writer.name("pairingState")
    booleanAdapter.toJson(writer, value_.isPairing)
    writer.name("children")
    listOfChildRootAdapter.toJson(writer, value_.pairedPreamps)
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

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Automation").append(')') }
}
