/*
 * Holds one JSON update-status record as an immutable value that Moshi fills in, with each JSON
 * key mapped to the property of the same name except "class". Every property is a nullable String,
 * so values such as percent or updateAvailable stay as text, and callers must parse them and
 * handle null themselves.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generation builds this class's adapter. Keys absent from the JSON become null
 * rather than failing, because no property is required. The JSON key "class" is a Kotlin keyword,
 * so it is read into classX. Two instances with the same field values compare equal.
 */
@JsonClass(generateAdapter = true)
data class UpdateEndpoint(
    @Json(name = "appCur")
    val appCur: String?,
    @Json(name = "appNew")
    val appNew: String?,
    @Json(name = "appTgt")
    val appTgt: String?,
    @Json(name = "changestamp")
    val changestamp: String?,
    @Json(name = "class")
    val classX: String?,
    @Json(name = "cpu")
    val cpu: String?,
    @Json(name = "downgradeEnable")
    val downgradeEnable: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "percent")
    val percent: String?,
    @Json(name = "phase")
    val phase: String?,
    @Json(name = "rootfsCur")
    val rootfsCur: String?,
    @Json(name = "rootfsNew")
    val rootfsNew: String?,
    @Json(name = "rootfsTgt")
    val rootfsTgt: String?,
    @Json(name = "state")
    val state: String?,
    @Json(name = "statusCode")
    val statusCode: String?,
    @Json(name = "ubootCur")
    val ubootCur: String?,
    @Json(name = "ubootNew")
    val ubootNew: String?,
    @Json(name = "ubootTgt")
    val ubootTgt: String?,
    @Json(name = "updateAutomatic")
    val updateAutomatic: String?,
    @Json(name = "updateAvailable")
    val updateAvailable: String?,
    @Json(name = "updateDate")
    val updateDate: String?,
    @Json(name = "updateDesc")
    val updateDesc: String?,
    @Json(name = "updateForce")
    val updateForce: String?,
    @Json(name = "updateInstalled")
    val updateInstalled: String?,
    @Json(name = "updateInterval")
    val updateInterval: String?,
    @Json(name = "updateSource")
    val updateSource: String?,
    @Json(name = "ussi")
    val ussi: String?,
    @Json(name = "version")
    val version: String?,
    @Json(name = "stageProgress")
    val stageProgress: String?,
    @Json(name = "stage")
    val stage: String?,
    @Json(name = "stages")
    val stages: String?
)
