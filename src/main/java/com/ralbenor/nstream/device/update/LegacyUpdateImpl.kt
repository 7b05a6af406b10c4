/*
 * Stub Update: updateStarted does nothing, and isUpdating only ever emits false.
 */
package com.ralbenor.nstream.device.update

import com.ralbenor.naimproduct.model.Update
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class LegacyUpdateImpl: Update {
    override suspend fun updateStarted() {
    }

    override val isUpdating: Flow<Boolean> = flowOf(false)
}
