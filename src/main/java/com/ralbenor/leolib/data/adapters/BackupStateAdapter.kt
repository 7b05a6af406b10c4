/*
 * Moshi adapter that converts BackupState to and from an integer code. toJson writes the enum's
 * value field, and fromJson maps codes 1–18 back to the phases of a backup or restore.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.BackupState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BackupStateAdapter {
    @ToJson
    fun toJson(value: BackupState): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): BackupState {
        // Codes 1–9 are backup phases and 10–18 are restore phases, for example 14 gives
        // SizingRestore. A null, a 0 or any code above 18 gives Idle.
        return when (value) {
            1 -> BackupState.InitialisingBackup
            2 -> BackupState.PreparingMusicStoresBackup
            3 -> BackupState.PreparingBackupStoreBackup
            4 -> BackupState.AnalysingBackup
            5 -> BackupState.SizingBackup
            6 -> BackupState.DeletingBackup
            7 -> BackupState.ExecutingBackup
            8 -> BackupState.FinalisingBackup
            9 -> BackupState.AbortingBackup
            // Restore phases begin here and follow the backup order, with ReassigningRestore at 17
            // in place of a deleting step.
            10 -> BackupState.InitialisingRestore
            11 -> BackupState.PreparingMusicStoresRestore
            12 -> BackupState.PreparingBackupStoreRestore
            13 -> BackupState.AnalysingRestore
            14 -> BackupState.SizingRestore
            15 -> BackupState.ExecutingRestore
            16 -> BackupState.FinalisingRestore
            17 -> BackupState.ReassigningRestore
            18 -> BackupState.AbortingRestore
            else -> BackupState.Idle
        }
    }
}
