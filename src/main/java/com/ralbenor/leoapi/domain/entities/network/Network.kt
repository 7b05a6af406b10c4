/*
 * Read-only network settings. The last four properties are nullable, so callers must handle absent
 * values.
 */
package com.ralbenor.leoapi.domain.entities.network

interface Network {
    val friendlyName: String
    val current: NetworkInterfaceType
    val workgroup: String
    val sambaSmb1: Boolean?
    val shareUserName: String?
    val sharePassword: String?
    val shareIndexNames: String?
}
