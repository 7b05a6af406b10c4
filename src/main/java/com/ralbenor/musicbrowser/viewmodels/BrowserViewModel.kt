/*
 * Holds the navigation state of a music browser screen: the current title and filter text, a stack
 * of earlier title and filter pairs, and the sort options for a menu. Moving deeper calls push,
 * going back calls pop to restore the previous title and filter, and clear resets to a root title.
 * Grid or list mode and a size for each mode live in persistent preferences, which are read and
 * written through an injected use-case object and exposed as flows.
 */
package com.ralbenor.musicbrowser.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BrowserViewSizePreference
import com.ralbenor.musicbrowser.domain.MenuItem
import com.ralbenor.musicbrowser.ui.Title
import com.ralbenor.shareduicompose.presentation.utils.nextBrowserViewSize
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BrowserViewModel<M>(
    title: Title
) : ViewModel(), KoinComponent {
    /**
     * Koin injects this lazily on first access, but sizeFlow and tapForOptionsFlow are built
     * during construction, so the lookup happens as soon as the object is created.
     */
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()

    /**
     * The last entry is the most recent level; push appends to it and pop takes from the end.
     */
    private val stack = mutableListOf<StackItem>()

    val titleFlow = MutableStateFlow(title)

    val filterFlow = MutableStateFlow("")
    /**
     * This does nothing until assigned, so setFilter still updates filterFlow even when no screen
     * has hooked in.
     */
    var setFilterText: (String) -> Unit = {}

    fun setFilter(filter: String) {
        filterFlow.value = filter
        setFilterText(filter)
    }

    val sortOptionsFlow = MutableStateFlow<List<MenuItem<M>>>(emptyList())
    /**
     * This class never calls it; it stays a no-op until assigned.
     */
    var setSortOption: (MenuItem<M>) -> Unit = {}
    fun setSortOptions(sortOptions: List<MenuItem<M>>) {
        sortOptionsFlow.value = sortOptions
    }

    /**
     * Null values are dropped, so collectors see nothing until the grid preference holds a value.
     */
    fun isGridFlow() = persistentStoreUseCases.observePreference(BooleanPreference.BROWSER_IS_GRID).asFlow().filterNotNull()

    fun setGrid() = setIsGrid(true)
    fun setList() = setIsGrid(false)

    // Choosing the mode that is already active cycles that mode's view size instead.
    private fun setIsGrid(isGrid: Boolean) {
        // For example, calling setGrid while already in grid mode advances the grid size, while
        // calling setList from grid mode only clears the flag and leaves the list size as stored.
        if (persistentStoreUseCases.get(BooleanPreference.BROWSER_IS_GRID) == isGrid) {
            val preference = if (isGrid) {
                BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID
            } else {
                BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
            }
            // run passes the stored size in as this, so the next size is derived from the current
            // one.
            persistentStoreUseCases.get(preference).run {
                persistentStoreUseCases.set(preference, nextBrowserViewSize(this))
            }

        } else {
            persistentStoreUseCases.set(BooleanPreference.BROWSER_IS_GRID, isGrid)
        }
    }

    /**
     * A null grid flag counts as list mode, and combine emits only after all three preferences
     * have emitted once; null sizes are then skipped.
     */
    val sizeFlow = combine(
        persistentStoreUseCases.observePreference(BooleanPreference.BROWSER_IS_GRID).asFlow(),
        persistentStoreUseCases.observePreference(BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID).asFlow(),
        persistentStoreUseCases.observePreference(BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST).asFlow()
    ) { isGrid, gridSize, listSize ->
        if (isGrid == true) gridSize else listSize
    }.filterNotNull()

    /**
     * Unlike isGridFlow, this flow is not null-filtered and may emit null.
     */
    val tapForOptionsFlow = persistentStoreUseCases.observePreference(BooleanPreference.TAP_TRACK_FOR_OPTIONS).asFlow()

    /**
     * The current title and filter are saved before being replaced, and the new level starts with
     * an empty filter.
     */
    fun push(title: Title) {
        stack.add(StackItem(titleFlow.value, filterFlow.value))
        titleFlow.value = title
        filterFlow.value = ""
    }

    fun pop() {
        // removeLast throws on an empty stack, so every pop needs an earlier push that has not
        // been popped or cleared.
        val item = stack.removeLast()
        titleFlow.value = item.title
        filterFlow.value = item.filter
    }

    fun clear(title: Title) {
        stack.clear()
        titleFlow.value = title
        filterFlow.value = ""
    }

    private data class StackItem(
        val title: Title,
        val filter: String
    )

    companion object {
        /**
         * M exists only as a type argument and is not used when building the view model.
         */
        fun <M> Factory(
            title: Title
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    BrowserViewModel<M>(
                        title
                    )
                }
            }
        }
    }
}
