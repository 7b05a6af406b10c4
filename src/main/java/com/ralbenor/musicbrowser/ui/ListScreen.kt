package com.ralbenor.musicbrowser.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.ralbenor.musicbrowser.viewmodels.BrowserViewModel
import com.ralbenor.musicbrowser.viewmodels.ListViewModel

/**
 * Composable function to display a list screen where the user can browse items and apply filters
 *
 * @param browserViewModel The ViewModel for the browser.
 * @param viewModel The ViewModel for the list screen.
 * @param browserItem The composable function to display each browser item.
 * @param onItemSelected The callback function to handle when a browser item is selected.
 * @param onBack Optional callback invoked when back is pressed; no back handler is installed when null.
 */
@Composable
internal fun <T : Any, M> ListScreen(
	browserViewModel: BrowserViewModel<M>,
	viewModel: ListViewModel<T>,
	browserItem: @Composable (T?, (T) -> Unit) -> Unit,
	onItemSelected: (T) -> Unit,
	onBack: (() -> Unit)? = null,
) {
	// Remembered per view model so the same bound reference is handed to the browser on each
	// recomposition instead of a new one.
	val setFilterText = remember(viewModel) { viewModel::setFilter }
	browserViewModel.setFilterText = setFilterText

	// Until the flows emit, the list renders as a medium-sized grid.
	val isGrid by browserViewModel.isGridFlow().collectAsStateWithLifecycle(initialValue = true)
	val size by browserViewModel.sizeFlow.collectAsStateWithLifecycle(initialValue = BrowserViewSize.MEDIUM)

	val pagingItems = viewModel.content.collectAsLazyPagingItems()
	val content = pagingItems.browserContent()

	// A back handler is installed only when a callback is given.
	onBack?.let { BackHandler(onBack = it) }

	if (content.noResults) {
		NoResults()
	} else {
		val scrollPosition = viewModel.scrollPosition
		// Keyed on the view model so the lambda stays stable; scroll position is stored in the
		// view model, not in composition state.
		val onScrollPositionChange = remember(viewModel) { { scroll: ScrollPosition -> viewModel.scrollPosition = scroll } }
		BrowserContent(isGrid, size, scrollPosition, onScrollPositionChange, content, { item -> browserItem(item, onItemSelected) })
	}
}
