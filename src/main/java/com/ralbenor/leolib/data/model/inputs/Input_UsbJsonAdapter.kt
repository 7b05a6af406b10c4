/*
 * Converts Input.Usb objects to and from JSON through Moshi. fromJson matches each key against a
 * fixed name table and hands the value to a type adapter taken from the Moshi instance. It records
 * in a bit mask which of the eleven constructor parameters appeared. It then calls the constructor
 * directly when all eleven appeared, or otherwise calls Kotlin's defaults constructor by
 * reflection, caching it. cpu, version, changestamp, name, ussi and className are set after
 * construction. toJson writes every property under the same keys, in table order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.UsbUsage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [Input.Usb] with standard Moshi behavior and initialization.
 */
internal class Input_UsbJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Input.Usb>() {
  /**
   * A name's index in this table is the branch number in fromJson's when, so reordering or
   * inserting names silently sends values to the wrong variables; selectName gives -1 for any name
   * not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "disabled",
      "alias",
      "autoDim",
      "multiroomMaster",
      "selectable",
      "frontUsbUsage",
      "rearUsbUsage",
      "sideUsbUsage",
      "totalCount",
      "current",
      "children",
      "cpu",
      "version",
      "changestamp",
      "name",
      "ussi",
      "class")

  /**
   * Shared by disabled, multiroomMaster and selectable; each caller turns a null result into an
   * error, so none of those three can be null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java, emptySet(),
      "disabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alias")

  /**
   * The boxed Boolean type is requested here, and autoDim keeps whatever it returns, including
   * null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoDim")

  private val usbUsageAdapter: JsonAdapter<UsbUsage?> = moshi.adapter(UsbUsage::class.java,
      emptySet(), "frontUsbUsage")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java, emptySet(),
      "totalCount")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "current")

  /**
   * The last argument names the Kotlin property directories, although the JSON key read and
   * written is "children".
   */
  private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(), "directories")

  @Volatile
  private var constructorRef: Constructor<Input.Usb>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Input.Usb").append(')')
  }

  override fun fromJson(reader: JsonReader): Input.Usb {
    // The false and 0 seeds give primitive constructor parameters a non-null value for the
    // reflective call; for parameters whose mask bit stays set, the constructor ignores the seed
    // and uses its default.
    var disabled: Boolean? = false
    var alias: String? = null
    var autoDim: Boolean? = null
    var multiroomMaster: Boolean? = false
    var selectable: Boolean? = false
    var frontUsbUsage: UsbUsage? = null
    var rearUsbUsage: UsbUsage? = null
    var sideUsbUsage: UsbUsage? = null
    var totalCount: Int? = 0
    var current: String? = null
    var directories: List<ChildRoot>? = null
    var cpu: Int? = null
    var version: String? = null
    var changestamp: Int? = null
    var name: String? = null
    var ussi: String? = null
    var className: String? = null
    // All bits start set; bit i set means constructor parameter i was absent and should take its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value consumes it whole, nested objects and arrays included.
          reader.skipValue()
        }
        0 -> {
          disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disabled",
              "disabled", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // An explicit JSON null is accepted and still clears the bit, so it overrides the
          // constructor default rather than falling back to it.
          alias = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          autoDim = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          multiroomMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "shouldShowMultiroom", "multiroomMaster", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable",
              "selectable", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          frontUsbUsage = usbUsageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "frontUsbUsage", "frontUsbUsage", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          rearUsbUsage = usbUsageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rearUsbUsage",
              "rearUsbUsage", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          sideUsbUsage = usbUsageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideUsbUsage",
              "sideUsbUsage", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
              "totalCount", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          current = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current", "current",
              reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          directories = listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "directories", "children", reader)
          mask0 = mask0 and 0x400.inv()
        }
        // These six keys are not constructor parameters, so they leave the mask alone and are
        // applied after the object is built.
        11 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
        12 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        13 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
            "changestamp", reader)
        14 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        15 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi",
            reader)
        16 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "class", reader)
      }
    }
    reader.endObject()
    // The volatile field is read once, so this call uses a single consistent reference.
    val localConstructorRef = this.constructorRef
    // -0x800 is -1 with the low eleven bits cleared, meaning every constructor parameter was read.
    // If only "alias" was missing, mask0 is -0x7FE (bit 0x2 still set), which takes the reflective
    // path so alias gets its default.
    val result = if (mask0 == -0x800) {
      // The !! and casts hold because a cleared bit means that branch ran and its null check
      // passed.
      Input.Usb(
          disabled = disabled!!,
          alias = alias,
          autoDim = autoDim,
          shouldShowMultiroom = multiroomMaster!!,
          selectable = selectable!!,
          frontUsbUsage = frontUsbUsage as UsbUsage,
          rearUsbUsage = rearUsbUsage as UsbUsage,
          sideUsbUsage = sideUsbUsage as UsbUsage,
          totalCount = totalCount!!,
          current = current as String,
          directories = directories as List<ChildRoot>
      )
    } else {
      var tmpConstructorRef = localConstructorRef
      if (tmpConstructorRef == null) {
        // The parameter types must match Input.Usb's primary constructor in order, followed by the
        // Int mask and the marker; changing that constructor without updating this list makes the
        // lookup fail.
        tmpConstructorRef = Input.Usb::class.java.getDeclaredConstructor(Boolean::class.java,
            String::class.java, Boolean::class.javaObjectType, Boolean::class.java,
            Boolean::class.java, UsbUsage::class.java, UsbUsage::class.java, UsbUsage::class.java,
            Int::class.java, String::class.java, List::class.java, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = tmpConstructorRef
      }
      tmpConstructorRef.newInstance(
          /* disabled = */ disabled,
          /* alias = */ alias,
          /* autoDim = */ autoDim,
          /* shouldShowMultiroom = */ multiroomMaster,
          /* selectable = */ selectable,
          /* frontUsbUsage = */ frontUsbUsage,
          /* rearUsbUsage = */ rearUsbUsage,
          /* sideUsbUsage = */ sideUsbUsage,
          /* totalCount = */ totalCount,
          /* current = */ current,
          /* directories = */ directories,
          /* mask = */ mask0,
          /* DefaultConstructorMarker = */ null)
    }
    // A key that was absent keeps whatever value the constructed object already holds.
    result.cpu = cpu ?: result.cpu
    result.version = version ?: result.version
    result.changestamp = changestamp ?: result.changestamp
    result.name = name ?: result.name
    result.ussi = ussi ?: result.ussi
    result.className = className ?: result.className
    return result
  }

  /**
   * Writes all seventeen keys on every call, with no skipping of defaults.
   */
  override fun toJson(writer: JsonWriter, value_: Input.Usb?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("disabled")
    booleanAdapter.toJson(writer, value_.disabled)
    writer.name("alias")
    nullableStringAdapter.toJson(writer, value_.alias)
    writer.name("autoDim")
    nullableBooleanAdapter.toJson(writer, value_.autoDim)
    // The shouldShowMultiroom property goes out under "multiroomMaster", mirroring fromJson.
    writer.name("multiroomMaster")
    booleanAdapter.toJson(writer, value_.shouldShowMultiroom)
    writer.name("selectable")
    booleanAdapter.toJson(writer, value_.selectable)
    writer.name("frontUsbUsage")
    usbUsageAdapter.toJson(writer, value_.frontUsbUsage)
    writer.name("rearUsbUsage")
    usbUsageAdapter.toJson(writer, value_.rearUsbUsage)
    writer.name("sideUsbUsage")
    usbUsageAdapter.toJson(writer, value_.sideUsbUsage)
    writer.name("totalCount")
    intAdapter.toJson(writer, value_.totalCount)
    writer.name("current")
    stringAdapter.toJson(writer, value_.current)
    // directories is written under "children", and className further down under "class", so output
    // round-trips through fromJson.
    writer.name("children")
    listOfChildRootAdapter.toJson(writer, value_.directories)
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
