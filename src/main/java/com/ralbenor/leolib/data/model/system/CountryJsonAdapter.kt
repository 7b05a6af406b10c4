/*
 * Converts Country to and from JSON, covering its own isPick and children keys plus the inherited
 * cpu, version, changestamp, name, ussi and class keys. fromJson collects values into locals and
 * records in a bit mask which defaulted constructor parameters appeared. It then picks the direct
 * or the reflective defaults constructor and finally assigns the inherited properties that were
 * present. Children are decoded by whatever adapter the Moshi instance supplies for a List of
 * ChildRoot. toJson writes all eight keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Country>() {
  /**
   * Indices 0 to 7 of these names are the branch numbers matched in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isPick", "children", "cpu",
      "version", "changestamp", "name", "ussi", "class")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCommon")

  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(),
      "regions")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cpu")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * Holds the defaults constructor once it has been looked up, so reflection runs only on the
   * first decode that needs it.
   */
  @Volatile
  private var constructorRef: Constructor<Country>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Country)"

  override fun fromJson(reader: JsonReader): Country {
    // Bit 0 tracks isPick and bit 1 tracks children; each bit is cleared when its key is read, and
    // a bit still set makes the defaults constructor use that parameter's default.
    var maskIsCommon = -1
    var cpuField: Int? = null
    var versionField: String? = null
    var changestampField: Int? = null
    var nameField: String? = null
    var ussiField: String? = null
    var classNameField: String? = null
    reader.beginObject()
    var isCommon: Boolean? = false
    var regions: List<ChildRoot>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isCommon = booleanAdapter.fromJson(reader)
          if (isCommon == null) {
            throw Util.unexpectedNull("isCommon", "isPick", reader)
          }
          maskIsCommon = maskIsCommon and 0xfffffffe.toInt()
        }
        1 -> {
          regions = listOfChildRootAdapter.fromJson(reader)
          if (regions == null) {
            throw Util.unexpectedNull("regions", "children", reader)
          }
          maskIsCommon =
              maskIsCommon and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null for cpu or changestamp fails instead of leaving the inherited value
          // untouched, because the int adapter returns null and unexpectedNull is thrown.
          cpuField = intAdapter.fromJson(reader)
          if (cpuField == null) {
            throw Util.unexpectedNull("cpu", "cpu", reader)
          }
        }
        3 -> versionField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        4 -> changestampField = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
        5 -> nameField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        6 -> ussiField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
        7 -> classNameField =  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared; for example, JSON with only children leaves
    // 0xfffffffe, so the reflective call passes isCommon false and the constructor substitutes its
    // default.
    val result = if (maskIsCommon == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Country(
          isCommon = isCommon!!,
          regions = regions!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor

      val localConstructor: Constructor<Country> = this.constructorRef ?:
      Country::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          isCommon,
          regions,
          maskIsCommon,
          null)
    }
    // Keys absent from the JSON leave the inherited properties as they were at construction.
    return result.apply {
      cpuField?.let { cpu = it }
      versionField?.let { version = it }
      changestampField?.let { changestamp = it }
      nameField?.let { name = it }
      ussiField?.let { ussi = it }
      classNameField?.let { className = it }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Country?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isPick")
    booleanAdapter.toJson(writer, value_.isCommon)
    writer.name("children")
    listOfChildRootAdapter.toJson(writer, value_.regions)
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
