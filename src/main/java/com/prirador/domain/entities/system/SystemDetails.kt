package com.prirador.domain.entities.system

import com.prirador.domain.entities.ProductType

/**
 * Model for the system details
 *
 * @property firstTimeSetupComplete Indicates whether first time setup has been completed
 * @property hardwareSerial Hardware serial number
 * @property hardwareType Hardware type
 * @property hostAppVer Application version
 * @property hostBSL1Ver Bootstrap Loader 1 version
 * @property hostBSL2Ver Bootstrap Loader 2 version
 * @property hostDSPAppVer DSP application version
 * @property hostDSPBSLVer DSP bootstrap loader version
 * @property hostProxAppVer Proximity application version
 * @property hostProxBSLVer Proximity bootstrap loader version
 * @property hostSysTemp System temperature
 * @property hostUWBAppVer Ultra Wide Band application version
 * @property hostZigAppVer Zigbee application version
 * @property hostZigRemoteVer Zigbee remote application version
 * @property model Product type
 * @property rootfsVer Root file system version
 * @property systemVersion System version
 * @property ubootVer U-Boot version
 * @property udid Unique device identifier
 */
data class SystemDetails(
    val firstTimeSetupComplete: Boolean,
    val hardwareSerial: String,
    val hardwareType: String,
    val hostAppVer: String,
    val hostBSL1Ver: String,
    val hostBSL2Ver: String,
    val hostDSPAppVer: String,
    val hostDSPBSLVer: String,
    val hostProxAppVer: String,
    val hostProxBSLVer: String,
    val hostSysTemp: Int,
    val hostUWBAppVer: String,
    val hostZigAppVer: String?,
    val hostZigRemoteVer: String?,
    val model: ProductType,
    val rootfsVer: String,
    val systemVersion: String,
    val ubootVer: String,
    val udid: String
)
