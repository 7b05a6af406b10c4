/*
 * Int codes for file system types. The codes are sparse (2 to 6, 16 to 18, 32, 48, 64 and 153), so
 * never derive one from an entry's ordinal.
 */
package com.ralbenor.leolib.data.model.enums

enum class FileSystemType(override val value: Int) : EnumValue {
    NoFormat(0),
    Ext2(2),
    Ext3(3),
    Ext4(4),
    HfsPlus(5),
    Apfs(6),
    Fat16(16),
    Fat32(17),
    ExFat(18),
    Ntfs(32),
    Swap(48),
    Cifs(64),
    Other(153)
}
