/*
 * Converts Descriptors objects to and from JSON with Moshi. fromJson reads totalCount and children
 * as the two defaulted constructor parameters and tracks each one's presence in a bitmask. It
 * reads six other keys into locals and sets them on the built object afterwards. When either
 * constructor key is missing, a cached reflective constructor fills in the defaults. toJson writes
 * all eight keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DescriptorsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Descriptors>() {
  /**
   * The index order must match the when branches below. Only the first two keys are constructor
   * parameters, and "class" maps to className.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("totalCount", "children", "cpu",
      "version", "changestamp", "name", "ussi", "class")

  /**
   * This adapter is shared by totalCount, cpu and changestamp.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "totalCount")

  /**
   * Reads and writes the "children" array as List<ChildRoot>, with elements handled by whatever
   * adapter Moshi resolves for ChildRoot.
   */
  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(),
      "descriptors")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  @Volatile
  private var constructorRef: Constructor<Descriptors>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(Descriptors)"

  public override fun fromJson(reader: JsonReader): Descriptors {
    // totalCount starts at 0, not null. If its key is absent, that 0 is passed to the
    // default-filling constructor, but bit 0 stays set, so the constructor applies its own
    // default.
    var totalCount: Int? = 0
    var descriptors: List<ChildRoot>? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    reader.beginObject()
    // Bits of the defaulted constructor parameters that were read from JSON are cleared.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
              "totalCount", reader)
          // Bit 0 tracks totalCount and bit 1 tracks descriptors; clearing a bit records that its
          // key was present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          descriptors = listOfChildRootAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("descriptors", "children", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)

        3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)

        4 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)

        5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)

        7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits are cleared, so both keys were read. Example: with only
    // "children", mask0 is 0xfffffffd, so the reflective path runs and supplies the default
    // totalCount.
    val result: Descriptors = if (mask0 == 0xfffffffc.toInt()) {
      Descriptors(
          totalCount = totalCount as Int,
          descriptors = descriptors as List<ChildRoot>,
      )
    } else {
      // Missing values fall back to the constructor defaults.
      val localConstructor: Constructor<Descriptors> = this.constructorRef
          ?: Descriptors::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The argument order follows the looked-up signature: the two parameters, then the mask,
      // then null for the marker. An absent descriptors is passed as null with bit 1 set.
      localConstructor.newInstance(totalCount, descriptors, mask0, null)
    }
    // Each of the six non-constructor properties is overwritten only when its key was read;
    // otherwise the constructed value stays.
    return result.apply {
      this.cpu = cpu ?: this.cpu
      this.version = version ?: this.version
      this.changestamp = changestamp ?: this.changestamp
      this.name = name ?: this.name
      this.ussi = ussi ?: this.ussi
      this.className = className ?: this.className
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Descriptors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, even those that were missing when the object was read.
    writer.beginObject()
    writer.name("totalCount")
    intAdapter.toJson(writer, value_.totalCount)
    writer.name("children")
    listOfChildRootAdapter.toJson(writer, value_.descriptors)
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
