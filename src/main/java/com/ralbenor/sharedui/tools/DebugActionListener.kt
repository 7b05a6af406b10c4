/*
 * Supplies a lifecycle-aware event that reports debug key presses.
 */
package com.ralbenor.sharedui.tools

import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent

interface DebugActionListener {
    val debugKeyPressed: LifecycleAwareEvent<Boolean>
}
