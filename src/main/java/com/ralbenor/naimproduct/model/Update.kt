/*
 * Reports update progress as a flow, while updateStarted suspends and returns nothing.
 */
package com.ralbenor.naimproduct.model

import kotlinx.coroutines.flow.Flow

interface Update {

    val isUpdating: Flow<Boolean>

    suspend fun updateStarted()
}
