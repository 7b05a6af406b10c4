package com.ralbenor.leolib.data.model.backup

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.BackupState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * BackupMusicStore object model.
 */
@JsonClass(generateAdapter = true)
data class BackupMusicStore(

    @Json(name = "lastBuSuccessTime")
    val lastSuccessTime : Int = 0,

    val statusCode: Int = 0,
    val connected: Boolean = false,
    val state: BackupState = BackupState.Idle,
    val filesToAdd: Int = 0,
    val filesToChange: Int = 0,
    val filesToDelete: Int = 0,
    val blocksToAdd: Int = 0,
    val blocksToDelete: Int = 0,
    val thruput: Int = 0,
    val progress: Int = 0,
    val filesProcessed: Int = 0,
    val filesTotal: Int = 0,
    val blocksProcessed: Int = 0,
    val blocksTotal: Int = 0

) : Root()
