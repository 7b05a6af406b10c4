/*
 * Callback that calls showQobuzLogin on the activity each time it is invoked.
 */
package com.ralbenor.nstream.ui

internal class ModuleLauncherStopGapActivityShowPlaybackError1(private val receiver: ModuleLauncherStopGapActivity) : Function0<Unit> {
    public override fun invoke() {
        receiver.showQobuzLogin()
    }
}
