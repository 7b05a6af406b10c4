package com.ralbenor.naimproduct.model

import kotlinx.coroutines.flow.Flow

interface Update {

    /**
     * Null is a third state besides true and false.
     */
    val isUpdating: Flow<Boolean?>

    suspend fun updateStarted()
}
