/*
 * Declares recording a product's last activity and observing its reachability as a Flow.
 */
package com.ralbenor.provisioning

import com.ralbenor.types.UnixTime

import kotlinx.coroutines.flow.Flow

interface StillActive {
    fun activeAt(time: UnixTime)
    fun isReachable(): Flow<Boolean>
}
