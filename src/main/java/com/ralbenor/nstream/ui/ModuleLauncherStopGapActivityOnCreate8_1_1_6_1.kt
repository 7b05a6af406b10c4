/*
 * Closes the activity by calling finish on it each time this callback is invoked.
 */
package com.ralbenor.nstream.ui

internal class ModuleLauncherStopGapActivityOnCreate8_1_1_6_1(private val receiver: ModuleLauncherStopGapActivity) : Function0<Unit> {
    public override fun invoke() {
        receiver.finish()
    }
}
