/*
 * Exposes the activity's onShowSortFilterMenu as a one-argument function reference bound to a
 * receiver, passing the menu content straight through.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuContent
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("PropertyName")
internal class ShowSortFilterMenuFunction(receiver: Any) :
	FunctionReferenceImpl(
		1, receiver, ModuleLauncherStopGapActivity::class.java,
		"onShowSortFilterMenu", "onShowSortFilterMenu(Lcom/ralbenor/browser/ui/sortfiltermenu/SortFilterMenuContent;)V", 0
	), Function1<@ParameterName(name = "sortFilterMenuContent") SortFilterMenuContent, Unit> {
	/**
	 * The receiver must be that activity; any other type makes the cast throw ClassCastException.
	 */
	override fun invoke(sortFilterMenuContent: SortFilterMenuContent) {
		(receiver as ModuleLauncherStopGapActivity).onShowSortFilterMenu(sortFilterMenuContent)
	}
}
