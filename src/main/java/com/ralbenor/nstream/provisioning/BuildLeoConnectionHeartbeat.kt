/*
 * Wraps a HeartbeatImpl so that hibernating also stops the Leo instance's server-sent events and
 * waking restarts them.
 */
package com.ralbenor.nstream.provisioning

import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.provisioning.Heartbeat
import com.ralbenor.provisioning.implementations.HeartbeatImpl

class BuildLeoConnectionHeartbeat(private val heartbeatImpl: HeartbeatImpl, private val leoInstance: LeoInstance) : Heartbeat {
    override fun hibernate() {
        heartbeatImpl.hibernate()
        leoInstance.stopSSE()
    }

    override fun wake() {
        // Events restart before the heartbeat wakes, and hibernate works in the reverse order.
        leoInstance.startSSE()
        heartbeatImpl.wake()
    }
}
