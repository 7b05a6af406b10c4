/*
 * Shows a pager view model's lists as swipeable pages under a row of tabs, and connects the shared
 * browser view model's filter, sort and layout settings to it. On every recomposition, PagerScreen
 * gives the browser view model callbacks that forward filter text and sort choices to the pager
 * view model. It also pushes the pager's current sort options into the browser view model. Each
 * page is built from either a plain flow or a paging flow, turned into BrowserContent, and drawn
 * as a grid or list, or as a no-results view. The current page is reported back to the view model,
 * and tapping a tab animates to that page.
 */
package com.ralbenor.musicbrowser.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.ralbenor.musicbrowser.domain.MenuItem
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.viewmodels.BrowserViewModel
import com.ralbenor.musicbrowser.viewmodels.PagerViewModel
import kotlinx.coroutines.launch

@Composable
fun <T : Any, M> PagerScreen(
    browserViewModel: BrowserViewModel<M>,
    viewModel: PagerViewModel<T, M>,
    browserItem: @Composable (value: T?, onItemSelected: (T) -> Unit) -> Unit,
    onItemSelected: (T) -> Unit,
    onBack: (() -> Unit)? = null,
) {

    // The lambda is remembered per view model, so the same instance is reused across
    // recompositions; it is reassigned on every recomposition, so filter text goes to the view
    // model this screen was last composed with.
    val setFilterText = remember(viewModel) { { s: String -> viewModel.setFilter(s) } }
    browserViewModel.setFilterText = setFilterText
    // Grid layout and medium size are used until these flows emit.
    val isGrid by browserViewModel.isGridFlow().collectAsStateWithLifecycle(true)
    val size by browserViewModel.sizeFlow.collectAsStateWithLifecycle(BrowserViewSize.MEDIUM)
    val sorts by viewModel.sortOptions.collectAsStateWithLifecycle(emptyList())
    browserViewModel.setSortOptions(sorts)
    val setSortOption = remember(viewModel) { { s: MenuItem<M> -> viewModel.setSortOption(s) } }
    browserViewModel.setSortOption = setSortOption
    val titles = viewModel.titles

    onBack?.also { BackHandler(onBack = it) }

    val pagingFlow = viewModel.pagingFlow ?: viewModel.browserFlow
    // The page count follows the paging flows when they are set, and the plain flows otherwise;
    // with neither, the pager has zero pages.
    val pagerState = rememberPagerState(pageCount = { pagingFlow?.size ?: 0 })
    // update view model with current page
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the first page and then each change of currentPage, so setPage runs
        // once at start and again whenever the page changes.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            viewModel.setPage(page)
        }
    }
    val coroutineScope = rememberCoroutineScope()
    val scrollToPage = remember(coroutineScope, pagerState) {
        { page: Int ->
            coroutineScope.launch { pagerState.animateScrollToPage(page) }
        }
    }
    val selectedTabIndex = pagerState.currentPage

    Column(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {
        TabRow(selectedTabIndex = selectedTabIndex) {
            // Each title is a string resource id, resolved by stringResource when the tab is
            // composed.
            titles.forEachIndexed { index, title ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { scrollToPage(index) },
                ) {
                   PageTitle(stringResource(title))
                }
            }
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { index ->
            var browserContent: BrowserContent<T?>? = viewModel.browserFlow?.let {
                // Plain flows are checked first, and each page shows an empty MusicBrowserList
                // until its flow emits.
                val state by it[index].collectAsStateWithLifecycle(MusicBrowserList())
                state.browserContent()
            }
            // The paging flow for this index is used only when no plain flows are set.
            browserContent = browserContent ?: viewModel.pagingFlow?.let {
                it[index].collectAsLazyPagingItems().browserContent()
            }
            // Nothing is drawn when neither flow list is set, and empty content shows NoResults.
            // Every page reads and writes the same scrollPosition on the view model.
            browserContent?.apply {
                if (noResults)
                    NoResults()
                else
                    BrowserContent(
                        isGrid,
                        size,
                        viewModel.scrollPosition,
                        { viewModel.scrollPosition = it },
                        this,
                        { browserItem(it, onItemSelected) },
                    )
            }
        }
    }
}

@Composable
fun PageTitle(text: String) {
    // Tab labels use the small label style with 16dp padding on all sides.
    Text(text = text, modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.labelSmall)
}
