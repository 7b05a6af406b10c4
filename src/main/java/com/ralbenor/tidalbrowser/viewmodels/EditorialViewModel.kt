/*
 * Supplies a paged, filterable list of Tidal editorial entries to a list screen. The use cases are
 * injected through Koin. The pager's loader fetches the whole genre or mood list in one call and
 * wraps it as a single MusicBrowserList. content caches the pager's flow in viewModelScope, and
 * setFilter replaces the pager's filter. Factory builds one instance per editorial type.
 */
package com.ralbenor.tidalbrowser.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.ui.ScrollPosition
import com.ralbenor.musicbrowser.viewmodels.BrowserPager
import com.ralbenor.musicbrowser.viewmodels.ListViewModel
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalEditorial
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditorialViewModel(
    type: TidalEditorialTypes
) : ViewModel(), ListViewModel<MusicBrowserTidalEditorial>, KoinComponent {

    private val tidalBrowserUseCases: TidalBrowserUseCases by inject()

    /**
     * Each list is wrapped with its own size as the total count, so all entries arrive as one
     * complete load.
     */
    private val page =
        BrowserPager<MusicBrowserTidalEditorial> {
            // Only GENRES and MOODS load anything; every other type, and a null result from the
            // use case, gives null.
            when (type) {
                TidalEditorialTypes.GENRES ->
                    tidalBrowserUseCases.genres()?.let { MusicBrowserList<MusicBrowserTidalEditorial>(it.size, it) }

                TidalEditorialTypes.MOODS ->
                    tidalBrowserUseCases.moods()?.let { MusicBrowserList<MusicBrowserTidalEditorial>(it.size, it) }

                else -> {
                    null
                }
            }
        }

    override var scrollPosition: ScrollPosition = ScrollPosition(0,0)

    /**
     * cachedIn keeps loaded pages for the life of viewModelScope, so a new collector reuses them
     * instead of loading again.
     */
    override val content: Flow<PagingData<MusicBrowserTidalEditorial>> = page.flow.cachedIn(viewModelScope)

    override fun setFilter(filter: String) {
        // The installed lambda calls filter with the given text on each value the pager passes it;
        // what counts as a match is set by that filter method.
        page.setFilter {
            it.filter(filter)
        }
    }

    companion object {
        fun Factory(editorialType: TidalEditorialTypes) = viewModelFactory {
            // The type is fixed at creation, so showing a different editorial type needs a new
            // instance from this factory.
            initializer { EditorialViewModel(type = editorialType) }
        }
    }
}
