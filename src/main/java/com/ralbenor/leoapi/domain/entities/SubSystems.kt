/*
 * Declares read-only text, number, flag and model properties, and through Overwrite can build
 * another SubSystems from a JSONObject.
 */
package com.ralbenor.leoapi.domain.entities

import com.ralbenor.leoapi.domain.entities.network.LeoModel

interface SubSystems : Overwrite<SubSystems> {
    val app: String
    val hostDsp: String
    val hostZigBeeApp: String
    val hostZigBeeRemote: String
    val armHostApp: String
    val armHostBsl1: String
    val armHostBsl2: String
    val uboot: String
    val rootfs: String
    val version: String
    /**
     * The only property typed as LeoModel rather than a String, Int or Boolean.
     */
    val modelType: LeoModel
    val hardwareSerial: String
    val hardwareType: String
    val udid: String
    val variant: Int
    val firstTimeSetupComplete: Boolean
    val owner: String
    val build: String
}
