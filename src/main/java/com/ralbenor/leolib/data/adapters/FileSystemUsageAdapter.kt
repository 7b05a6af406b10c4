/*
 * Moshi decodes integer file system usage codes into FileSystemUsage and encodes a usage as its
 * value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.FileSystemUsage
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class FileSystemUsageAdapter {
    @FromJson
    fun fromJson(value: Int?): FileSystemUsage {
        // Codes 1 to 32 are single powers of two, while 39 equals 32+4+2+1 and maps to LeoUsage;
        // any other sum, such as 3, or null gives NoUsage.
        return when (value) {
            39 -> FileSystemUsage.LeoUsage
            32 -> FileSystemUsage.ArtworkCache
            16 -> FileSystemUsage.GuestStore
            8 -> FileSystemUsage.Digifi
            4 -> FileSystemUsage.Scratch
            2 -> FileSystemUsage.Backup
            1 -> FileSystemUsage.Store
            else -> FileSystemUsage.NoUsage
        }
    }

    @ToJson
    fun toJson(value: FileSystemUsage): Int {
        return value.value
    }
}
