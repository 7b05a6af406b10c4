/*
 * Outcome values for an update, reported through Update.updateResult.
 */
package com.ralbenor.leoapi.domain.entities.update

enum class UpdateResult {
    Pending,
    Success,
    Failed,
    Cancelled
}
