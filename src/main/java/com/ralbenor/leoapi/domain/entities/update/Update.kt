/*
 * Read-only update status that combines version strings, release details, Float progress, and
 * state and result enums. releaseDate uses java.util.Calendar.
 */
package com.ralbenor.leoapi.domain.entities.update

import java.util.Calendar

interface Update {
    val available: Boolean
    val installed: Boolean
    val current: String
    val latest: String
    val releaseDate: Calendar
    val releaseDescription: String
    val releaseSource: String
    val updateState: UpdateState
    val updateProgress: Float
    val updateResult: UpdateResult
    val downgradeEnabled: Boolean
}
