/*
 * Implements SystemManager for a legacy UnitiDevice with fixed answers instead of device calls.
 * Reset and the kick-job controls do nothing.
 */
package com.ralbenor.nstream.device.system

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.system.SystemDetails
import com.prirador.domain.system.SystemResetFeature
import com.ralbenor.naimproduct.model.leolib.SystemManager
import com.ralbenor.nstream.device.UnitiDevice

import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class LegacySystemManagerImpl(legacy: UnitiDevice) : SystemManager {
    override val detailsFlow: Flow<SystemDetails> get() {
        // flowOf() with no arguments completes at once, so collectors finish without receiving any
        // SystemDetails.
        return flowOf()
    }

    override suspend fun getDateTime(): Date {
        // Gives the local clock's time at the moment of the call, not a time read from the device.
        return Date()
    }

    override suspend fun getAuthToken(): String {
        return ""
    }

    override fun reset(vararg features: SystemResetFeature) {
        NO_OP
    }

    override fun startKickJob() {
        NO_OP
    }

    override fun stopKickJob() {
        NO_OP
    }
}
