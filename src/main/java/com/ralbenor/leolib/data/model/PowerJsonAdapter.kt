/*
 * Converts Power objects to and from JSON objects through Moshi, handing each value to a per-type
 * adapter obtained once from the Moshi instance. Reading walks the object's keys, matches them
 * against a fixed options table, and records in a bitmask which of the four constructor parameters
 * appeared. The object is then built either directly or through Kotlin's defaults constructor,
 * which is found by reflection and cached in constructorRef, and the fields outside the
 * constructor are assigned afterwards. Writing emits all ten keys in the same order, using the
 * JSON names system, serverMode and class for the properties state, isServer and className.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.PowerMode
import com.ralbenor.leolib.data.model.enums.PowerState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PowerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Power>() {
    /**
     * The position of each name here is the number selectName returns, so reordering this list
     * means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("system", "standbyTimeout",
        "powerMode", "serverMode", "cpu", "version", "changestamp", "name", "ussi", "class")

    private val powerStateAdapter: JsonAdapter<PowerState> =
        moshi.adapter(PowerState::class.java, emptySet(), "state")

    /**
     * One adapter serves standbyTimeout, cpu and changestamp, just as stringAdapter serves all
     * four string fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "standbyTimeout")

    private val powerModeAdapter: JsonAdapter<PowerMode> =
        moshi.adapter(PowerMode::class.java, emptySet(), "powerMode")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isServer")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    /**
     * Filled on the first read that lacks a constructor argument, so later such reads skip the
     * reflective lookup; volatile makes the cached reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<Power>? = null

    /**
     * Capacity 27 is exactly the length of the returned label.
     */
    override fun toString(): String = buildString(27) { append("GeneratedJsonAdapter(Power)") }

    override fun fromJson(reader: JsonReader): Power {
        var state: PowerState? = null
        // Non-null starting values matter because these go into the primitive int and boolean
        // slots of newInstance, where a null would make reflection throw; when the key is absent,
        // the defaults constructor ignores them anyway.
        var standbyTimeout: Int? = 0
        var powerMode: PowerMode? = null
        var isServer: Boolean? = false
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Starts with every bit set; bits 0 to 3 are cleared as system, standbyTimeout, powerMode
        // and serverMode are read, and any bit still set tells the defaults constructor to use
        // that parameter's declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    state = powerStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "system", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    standbyTimeout = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("standbyTimeout", "standbyTimeout", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    powerMode = powerModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("powerMode", "powerMode", reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    isServer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isServer", "serverMode", reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    // Not a constructor parameter, so it clears no mask bit; the value is applied
                    // after construction.
                    cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }

                5 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }

                6 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }

                7 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                8 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }

                9 -> {
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }
        reader.endObject()
        // With all four keys read, -1 with bits 0 to 3 cleared is -16. If only system and
        // powerMode arrive, mask is -1 and not 1 and not 4, which is -6, so bits 1 and 3 stay set
        // and standbyTimeout and isServer take their defaults.
        val result = if (mask == -16) {
            //all constructor parameters were present
            Power(
                state!!,
                standbyTimeout!!.toInt(),
                powerMode!!,
                isServer!!
            )
        } else {
            //some parameters are missing, use the defaults constructor and mask
            val localConstructor: Constructor<Power> = this.constructorRef ?: Power::class.java.getDeclaredConstructor(
                PowerState::class.java,
                Int::class.javaPrimitiveType, PowerMode::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // Arguments follow the constructor's parameter order, with the mask next and null in
            // the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                state,
                standbyTimeout,
                powerMode,
                isServer,
                mask,
                null
            )
        }

        //set properties outside the constructor, keeping defaults when absent
        result.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value_: Power?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, so output read back by fromJson clears all four bits and takes the
        // direct constructor path.
        writer.beginObject()
        writer.name("system")
        powerStateAdapter.toJson(writer, value_.state)
        writer.name("standbyTimeout")
        intAdapter.toJson(writer, value_.standbyTimeout)
        writer.name("powerMode")
        powerModeAdapter.toJson(writer, value_.powerMode)
        writer.name("serverMode")
        booleanAdapter.toJson(writer, value_.isServer)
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
