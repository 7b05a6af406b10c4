/*
 * Holds one immutable snapshot of a browser screen's state, generic over the item type T carried
 * by its sections and selected item. As a data class, it gets value equality and copy, so a
 * changed state is a new instance.
 */
package com.ralbenor.browser.presentation.shared

import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.prirador.domain.entities.sort.SortType
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation

/**
 * The defaults describe a screen still loading, at depth zero, with empty unfiltered content.
 */
data class BrowserState<T>(
    val title: String = "",
    val showFilterSort: Boolean = false,
    val sortType: SortType = SortType.Server,
    val sortOrder: BrowserSort = BrowserSort.Alphabetical,
    val isGrid: Boolean = true,
    val depth: Int = 0,
    val size: BrowserViewSize = BrowserViewSize.SMALL,
    val showItemScreen: Boolean = false,
    val item: T? = null,
    val content: List<BrowserSection<T>> = listOf(),
    val filter: String = "",
    val loading: Boolean = true,
    val connected: Boolean = true,
    val message: String = "",
    val progress: Float = 0f,
    val animation: BrowserAnimation = BrowserAnimation.Initial,
    val listState: ListState = ListState()
)
