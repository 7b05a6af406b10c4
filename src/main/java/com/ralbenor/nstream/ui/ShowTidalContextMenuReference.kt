/*
 * Exposes the activity's showTidalContextMenu as a (BrowserItem, View) -> Unit function object
 * bound to one activity, so a browser item and its view can be handed on as one callback.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.ralbenor.musicbrowser.domain.BrowserItem
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowTidalContextMenuReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(2, receiver, ModuleLauncherStopGapActivity::class.java, "showTidalContextMenu", "showTidalContextMenu(Lcom/ralbenor/musicbrowser/domain/BrowserItem;Landroid/view/View;)V", 0),
    Function2<BrowserItem, View, Unit> {
    /**
     * The item and the view are passed in that order, matching the BrowserItem-then-View signature
     * string.
     */
    override fun invoke(
        p1: BrowserItem,
        p2: View,
    ) {
        (this.receiver as ModuleLauncherStopGapActivity).showTidalContextMenu(p1, p2)
    }
}
