package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.adapters.AuxModeAdapter
import com.ralbenor.leolib.data.adapters.DsdModeAdapter
import com.ralbenor.leolib.data.adapters.OutputConnectionsAdapter
import com.ralbenor.leolib.data.adapters.PreAmpChannelAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.AuxMode
import com.ralbenor.leolib.data.model.enums.DsdMode
import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.ralbenor.leolib.data.model.enums.PreAmpChannel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Generic base class for output modes, describing settings and attributes common to all Output modes.
 **/
sealed class Output(
    /**
     * The group number for this output, used to group multiple outputs together.
     */
    open val group: Int = 0,

    /**
     * Connectors which are available on this output.
     */
    @Json(name = "connections")
    open val connectionsAvailable: Int = 0,

    /**
     * Connectors which are currently enabled for this output.
     */
    @Json(name = "connectionEnables")
    open val connectionsEnabled: OutputConnections = OutputConnections.RCA,
) {
    /**
     * Shared by the copyWithSSE of every subclass, so all output types decode "connectionEnables"
     * through one adapter instance.
     */
    companion object {
        /**
         * Built lazily, on the first SSE update that carries a parseable "connectionEnables"
         * value. Kotlin's default lazy is synchronized, so concurrent first updates still get a
         * single instance.
         */
        private val outputConnectionsAdapter by lazy { OutputConnectionsAdapter() }
    }

    /**
     * Output mode to an Analogue output, such as RCA.
     */
    @JsonClass(generateAdapter = true)
    data class Analogue(
        /**
         * The group number for this output, used to group multiple outputs together.
         */
        override val group: Int = 0,

        /**
         * Connectors which are available on this output.
         */
        @Json(name = "connections")
        override val connectionsAvailable: Int = 0,

        /**
         * Connectors which are currently enabled for this output.
         */
        @Json(name = "connectionEnables")
        override val connectionsEnabled: OutputConnections = OutputConnections.RCA,

        /**
         * The current enabled state of this analogue output.
         */
        val enabled: Boolean = false,

        /**
         * The current maximum volume level that can be set for this output.
         *
         * Output volumes can be muted or be within the range 0-[maxVolume], where 0 is the actual lowest body
         * value before muting.
         */
        val maxVolume: Int = 0,
    ) : Output(), SSEUpdatable<Analogue> {
        override fun copyWithSSE(parameters: Map<String, String>): Analogue =
            copy(
                group = parameters["group"]?.toIntOrNull() ?: group,
                connectionsAvailable = parameters["connections"]?.toIntOrNull() ?: connectionsAvailable,
                connectionsEnabled = parameters["connectionEnables"]?.toIntOrNull()?.let { outputConnectionsAdapter.fromJson(it) } ?: connectionsEnabled,
                enabled = parameters["enabled"]?.coerceToBoolean() ?: enabled,
                maxVolume = parameters["maxVolume"]?.toIntOrNull() ?: maxVolume,
            )
    }

    /**
     * Output mode to an Auxiliary output, such as for an external power amplifier.
     */
    @JsonClass(generateAdapter = true)
    data class Aux(
        /**
         * The group number for this output, used to group multiple outputs together.
         */
        override val group: Int = 0,

        /**
         * Connectors which are available on this output.
         */
        @Json(name = "connections")
        override val connectionsAvailable: Int = 0,

        /**
         * Connectors which are currently enabled for this output.
         */
        @Json(name = "connectionEnables")
        override val connectionsEnabled: OutputConnections = OutputConnections.RCA,

        /**
         * The current mode of this Aux output.
         */
        val mode: AuxMode = AuxMode.Off,

        /**
         * Frequency (Hz) for the cross-over to a connected subwoofer.
         */
        @Json(name = "crossoverSubwoofer")
        val subwooferCrossoverHz: Int? = null,

        /**
         * The general maximum trim level that can be set for this output, regardless of range and step.
         */
        val trimMax: Float = 0f,

        /**
         * The general minimum trim level that can be set for this output, regardless of range and step.
         */
        val trimMin: Float = 0f,

        /**
         * The increment/decrements of trim values that can be set for this output.
         *
         * All allowed values are integer multiples of this value (e.g. if trimStep is 0.2f, allowed range is
         * 0, 0.2, -0.2, 0.4, -0.4, ...).
         */
        val trimStep: Float = 0f,

        /**
         * The gain difference from the output range in dB when the Aux output is being used as a subwoofer-specific
         * output.
         */
        val trimSubwoofer: Float? = null,

        /**
         * The gain difference from the output range in dB when the Aux output (left channel) is being used as an
         * RCA output.
         */
        @Json(name = "trimRCAL")
        val trimRcaLeft: Float? = null,

        /**
         * The gain difference from the output range in dB when the Aux output (right channel) is being used as an
         * RCA output.
         */
        @Json(name = "trimRCAR")
        val trimRcaRight: Float? = null,
    ) : Output(), SSEUpdatable<Aux> {
        /**
         * Private to Aux because only this subtype decodes a mode.
         */
        private companion object {
            /**
             * Created on the first SSE event whose "mode" parses as an Int.
             */
            val auxModeAdapter by lazy { AuxModeAdapter() }
        }

        /**
         * Numeric fields here are parsed strictly by type: "crossoverSubwoofer" = "80.5" fails
         * toIntOrNull and keeps the old crossover, while "trimStep" = "0.5" becomes 0.5f. The
         * nullable fields (subwooferCrossoverHz and the trims) can be set to a number but never
         * reset to null this way, because a missing or unparseable value falls back to the current
         * one. Trim values are stored as sent, with no check against trimMin, trimMax or trimStep.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Aux =
            copy(
                group = parameters["group"]?.toIntOrNull() ?: group,
                connectionsAvailable = parameters["connections"]?.toIntOrNull() ?: connectionsAvailable,
                connectionsEnabled = parameters["connectionEnables"]?.toIntOrNull()?.let { outputConnectionsAdapter.fromJson(it) } ?: connectionsEnabled,
                mode = parameters["mode"]?.toIntOrNull()?.let { auxModeAdapter.fromJson(it) } ?: mode,
                subwooferCrossoverHz = parameters["crossoverSubwoofer"]?.toIntOrNull() ?: subwooferCrossoverHz,
                trimMax = parameters["trimMax"]?.toFloatOrNull() ?: trimMax,
                trimMin = parameters["trimMin"]?.toFloatOrNull() ?: trimMin,
                trimStep = parameters["trimStep"]?.toFloatOrNull() ?: trimStep,
                trimSubwoofer = parameters["trimSubwoofer"]?.toFloatOrNull() ?: trimSubwoofer,
                trimRcaLeft = parameters["trimRCAL"]?.toFloatOrNull() ?: trimRcaLeft,
                trimRcaRight = parameters["trimRCAR"]?.toFloatOrNull() ?: trimRcaRight
            )
    }

    /**
     * Output mode to a Digital output.
     */
    @JsonClass(generateAdapter = true)
    data class Digital(
        /**
         * The group number for this output, used to group multiple outputs together.
         */
        override val group: Int = 0,

        /**
         * Connectors which are available on this output.
         */
        @Json(name = "connections")
        override val connectionsAvailable: Int = 0,

        /**
         * Connectors which are currently enabled for this output.
         */
        @Json(name = "connectionEnables")
        override val connectionsEnabled: OutputConnections = OutputConnections.RCA,

        /**
         * The current enabled state of this digital output.
         */
        val enabled: Boolean = false,

        /**
         * The current DSD mode of this output.
         */
        val dsdMode: DsdMode = DsdMode.Native
    ) : Output(), SSEUpdatable<Digital> {
        /**
         * Holds the DSD mode adapter outside each Digital instance, so the many copies made by SSE
         * updates share it.
         */
        companion object {
            /**
             * Lazy, so it is only built once an event with a numeric "dsdMode" arrives.
             */
            private val dsdModeAdapter by lazy { DsdModeAdapter() }
        }

        /**
         * "dsdMode" is read as an integer code and converted by dsdModeAdapter. A non-numeric
         * value never reaches the adapter and keeps the current mode.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Digital =
            copy(
                group = parameters["group"]?.toIntOrNull() ?: group,
                connectionsAvailable = parameters["connections"]?.toIntOrNull() ?: connectionsAvailable,
                connectionsEnabled = parameters["connectionEnables"]?.toIntOrNull()?.let { outputConnectionsAdapter.fromJson(it) } ?: connectionsEnabled,
                enabled = parameters["enabled"]?.coerceToBoolean() ?: enabled,
                dsdMode = parameters["dsdMode"]?.toIntOrNull()?.let { dsdModeAdapter.fromJson(it) } ?: dsdMode,
            )
    }

    /**
     * Output mode for a Headphone output.
     */
    @JsonClass(generateAdapter = true)
    data class Headphone(
        /**
         * The group number for this output, used to group multiple outputs together.
         */
        override val group: Int = 0,

        /**
         * Connectors which are available on this output.
         */
        @Json(name = "connections")
        override val connectionsAvailable: Int = 0,

        /**
         * Connectors which are currently enabled for this output.
         */
        @Json(name = "connectionEnables")
        override val connectionsEnabled: OutputConnections = OutputConnections.RCA,

        /**
         * The current maximum volume level that can be set for this output.
         *
         * Output volumes can be muted or be within the range 0-[maxVolume], where 0 is the actual lowest body
         * value before muting.
         */
        val maxVolume: Int = 0,

        /**
         * The Headphone Detect line's current status.
         */
        val headphoneDetect: Boolean = false,
    ) : Output(), SSEUpdatable<Headphone> {
        /**
         * "headphoneDetect" goes through coerceToBoolean, the same conversion used for "enabled"
         * on Analogue and Digital. maxVolume is not checked against anything, so a new limit
         * replaces the old one as sent.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Headphone =
            copy(
                group = parameters["group"]?.toIntOrNull() ?: group,
                connectionsAvailable = parameters["connections"]?.toIntOrNull() ?: connectionsAvailable,
                connectionsEnabled = parameters["connectionEnables"]?.toIntOrNull()?.let { outputConnectionsAdapter.fromJson(it) } ?: connectionsEnabled,
                maxVolume = parameters["maxVolume"]?.toIntOrNull() ?: maxVolume,
                headphoneDetect = parameters["headphoneDetect"]?.coerceToBoolean() ?: headphoneDetect,
            )
    }

    /**
     * Output mode to a Power Amplifier output.
     */
    @JsonClass(generateAdapter = true)
    data class PowerAmp(
        /**
         * The group number for this output, used to group multiple outputs together.
         */
        override val group: Int = 0,

        /**
         * Connectors which are available on this output.
         */
        @Json(name = "connections")
        override val connectionsAvailable: Int = 0,

        /**
         * Connectors which are currently enabled for this output.
         */
        @Json(name = "connectionEnables")
        override val connectionsEnabled: OutputConnections = OutputConnections.RCA,

        /**
         * The current maximum volume level that can be set for this output.
         *
         * Output volumes can be muted or be within the range 0-[maxVolume], where 0 is the actual lowest body
         * value before muting.
         */
        val maxVolume: Int = 0,

        /**
         * The volume level of this output, controlled by the master source's output volume.
         */
        val master: Int = 0,
    ) : Output(), SSEUpdatable<PowerAmp> {
        /**
         * Here "master" is a plain Int volume level, whereas PreAmp decodes the same key into a
         * PreAmpChannel. Keep the two parsers apart if either changes.
         */
        override fun copyWithSSE(parameters: Map<String, String>): PowerAmp =
            copy(
                group = parameters["group"]?.toIntOrNull() ?: group,
                connectionsAvailable = parameters["connections"]?.toIntOrNull() ?: connectionsAvailable,
                connectionsEnabled = parameters["connectionEnables"]?.toIntOrNull()?.let { outputConnectionsAdapter.fromJson(it) } ?: connectionsEnabled,
                maxVolume = parameters["maxVolume"]?.toIntOrNull() ?: maxVolume,
                master = parameters["master"]?.toIntOrNull() ?: master,
            )
    }

    /**
     * Output mode to a PreAmp output.
     */
    @JsonClass(generateAdapter = true)
    data class PreAmp(
        /**
         * The group number for this output, used to group multiple outputs together.
         */
        override val group: Int = 0,

        /**
         * Connectors which are available on this output.
         */
        @Json(name = "connections")
        override val connectionsAvailable: Int = 0,

        /**
         * Connectors which are currently enabled for this output.
         */
        @Json(name = "connectionEnables")
        override val connectionsEnabled: OutputConnections = OutputConnections.RCA,

        /**
         * The current maximum volume level that can be set for this output.
         *
         * Output volumes can be muted or be within the range 0-[maxVolume], where 0 is the actual lowest body
         * value before muting.
         */
        val maxVolume: Int = 0,

        /**
         * The channel of this output, controlled by the master source's output volume.
         */
        val master: PreAmpChannel? = null
    ) : Output(), SSEUpdatable<PreAmp> {
        /**
         * Gives PreAmp its own channel adapter, shared by all PreAmp copies.
         */
        companion object {
            /**
             * Created lazily, on the first event with a numeric "master".
             */
            private val preAmpChannelAdapter by lazy { PreAmpChannelAdapter() }
        }

        /**
         * "master" is parsed as an Int and then mapped to a PreAmpChannel. A non-numeric value
         * keeps the existing channel, including a null one, so an event cannot clear master back
         * to null.
         */
        override fun copyWithSSE(parameters: Map<String, String>): PreAmp =
            copy(
                group = parameters["group"]?.toIntOrNull() ?: group,
                connectionsAvailable = parameters["connections"]?.toIntOrNull() ?: connectionsAvailable,
                connectionsEnabled = parameters["connectionEnables"]?.toIntOrNull()?.let { outputConnectionsAdapter.fromJson(it) } ?: connectionsEnabled,
                maxVolume = parameters["maxVolume"]?.toIntOrNull() ?: maxVolume,
                master = parameters["master"]?.toIntOrNull()?.let { preAmpChannelAdapter.fromJson(it) } ?: master,
            )
    }

    /**
     * Unknown generic output mode
     */
    data object Unknown : Output(
        group = 0,
        connectionsAvailable = 0,
        connectionsEnabled = OutputConnections.RCA
    )
}
