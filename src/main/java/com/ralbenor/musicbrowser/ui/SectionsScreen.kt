/*
 * Shows the sections from the sections view model as a no-results message, a fixed-column grid or
 * a single list, depending on flows from the browser view model. Scroll position is read from and
 * written back to viewModel.scrollPosition. With more than one section, each non-empty section
 * gets a clickable header and a capped number of items; a lone section shows all its items and no
 * header.
 */
package com.ralbenor.musicbrowser.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.ralbenor.musicbrowser.viewmodels.BrowserViewModel
import com.ralbenor.musicbrowser.viewmodels.SectionsViewModel
import com.ralbenor.shareduicompose.presentation.utils.gridColumns

@Composable
internal fun <T, M> SectionsScreen(
    browserViewModel: BrowserViewModel<M>,
    viewModel: SectionsViewModel<T>,
    browserItem: @Composable (T, onClick: (T) -> Unit) -> Unit,
    onItemSelected: (T) -> Unit,
    onMoreSelected: (id: String, title: Int) -> Unit,
    onBack: (() -> Unit)? = null,
) {
    // Reassigned on every recomposition, so filter text from the browser view model is forwarded
    // to the current sections view model.
    browserViewModel.setFilterText = {
        viewModel.setFilter(it)
    }
    // Until the flows emit, the screen starts in grid mode at medium size.
    val isGrid by browserViewModel.isGridFlow()
        .collectAsStateWithLifecycle(initialValue = true)
    val size by browserViewModel.sizeFlow
        .collectAsStateWithLifecycle(initialValue = BrowserViewSize.MEDIUM)

    val sections by viewModel.sections.collectAsStateWithLifecycle(initialValue = emptyList())

    // The back handler is registered only when onBack is given.
    onBack?.let { BackHandler(onBack = it) }

    val gridColumns = gridColumns(size)
    // maximum number of items shown per section when there is more than one section
    val gridItemsTotal = 8
    // Ceiling division gives the rows needed to hold eight items: with 3 columns, (8 + 2) / 3 = 3
    // rows.
    val numberOfRows = (gridItemsTotal + gridColumns - 1) / gridColumns
    // An empty section list does not count as no results; it falls through to the grid or list,
    // which then draws nothing.
    if (sections.isNotEmpty() && sections.all { it.content.browserContent().noResults }) {
        NoResults()
    } else if (isGrid) {
        val gridState =
            rememberGridScrollPosition(scrollPosition = viewModel.scrollPosition) { viewModel.scrollPosition = it }

        LazyVerticalGrid(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .nestedScroll(clearFocusOnScroll()),
            state = gridState,
            columns = GridCells.Fixed(gridColumns),
        ) {
            sections.forEach { section ->

                if (section.content.items.isNotEmpty()) {
                    if (sections.size > 1) {
                        // The header spans the whole row, so the section's items start on a fresh
                        // line below it.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            SectionHeader(section.icon, section.title) {
                                onMoreSelected(section.id, section.title)
                            }
                        }
                    }

                    // The grid cap fills whole rows and can exceed eight: 3 columns by 3 rows
                    // allows 9 items, while 4 columns by 2 rows allows 8. It never exceeds the
                    // section's item count.
                    items(
                        count = if (sections.size > 1) {
                            (gridColumns * numberOfRows).coerceAtMost(section.content.items.size)
                        } else {
                            section.content.items.size
                        }
                    ) { index ->
                        browserItem(section.content.items[index], onItemSelected)
                    }
                }
            }
        }
    } else {
        // List mode shares the same scrollPosition field as grid mode.
        val listState = rememberListScrollPosition(scrollPosition = viewModel.scrollPosition) {
            viewModel.scrollPosition = it
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .nestedScroll(clearFocusOnScroll()),
            state = listState,
        ) {
            sections.forEach { section ->
                if (section.content.items.isNotEmpty()) {
                    if (sections.size > 1) {
                        item {
                            SectionHeader(section.icon, section.title) {
                                onMoreSelected(section.id, section.title)
                            }
                        }
                    }

                    items(
                        count = if (sections.size > 1) {
                            // The list has no columns, so it caps each section at eight items
                            // directly.
                            gridItemsTotal.coerceAtMost(section.content.items.size)
                        } else {
                            section.content.items.size
                        }
                    ) { index ->
                        browserItem(section.content.items[index], onItemSelected)
                    }
                }
            }
        }
    }
}
