/*
 * Holds import progress: its state and status code, source and path, and processed and total
 * counts of files and folders.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.ImportState
import com.ralbenor.leolib.data.model.enums.ImportStatus
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so missing JSON keys become idle, success, empty strings or zero.
 */
@JsonClass(generateAdapter = true)
data class MusicImport(
    val state: ImportState = ImportState.Idle,
    val ident: String = "",
    val statusCode: ImportStatus = ImportStatus.Success,
    val source: String = "",
    val path: String = "",
    val filesProcessed: Int = 0,
    val filesTotal: Int = 0,
    val foldersProcessed: Int = 0,
    val foldersTotal: Int = 0
) : Root()
