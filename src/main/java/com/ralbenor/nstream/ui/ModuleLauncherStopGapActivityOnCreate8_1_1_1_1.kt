/*
 * Forwards a context-menu request to the activity's showContextMenu, passing the chosen
 * ContextMenuItem together with the View it came from.
 */
package com.ralbenor.nstream.ui

import android.view.View

import com.ralbenor.browser.presentation.shared.ContextMenuItem

internal class ModuleLauncherStopGapActivityOnCreate8_1_1_1_1(private val receiver: ModuleLauncherStopGapActivity) : Function2<ContextMenuItem, View, Unit> {
    public override fun invoke(item: ContextMenuItem, view: View) {
        receiver.showContextMenu(item, view)
    }
}
