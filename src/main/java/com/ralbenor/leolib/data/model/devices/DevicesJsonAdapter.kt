/*
 * Converts Devices objects to and from JSON objects. The "children" array becomes the devices
 * list, and six inherited properties are handled through shared Int and String adapters. fromJson
 * records whether "children" appeared in a one-bit mask. That mask chooses between the primary
 * constructor and a cached reflective default-argument constructor, and then fromJson overlays any
 * inherited properties that were read. toJson always writes all seven keys.
 */
package com.ralbenor.leolib.data.model.devices

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that converts `Devices` objects to and from JSON.
 *
 * The "children" list may be omitted and then takes the class default; the
 * inherited fields are only overwritten when present in the JSON.
 */
class DevicesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Devices>() {

    /**
     * The when branches in fromJson are numbered by position in this list, so the two must stay in
     * step. The key "class" fills className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("children", "cpu", "version",
            "changestamp", "name", "ussi", "class")

    /**
     * The adapter is requested for the parameterized type List<ChildRoot>, so each element is
     * parsed by whatever adapter Moshi has for ChildRoot.
     */
    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java),
                    emptySet(), "devices")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "cpu")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "version")
    @Volatile
    private var constructorRef: Constructor<Devices>? = null

    override fun toString(): String {
        return StringBuilder(29).append("GeneratedJsonAdapter").append("(").append("Devices").append(")").toString()
    }

    override fun fromJson(reader: JsonReader): Devices {
        // This stays null when "children" is absent. That is harmless, because in that case the
        // mask tells the constructor to use the default instead.
        var devices: List<ChildRoot>? = null

        // Fields set after construction; null means "not present in the JSON"
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Only bit 0 is used. It is cleared when "children" is read, so the mask is -2 exactly
        // when the list was present and -1 when it was not.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for "children" is rejected with the exception from
                    // unexpectedNull, not treated as missing.
                    devices = this.listOfChildRootAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices", "children", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    cpu = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                2 -> {
                    version = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                3 -> {
                    changestamp = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                4 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                5 -> {
                    ussi = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                6 -> {
                    className = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Devices>
        val result: Devices = if (mask0 == -2) {
            Devices(devices!!)
        } else {
            // The lookup expects the list type, one Int mask and the marker type, which is the
            // shape of the default-argument constructor for a single parameter with a default. The
            // result is cached in constructorRef for later calls.
            localConstructor = this.constructorRef ?: Devices::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With mask0 = -1, bit 0 is set, so the constructor ignores the null list and uses the
            // default emptyList().
            localConstructor.newInstance(devices, mask0, null)
        }
        // Each inherited property is overwritten only when its key was present. Otherwise it keeps
        // whatever value the Root superclass construction assigned.
        result.apply {
            this.cpu = cpu ?: this@apply.cpu
            this.version = version ?: this@apply.version
            this.changestamp = changestamp ?: this@apply.changestamp
            this.name = name ?: this@apply.name
            this.ussi = ussi ?: this@apply.ussi
            this.className = className ?: this@apply.className
        }
        return result
    }

    /**
     * A null Devices throws rather than writing JSON null, and nullSafe() must be used for
     * nullable output. The devices list is written under the key "children", which mirrors the
     * mapping used by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: Devices?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("children")
        this.listOfChildRootAdapter.toJson(writer, value_.devices)
        writer.name("cpu")
        this.intAdapter.toJson(writer, value_.cpu)
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.name("changestamp")
        this.intAdapter.toJson(writer, value_.changestamp)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        this.stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        this.stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
