/*
 * Adapts the library's status and bank flow into a bank-number flow by collecting it through a new
 * UserEqBankCollector on each collection.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserEqBankFlow(private val flow: Flow<Pair<Status, Int>>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(UserEqBankCollector(collector))
    }
}
