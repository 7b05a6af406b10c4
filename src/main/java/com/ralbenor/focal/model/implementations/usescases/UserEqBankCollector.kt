/*
 * Forwards only the bank number from each status and bank pair to the downstream collector,
 * dropping the status.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.flow.FlowCollector

class UserEqBankCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Pair<Status, Int>> {

    override suspend fun emit(value: Pair<Status, Int>) {
        downstream.emit(value.second)
    }
}
