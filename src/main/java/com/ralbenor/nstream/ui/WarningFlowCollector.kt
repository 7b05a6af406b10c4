/*
 * Collects a Boolean flow and starts the warning screen for its device from the home activity each
 * time true is emitted.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nstream.vtunerwarning.WarningScreenActivity
import kotlinx.coroutines.flow.FlowCollector

internal class WarningFlowCollector(private val deviceId: ProductId, private val activity: HomeActivity) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // False emissions do nothing.
        if (value) {
            WarningScreenActivity.start(deviceId, activity)
        }
    }
}
