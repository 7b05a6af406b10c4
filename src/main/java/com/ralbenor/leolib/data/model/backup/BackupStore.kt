/*
 * Holds one backup store's status together with its ChildRoot children. Every constructor
 * parameter has a default, so a JSON object missing any key still produces an instance.
 */
package com.ralbenor.leolib.data.model.backup

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.BackupSessionAttemptResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackupStore(val ident: String = "",
                       @Json(name = "lastBuSuccessTime") val lastSuccessTime: Int = 0,
                       @Json(name = "lastBuAttemptTime") val lastAttemptTime: Int = 0,
                       val statusCode: BackupSessionAttemptResult = BackupSessionAttemptResult.Pending,
                       val errorCount: Int = 0,
                       val children: List<ChildRoot> = listOf()
): Root()
