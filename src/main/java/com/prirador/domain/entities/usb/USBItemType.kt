/*
 * Lists the two kinds of USB entry: a track or a directory.
 */
package com.prirador.domain.entities.usb

enum class USBItemType {
    Track, Directory
}
