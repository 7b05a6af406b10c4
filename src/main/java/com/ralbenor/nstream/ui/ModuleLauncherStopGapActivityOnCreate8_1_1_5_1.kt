/*
 * Zero-argument callback that starts the activity's add-user-station flow each time it is invoked.
 */
package com.ralbenor.nstream.ui

internal class ModuleLauncherStopGapActivityOnCreate8_1_1_5_1(private val receiver: ModuleLauncherStopGapActivity) : Function0<Unit> {
    public override fun invoke() {
        receiver.openAddUserStation()
    }
}
