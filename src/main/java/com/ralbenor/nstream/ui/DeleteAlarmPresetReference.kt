/*
 * Wraps the activity's onDeleteAlarmPreset as a zero-argument function object bound to one
 * activity instance, so it can be stored and called later as a () -> Unit callback.
 */
package com.ralbenor.nstream.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DeleteAlarmPresetReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(0, receiver, ModuleLauncherStopGapActivity::class.java, "onDeleteAlarmPreset", "onDeleteAlarmPreset()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as ModuleLauncherStopGapActivity).onDeleteAlarmPreset()
    }
}
