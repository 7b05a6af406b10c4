/*
 * Holds a backup's state, status code, last operation type, store names, file progress counts and
 * child stores, read and written as JSON by a Moshi-generated adapter. Every property has a
 * default, so a JSON object missing any key still decodes.
 */
package com.ralbenor.leolib.data.model.backup

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.BackupOperationType
import com.ralbenor.leolib.data.model.enums.BackupState
import com.ralbenor.leolib.data.model.enums.BackupStatusCode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Backup(
    val state: BackupState = BackupState.Idle,
    val ident: String = "",
    val statusCode: BackupStatusCode = BackupStatusCode.Pending,
    @Json(name = "buOpType")
    val lastOperationType: BackupOperationType = BackupOperationType.NotRun,
    @Json(name = "bsName")
    val backupStoreName: String = "",
    @Json(name = "bupmsName")
    val musicStoreName: String = "",
    val filesToChange: Int = 0,
    val filesProcessed: Int = 0,
    @Json(name = "children")
    val backupStores: List<ChildRoot> = listOf()
) : Root()
