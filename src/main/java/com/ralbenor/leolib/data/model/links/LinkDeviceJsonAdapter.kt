/*
 * Converts a LinkDevice to and from a JSON object with Moshi. fromJson reads keys in any order
 * into local variables and records in a bit mask which of the seven constructor parameters
 * appeared. It then builds the object with the primary constructor or, through a cached reflective
 * lookup, with Kotlin's default-arguments constructor, and finally copies the six property-only
 * keys onto it. toJson writes every key back through the same shared string, int and int-array
 * adapters.
 */
package com.ralbenor.leolib.data.model.links

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<LinkDevice>() {
  /**
   * selectName returns a key's index in this list, so the branch numbers in fromJson depend on
   * this order; the key class feeds the property className.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("modelNumber", "hostAppVer",
      "hostBSL1Ver", "hostBSL2Ver", "hostDSPAppVer", "hostUWBAppVer", "errors", "cpu", "version",
      "changestamp", "name", "ussi", "class")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "modelNumber")

  /**
   * The errors branch in fromJson does not throw on a null result, so a null errors value is kept
   * rather than rejected.
   */
  private val nullableIntArrayAdapter: JsonAdapter<IntArray?> =
      moshi.adapter(IntArray::class.java, emptySet(), "errors")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpu")

  @Volatile
  private var constructorRef: Constructor<LinkDevice>? = null

  override fun toString(): String = "GeneratedJsonAdapter(LinkDevice)"

  override fun fromJson(reader: JsonReader): LinkDevice {
    // Every value starts as null so that an absent key can be told apart from one that was read.
    var modelNumber: String? = null
    var hostAppVer: String? = null
    var hostBSL1Ver: String? = null
    var hostBSL2Ver: String? = null
    var hostDSPAppVer: String? = null
    var hostUWBAppVer: String? = null
    var errors: IntArray? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null

    // Each cleared bit marks a constructor parameter that was present in the JSON
    var mask = -1
    // Starting from -1 (all bits set), bits 0 to 6 stand for modelNumber through errors in
    // constructor order; the later six keys are properties outside the constructor and leave the
    // mask unchanged.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields -1 for a key not in options, and that branch skips both name and value,
      // so extra fields in the input do not fail the parse.
      when (reader.selectName(options)) {
        // A JSON null for a non-null field throws the error built by Util.unexpectedNull, which
        // names the Kotlin property and the JSON key; a repeated key overwrites the earlier value
        // and clears the same bit again.
        0 -> { modelNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelNumber", "modelNumber", reader) ; mask = mask and 1.inv() }
        1 -> { hostAppVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostAppVer", "hostAppVer", reader) ; mask = mask and 2.inv() }
        2 -> { hostBSL1Ver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostBSL1Ver", "hostBSL1Ver", reader) ; mask = mask and 4.inv() }
        3 -> { hostBSL2Ver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostBSL2Ver", "hostBSL2Ver", reader) ; mask = mask and 8.inv() }
        4 -> { hostDSPAppVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostDSPAppVer", "hostDSPAppVer", reader) ; mask = mask and 16.inv() }
        5 -> { hostUWBAppVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostUWBAppVer", "hostUWBAppVer", reader) ; mask = mask and 32.inv() }
        // Only this branch accepts null, and a key given as null still clears bit 6, so errors is
        // then passed as an explicit null instead of taking its default.
        6 -> { errors = nullableIntArrayAdapter.fromJson(reader) ; mask = mask and 64.inv() }
        7 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        8 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        9 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
        10 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        11 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        // The JSON key class maps to className, which is why the two names given to unexpectedNull
        // differ here.
        12 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
        -1 -> { reader.skipName() ; reader.skipValue() }
      }
    }
    reader.endObject()
    // All constructor parameters present: call the constructor directly, else use the defaults constructor
    return if (mask == 0xFFFFFF80.toInt()) {
      // 0xFFFFFF80 has only the low seven bits clear, so this path runs only when all seven
      // parameters were read, which is what makes the non-null assertions hold.
      LinkDevice(modelNumber!!, hostAppVer!!, hostBSL1Ver!!, hostBSL2Ver!!,
          hostDSPAppVer!!, hostUWBAppVer!!, errors).apply {
        // A property key absent from the JSON leaves the value the object already had after
        // construction.
        this.cpu = cpu ?: this.cpu
        this.version = version ?: this.version
        this.changestamp = changestamp ?: this.changestamp
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    } else {
      // Example: if only errors is missing, mask ends as 0xFFFFFFC0; bit 6 is still set, so the
      // defaults constructor uses the default for errors and ignores the null passed for it. The
      // trailing Int and marker match the signature Kotlin emits for constructors with default
      // arguments.
      val ctor = constructorRef ?: LinkDevice::class.java
          .getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, IntArray::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { constructorRef = it }
      ctor.newInstance(
          modelNumber, hostAppVer, hostBSL1Ver, hostBSL2Ver,
          hostDSPAppVer, hostUWBAppVer, errors, mask, null
      ).apply {
        this.cpu = cpu ?: this.cpu
        this.version = version ?: this.version
        this.changestamp = changestamp ?: this.changestamp
        this.name = name ?: this.name
        this.ussi = ussi ?: this.ussi
        this.className = className ?: this.className
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: LinkDevice?) {
    // A null value is refused here; callers that need null must wrap this adapter with nullSafe().
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Keys are written in the same order as options, including the six that are not constructor
    // parameters.
    writer.beginObject()
    writer.name("modelNumber")
    stringAdapter.toJson(writer, value_.modelNumber)
    writer.name("hostAppVer")
    stringAdapter.toJson(writer, value_.hostAppVer)
    writer.name("hostBSL1Ver")
    stringAdapter.toJson(writer, value_.hostBSL1Ver)
    writer.name("hostBSL2Ver")
    stringAdapter.toJson(writer, value_.hostBSL2Ver)
    writer.name("hostDSPAppVer")
    stringAdapter.toJson(writer, value_.hostDSPAppVer)
    writer.name("hostUWBAppVer")
    stringAdapter.toJson(writer, value_.hostUWBAppVer)
    writer.name("errors")
    nullableIntArrayAdapter.toJson(writer, value_.errors)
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
