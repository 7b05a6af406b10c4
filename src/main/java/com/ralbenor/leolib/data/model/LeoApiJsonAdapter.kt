/*
 * Converts LeoApi to and from JSON with Moshi. Each key is matched by index to a local variable,
 * and children is decoded by the list adapter Moshi resolves for List<Root>. A one-bit mask
 * records whether children was present. Construction uses the public constructor when it was and a
 * cached, reflectively found defaults constructor when it was not. The inherited Root properties
 * are assigned on the result, and toJson emits the same keys in table order.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeoApiJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LeoApi>() {
    /**
     * This order fixes the indexes that the when in fromJson switches on; class is read into
     * className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "children",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )

    /**
     * Elements are decoded by whatever adapter the Moshi instance holds for Root, so the concrete
     * type of each child depends on how that instance was built.
     */
    private val listOfRootAdapter: JsonAdapter<List<Root>> = moshi.adapter<List<Root>>(
            Types.newParameterizedType(
                List::class.java,
                Root::class.java
            ),
            emptySet(),
            "children"
        )

    /**
     * Used for both cpu and changestamp; the string adapter below serves all four string
     * properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "cpu")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "version")

    @Volatile
    private var constructorRef: Constructor<LeoApi>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LeoApi)"

    override fun fromJson(reader: JsonReader): LeoApi {
        // Bit 0 marks children as missing until its key is read; all other bits stay set.
        var mask0: Int = -1

        // Stays null when children is absent; the null is never used as the value, because the set
        // mask bit makes the constructor use emptyList() instead.
        var children: List<Root>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails the check below rather than falling back to the
                    // empty default; only a missing key gets the default.
                    children = listOfRootAdapter.fromJson(reader)
                    if (children == null) {
                        throw Util.unexpectedNull("children", "children", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    cpu = intAdapter.fromJson(reader)
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }

                2 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }

                3 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }

                4 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                5 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }

                6 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Example: an object holding an empty children array clears bit 0 and takes the direct
        // call, while one holding only a name leaves mask0 at -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LeoApi(
                children = children!!
            ).apply {
                // The Root fields are assigned after construction; a missing key leaves whatever
                // the new instance already holds.
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: LeoApi::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments follow the synthetic signature: the parameter, the default mask, then null
            // for the marker slot.
            return localConstructor.newInstance(
                children,
                mask0,
                null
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

    /**
     * Emits children first, then the inherited properties; a null value is rejected, so nullable
     * use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LeoApi?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("children")
        listOfRootAdapter.toJson(writer, value_.children)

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
