/*
 * Declares wake and hibernate, which HeartbeatImpl uses to resume or cancel pinging.
 */
package com.ralbenor.provisioning

interface Heartbeat {
    fun wake()
    fun hibernate()
}
