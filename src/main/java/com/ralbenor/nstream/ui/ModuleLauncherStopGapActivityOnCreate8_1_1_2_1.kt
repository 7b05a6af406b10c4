/*
 * Suspending sort callback that passes the sort key, current BrowserSort and SortType to the
 * activity's showSortMenu, waits for it, and returns the BrowserSort it produces.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.sort.SortType

internal class ModuleLauncherStopGapActivityOnCreate8_1_1_2_1(private val receiver: ModuleLauncherStopGapActivity) : suspend (String, BrowserSort, SortType) -> BrowserSort {
    public override suspend operator fun invoke(sortKey: String, sort: BrowserSort, type: SortType): BrowserSort {
        return receiver.showSortMenu(sortKey, sort, type)
    }
}
