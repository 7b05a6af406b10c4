/*
 * Wraps a HomeActivity receiver as a no-argument function that calls its onDeleteAlarmPreset each
 * time it is invoked.
 */
package com.ralbenor.nstream.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DeleteAlarmPresetFunction(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    HomeActivity::class.java,
    "onDeleteAlarmPreset",
    "onDeleteAlarmPreset()V",
    0
), () -> Unit {

    /**
     * The receiver is cast on each call, so a receiver of another type fails here with
     * ClassCastException.
     */
    override fun invoke() {
        (receiver as HomeActivity).onDeleteAlarmPreset()
    }
}
