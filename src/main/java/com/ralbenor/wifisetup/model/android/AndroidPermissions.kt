/*
 * Contract for asking whether a named Android permission is granted.
 */
package com.ralbenor.wifisetup.model.android

interface AndroidPermissions {
    fun isGranted(permission: String): Boolean
}
