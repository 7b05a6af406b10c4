/*
 * Describes a device's system, hardware and firmware state as an immutable record that Moshi
 * builds from JSON and that partial server-sent-event updates replace copy by copy. copyWithSSE
 * takes a map of string fields, converts each key that is present to its property's type and keeps
 * the current value for absent keys. The Model and Soak enums come from integer codes through
 * adapters held in the companion object, so all instances share them.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.adapters.ModelAdapter
import com.ralbenor.leolib.data.adapters.SoakAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.Model
import com.ralbenor.leolib.data.model.enums.Soak
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this class's adapter, and a JSON key that is missing takes the default
 * declared here; chromecastKeyInstalled alone among the booleans defaults to true.
 */
@JsonClass(generateAdapter = true)
data class LeoSystem(
    val apiregular: Int = 0,
    val apistreaming: Int = 0,
    val appVer: String = "",
    val bootKeyHash: String = "",
    val build: String = "",
    val chromecastKeyInstalled: Boolean = true,
    val chromecastSerial: String = "",
    val coreDumps: Boolean = false,
    val dabFmVer: String = "",
    val demoMode: Boolean = false,
    val displayType: String = "",
    val firstTimeSetupComplete: Boolean = false,
    val hardwareRevision: String = "",
    val hardwareSerial: String = "",
    val hardwareType: String = "",
    val hostAppVer: String = "",
    val hostCpuTemp: Int = 0,
    val hostBSL1Ver: String = "",
    val hostBSL2Ver: String = "",
    val hostDSPAppVer: String = "",
    val hostDSPBSLVer: String = "",
    val hostProxAppVer: String = "",
    val hostProxBSLVer: String = "",
    val hostSysTemp: Int = 0,
    val hostUWBAppVer: String = "",
    val hostZigAppVer: String? = null,
    val hostZigRemoteVer: String? = null,
    val ipAddress: String = "",
    val kernel: String = "",
    val machine: String = "",
    val model: Model = Model.Unknown,
    val nsdkSourceHash: String = "",
    val nsdkSourceV1: String = "",
    val nsdkSourceV2: String = "",
    val nsdkSourceV3: String = "",
    val nsdkVer: String = "",
    val owner: String = "",
    val resetState: Int = 0,
    val rootfsVer: String = "",
    val spotifyVersion: String = "",
    val soak: Soak = Soak.None,
    val system: String = "",
    val ubootVer: String = "",
    val udid: String = "",
    val variant: Int = 0
): Root(), SSEUpdatable<LeoSystem> {
    // Returns a new instance and leaves this one unchanged, so a caller must keep the result.
    // String fields take the map value as is, even an empty string. Integer fields go through
    // toIntOrNull, so a non-numeric value keeps the old number: with {"hostCpuTemp": "47",
    // "variant": "x"}, hostCpuTemp becomes 47 and variant stays as it was. Because an absent key
    // falls back to the current value, hostZigAppVer and hostZigRemoteVer can be given a string
    // but never set back to null. The model and soak values must parse as integers before they
    // reach their adapters, so "3" is passed as 3 and a non-numeric value keeps the old enum.
    override fun copyWithSSE(parameters: Map<String, String>): LeoSystem =
        copy(
            apiregular = parameters["apiregular"]?.toIntOrNull() ?: apiregular,
            apistreaming = parameters["apistreaming"]?.toIntOrNull() ?: apistreaming,
            appVer = parameters["appVer"] ?: appVer,
            bootKeyHash = parameters["bootKeyHash"] ?: bootKeyHash,
            build = parameters["build"] ?: build,
            chromecastKeyInstalled = parameters["chromecastKeyInstalled"]?.coerceToBoolean() ?: chromecastKeyInstalled,
            chromecastSerial = parameters["chromecastSerial"] ?: chromecastSerial,
            coreDumps = parameters["coreDumps"]?.coerceToBoolean() ?: coreDumps,
            dabFmVer = parameters["dabFmVer"] ?: dabFmVer,
            demoMode = parameters["demoMode"]?.coerceToBoolean() ?: demoMode,
            displayType = parameters["displayType"] ?: displayType,
            firstTimeSetupComplete = parameters["firstTimeSetupComplete"]?.coerceToBoolean() ?: firstTimeSetupComplete,
            hardwareRevision = parameters["hardwareRevision"] ?: hardwareRevision,
            hardwareSerial = parameters["hardwareSerial"] ?: hardwareSerial,
            hardwareType = parameters["hardwareType"] ?: hardwareType,
            hostAppVer = parameters["hostAppVer"] ?: hostAppVer,
            hostCpuTemp = parameters["hostCpuTemp"]?.toIntOrNull() ?: hostCpuTemp,
            hostBSL1Ver = parameters["hostBSL1Ver"] ?: hostBSL1Ver,
            hostBSL2Ver = parameters["hostBSL2Ver"] ?: hostBSL2Ver,
            hostDSPAppVer = parameters["hostDSPAppVer"] ?: hostDSPAppVer,
            hostDSPBSLVer = parameters["hostDSPBSLVer"] ?: hostDSPBSLVer,
            hostProxAppVer = parameters["hostProxAppVer"] ?: hostProxAppVer,
            hostProxBSLVer = parameters["hostProxBSLVer"] ?: hostProxBSLVer,
            hostSysTemp = parameters["hostSysTemp"]?.toIntOrNull() ?: hostSysTemp,
            hostUWBAppVer = parameters["hostUWBAppVer"] ?: hostUWBAppVer,
            hostZigAppVer = parameters["hostZigAppVer"] ?: hostZigAppVer,
            hostZigRemoteVer = parameters["hostZigRemoteVer"] ?: hostZigRemoteVer,
            ipAddress = parameters["ipAddress"] ?: ipAddress,
            kernel = parameters["kernel"] ?: kernel,
            machine = parameters["machine"] ?: machine,
            model = parameters["model"]?.toIntOrNull()?.let { modelAdapter.fromJson(it) } ?: model,
            nsdkSourceHash = parameters["nsdkSourceHash"] ?: nsdkSourceHash,
            nsdkSourceV1 = parameters["nsdkSourceV1"] ?: nsdkSourceV1,
            nsdkSourceV2 = parameters["nsdkSourceV2"] ?: nsdkSourceV2,
            nsdkSourceV3 = parameters["nsdkSourceV3"] ?: nsdkSourceV3,
            nsdkVer = parameters["nsdkVer"] ?: nsdkVer,
            owner = parameters["owner"] ?: owner,
            resetState = parameters["resetState"]?.toIntOrNull() ?: resetState,
            rootfsVer = parameters["rootfsVer"] ?: rootfsVer,
            spotifyVersion = parameters["spotifyVersion"] ?: spotifyVersion,
            soak = parameters["soak"]?.toIntOrNull()?.let { soakAdapter.fromJson(it) } ?: soak,
            system = parameters["system"] ?: system,
            ubootVer = parameters["ubootVer"] ?: ubootVer,
            udid = parameters["udid"] ?: udid,
            variant = parameters["variant"]?.toIntOrNull() ?: variant
        )

    // The adapters sit at class level so that each update reuses them instead of creating a new
    // adapter per copy.
    companion object {
        // by lazy builds the adapter on first use and, in its default synchronized mode, creates
        // only one even when several threads apply updates at the same time.
        private val modelAdapter by lazy { ModelAdapter() }
        // Built the same way as modelAdapter and used only to map the integer soak code from an
        // update onto Soak.
        private val soakAdapter by lazy { SoakAdapter() }
    }
}
