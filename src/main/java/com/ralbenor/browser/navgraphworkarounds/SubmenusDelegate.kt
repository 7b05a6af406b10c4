/*
 * Implements Submenus by turning the menu and sort/filter calls into events posted on five
 * MutableLifecycleAwareEvent fields, which observers read through the Submenus property types. The
 * show methods keep no state of their own: each passes its arguments unchanged to one lateinit
 * listener. The host must therefore call the matching set method before any show call, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.ralbenor.browser.navgraphworkarounds

import android.view.View
import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.browser.ui.SortFilterMenuDelegate
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import java.net.URL

class SubmenusDelegate : Submenus {

    /**
     * These are declared with the mutable type so this class can post to them, while the interface
     * exposes them only as LifecycleAwareEvent.
     */
    override val selectFavouriteContextMenu = MutableLifecycleAwareEvent<Pair<FavouriteId, View>>()
    override val selectPresetContextMenu = MutableLifecycleAwareEvent<Pair<PresetId, View>>()
    override val showSortFilterMenu = MutableLifecycleAwareEvent<Pair<SortFilterMenuDelegate.FavouriteSortFilters, View>>()
    override val sortMode = MutableLifecycleAwareEvent<SortBy>()
    override val filterMode = MutableLifecycleAwareEvent<FilterMode>()

    /**
     * Both overloads put the id and its anchor View into a Pair; the id's type decides which of
     * the two events receives it.
     */
    override fun onContextMenuSelected(favouriteId: FavouriteId, anchor: View) {
        selectFavouriteContextMenu.postEvent(Pair(favouriteId, anchor))
    }

    override fun onContextMenuSelected(presetId: PresetId, anchor: View) {
        selectPresetContextMenu.postEvent(Pair(presetId, anchor))
    }

    override fun onSortFilterMenuSelected(favouriteSortFilters: SortFilterMenuDelegate.FavouriteSortFilters, anchor: View) {
        showSortFilterMenu.postEvent(Pair(favouriteSortFilters, anchor))
    }

    override fun setSortMode(mode: SortBy) {
        sortMode.postEvent(mode)
    }

    override fun setFilterMode(mode: FilterMode) {
        filterMode.postEvent(mode)
    }


    override fun showFullScreenContextMenu(
        contextModel: ContextMenuModel,
        onOption: OnContextMenuOptionSelectedListener,
        onPlaylist: OnContextMenuPlaylistSelectedListener
    ) {
        _fullScreenContextListener.onShowContextMenu(contextModel, onOption, onPlaylist)
    }


    /**
     * Only one listener is kept: calling setOnShowFullscreenContextListener again replaces the
     * earlier listener.
     */
    private lateinit var _fullScreenContextListener: ShowFullScreenContextListener

    override fun setOnShowFullscreenContextListener(listener: ShowFullScreenContextListener) {
        _fullScreenContextListener = listener
    }

    override fun showSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        placeholderDrawable: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit,
        onPresetSelected: OnPresetSelectedListener
    ) {
        // Passes onPresetDeclined through as given, so when the caller relied on the interface
        // default, the listener receives the empty lambda.
        _selectPresetPositionListener.onSelectPresetPosition(
            title,
            artworkURL,
            placeholderDrawable,
            confirmationRequired,
            onPresetDeclined,
            onPresetSelected
        )
    }

    /**
     * Like the other listener fields, this one is replaced on every set call and read with no
     * initialisation check.
     */
    private lateinit var _selectPresetPositionListener: SelectPresetPositionListener

    override fun setOnShowSelectPresetPositionListener(listener: SelectPresetPositionListener) {
        _selectPresetPositionListener = listener
    }

    override fun showMetadataEditor(albumId: AlbumId) {
        _showMetadataListener.onShowMetadataEditor(albumId)
    }

    /**
     * Must be set through setOnShowMetatdataEditor before showMetadataEditor runs, since that
     * method reads this field directly.
     */
    private lateinit var _showMetadataListener: ShowMetadataEditorListener

    override fun setOnShowMetatdataEditor(listener: ShowMetadataEditorListener) {
        _showMetadataListener =  listener
    }
}
