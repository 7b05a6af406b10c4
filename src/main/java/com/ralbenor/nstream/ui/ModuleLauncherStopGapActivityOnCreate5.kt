/*
 * Zero-argument callback that opens the activity's search menu each time it is invoked.
 */
package com.ralbenor.nstream.ui

internal class ModuleLauncherStopGapActivityOnCreate5(private val receiver: ModuleLauncherStopGapActivity) : Function0<Unit> {
    public override fun invoke() {
        receiver.showSearchMenu()
    }
}
