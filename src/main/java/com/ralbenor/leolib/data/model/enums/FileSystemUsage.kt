/*
 * Int codes for what a file system is used for. Codes 1 to 32 are single powers of two, and
 * LeoUsage's 39 equals Store, Backup, Scratch and ArtworkCache added together (1+2+4+32).
 */
package com.ralbenor.leolib.data.model.enums

enum class FileSystemUsage(override val value: Int) : EnumValue {
    NoUsage(0), Store(1), Backup(2), Scratch(4), Digifi(8), GuestStore(16), ArtworkCache(32), LeoUsage(39)
}
