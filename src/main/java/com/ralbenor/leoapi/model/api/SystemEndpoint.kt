/*
 * Models one JSON object decoded with Moshi, where each constructor property is bound to the key
 * given in its @Json annotation. Callers get a parsed instance from a Moshi adapter and read its
 * properties; the class holds no logic or shared state.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this class's adapter at compile time instead of by reflection. Every
 * property is nullable with no default, so a key missing from the JSON becomes null rather than
 * failing the parse, and keys with no matching property are skipped. The variant property is read
 * as an Int, and every other property as a String.
 */
@JsonClass(generateAdapter = true)
data class SystemEndpoint(

    @Json(name = "apiregular") val apiregular: String?,
    @Json(name = "apistreaming") val apistreaming: String?,
    @Json(name = "appVer") val appVer: String?,
    @Json(name = "build") val build: String?,
    @Json(name = "chromecastSerial") val chromecastSerial: String?,
    @Json(name = "firstTimeSetupComplete") val firstTimeSetupComplete: String?,
    @Json(name = "hardwareRevision") val hardwareRevision: String?,
    @Json(name = "hardwareSerial") val hardwareSerial: String?,
    @Json(name = "hardwareType") val hardwareType: String?,
    @Json(name = "hostAppVer") val hostAppVer: String?,
    @Json(name = "hostBSL1Ver") val hostBSL1Ver: String?,
    @Json(name = "hostBSL2Ver") val hostBSL2Ver: String?,
    @Json(name = "hostDSPAppVer") val hostDSPAppVer: String?,
    @Json(name = "hostDSPBSLVer") val hostDSPBSLVer: String?,
    @Json(name = "hostProxAppVer") val hostProxAppVer: String?,
    @Json(name = "hostProxBSLVer") val hostProxBSLVer: String?,
    @Json(name = "hostZigAppVer") val hostZigAppVer: String?,
    @Json(name = "hostZigRemoteVer") val hostZigRemoteVer: String?,
    @Json(name = "kernel") val kernel: String?,
    @Json(name = "machine") val machine: String?,
    @Json(name = "model") val model: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "nsdkVer") val nsdkVer: String?,
    @Json(name = "owner") val owner: String?,
    @Json(name = "resetState") val resetState: String?,
    @Json(name = "rootfsVer") val rootfsVer: String?,
    @Json(name = "soak") val soak: String?,
    @Json(name = "spotifyVersion") val spotifyVersion: String?,
    @Json(name = "system") val system: String?,
    @Json(name = "ubootVer") val ubootVer: String?,
    @Json(name = "udid") val udid: String?,
    @Json(name = "ussi") val ussi: String?,
    @Json(name = "version") val version: String?,
    @Json(name = "variant") val variant: Int?,
)
