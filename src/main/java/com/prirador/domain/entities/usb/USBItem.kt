/*
 * Describes a USB file entry; built with no arguments, it is a playable directory with empty path
 * and name.
 */
package com.prirador.domain.entities.usb

data class USBItem(
    val path: String = "",
    val name: String = "",
    val type: USBItemType = USBItemType.Directory,
    val playable: Boolean = true
)
