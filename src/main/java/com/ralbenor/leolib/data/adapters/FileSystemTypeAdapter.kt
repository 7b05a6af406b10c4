/*
 * Moshi decodes integer file system type codes into FileSystemType and encodes a type as its value
 * field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.FileSystemType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class FileSystemTypeAdapter {
    @FromJson
    fun fromJson(value: Int?): FileSystemType {
        // Codes are not contiguous; unlisted codes such as 0, 1 or 7, and null, decode to NoFormat
        // rather than Other, which needs exactly 153.
        return when (value) {
            16 -> FileSystemType.Fat16
            17 -> FileSystemType.Fat32
            18 -> FileSystemType.ExFat
            32 -> FileSystemType.Ntfs
            4 -> FileSystemType.Ext4
            3 -> FileSystemType.Ext3
            2 -> FileSystemType.Ext2
            5 -> FileSystemType.HfsPlus
            6 -> FileSystemType.Apfs
            64 -> FileSystemType.Cifs
            48 -> FileSystemType.Swap
            153 -> FileSystemType.Other
            else -> FileSystemType.NoFormat
        }
    }

    @ToJson
    fun toJson(value: FileSystemType): Int {
        return value.value
    }
}
