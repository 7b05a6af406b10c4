/*
 * Forwards each app string it receives, unchanged, to the activity's openApp method.
 */
package com.ralbenor.nstream.ui

internal class ModuleLauncherStopGapActivityOnCreate6(private val receiver: ModuleLauncherStopGapActivity) : Function1<String, Unit> {
    public override fun invoke(app: String) {
        receiver.openApp(app)
    }
}
