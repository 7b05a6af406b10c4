/*
 * Adapts a one-argument callback into a call on the activity, passing each selected BrowserItem
 * unchanged to tidalItemSelected.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.musicbrowser.domain.BrowserItem

internal class ModuleLauncherStopGapActivityOnCreate4(private val receiver: ModuleLauncherStopGapActivity) : Function1<BrowserItem, Unit> {
    public override fun invoke(item: BrowserItem) {
        receiver.tidalItemSelected(item)
    }
}
