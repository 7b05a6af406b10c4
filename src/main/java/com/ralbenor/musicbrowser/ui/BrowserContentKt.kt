/*
 * Adapts two item sources, a paged Compose list and a MusicBrowserList, to one count/get/noResults
 * shape, then draws that shape as a fixed-column grid or a single column. The view's remembered
 * state is built from the given scrollPosition, and positions it produces are passed on to
 * onScroll. Count and noResults are read once per wrapper, while get reads the source each time it
 * is called.
 */
@file:JvmName("BrowserContentKt")

package com.ralbenor.musicbrowser.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.shareduicompose.presentation.utils.gridColumns

// Count and noResults are captured when the wrapper is created
fun <T : Any> LazyPagingItems<T>.browserContent(): BrowserContent<T?> = object : BrowserContent<T?> {
    override val count: Int = itemCount
    // Indexing the paged items can give null for an item that is not loaded yet, so T? is used.
    override fun get(index: Int): T? = this@browserContent[index]
    // False while the refresh is still loading, even with zero items, so an empty result is not
    // reported before the first load ends.
    override val noResults: Boolean = this@browserContent.loadState.refresh is LoadState.NotLoading && this@browserContent.itemCount == 0
}

fun <T> MusicBrowserList<T>.browserContent(): BrowserContent<T> = object : BrowserContent<T> {
    override val count: Int = items.size
    override fun get(index: Int): T = items[index]
    // A negative total keeps this false; a total of 0 with an empty list gives true.
    override val noResults: Boolean = totalNumberOfItems >= 0 && count == 0
}

@Composable
fun <T> BrowserContent(isAlbumGrid: Boolean, size: BrowserViewSize, scrollPosition: ScrollPosition, onScroll: (ScrollPosition) -> Unit, content: BrowserContent<T>, browserItem: @Composable (T) -> Unit) {
    // The grid's column count comes from gridColumns(size); the list ignores size.
    if(isAlbumGrid) {
        val gridState = rememberGridScrollPosition(scrollPosition) { position -> onScroll(position) }
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridColumns(size)),
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .nestedScroll(clearFocusOnScroll()),
            state = gridState
        ) {
            // Cells are indexed 0 until content.count, so count and get must describe the same
            // data.
            items(content.count) {
                browserItem(content[it])
            }
        }
    } else {
        val listState = rememberListScrollPosition(scrollPosition) { position -> onScroll(position) }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .nestedScroll(clearFocusOnScroll()),
            state = listState,
        ) {
            items(content.count) {
                browserItem(content[it])
            }
        }
    }
}
