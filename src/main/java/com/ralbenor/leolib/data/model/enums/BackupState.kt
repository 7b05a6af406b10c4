/*
 * Int codes for each step of a backup or a restore run, starting from Idle at 0.
 */
package com.ralbenor.leolib.data.model.enums

enum class BackupState(override val value: Int) : EnumValue {
    /**
     * Backup steps use codes 1 to 9 and restore steps use 10 to 18, so a code's range shows which
     * kind of run it belongs to.
     */
    Idle(0),
    // Backup operations.
    InitialisingBackup(1),
    PreparingMusicStoresBackup(2),
    PreparingBackupStoreBackup(3),
    AnalysingBackup(4),
    SizingBackup(5),
    DeletingBackup(6),
    ExecutingBackup(7),
    FinalisingBackup(8),
    AbortingBackup(9),
    // RestoreOperations
    InitialisingRestore(10),
    PreparingMusicStoresRestore(11),
    PreparingBackupStoreRestore(12),
    AnalysingRestore(13),
    SizingRestore(14),
    ExecutingRestore(15),
    FinalisingRestore(16),
    ReassigningRestore(17),
    AbortingRestore(18)
}
