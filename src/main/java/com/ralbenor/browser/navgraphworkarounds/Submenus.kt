/*
 * Declares how a browser screen opens submenus and changes sort or filter state, in two styles.
 * Picking a favourite or preset context menu, opening the sort/filter menu, and setting a new sort
 * or filter mode are exposed as observable events. Full-screen context menus, preset position
 * pickers and the metadata editor are instead passed straight to a single listener, which must
 * first be registered through the matching set method.
 */
package com.ralbenor.browser.navgraphworkarounds

import android.view.View
import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent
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

interface Submenus {

    /**
     * Each pair carries the selected id or filter set together with the View that the menu should
     * be anchored to.
     */
    val selectFavouriteContextMenu: LifecycleAwareEvent<Pair<FavouriteId, View>>
    val selectPresetContextMenu: LifecycleAwareEvent<Pair<PresetId, View>>
    val showSortFilterMenu: LifecycleAwareEvent<Pair<SortFilterMenuDelegate.FavouriteSortFilters, View>>
    val sortMode: LifecycleAwareEvent<SortBy>
    val filterMode: LifecycleAwareEvent<FilterMode>

    fun onContextMenuSelected(favouriteId: FavouriteId, anchor: View)
    fun onContextMenuSelected(presetId: PresetId, anchor: View)
    fun onSortFilterMenuSelected(favouriteSortFilters: SortFilterMenuDelegate.FavouriteSortFilters, anchor: View)
    fun setSortMode(mode: SortBy)
    fun setFilterMode(mode: FilterMode)
    /**
     * Does not go through an event; the implementation hands the model and both callbacks to the
     * listener given to setOnShowFullscreenContextListener.
     */
    fun showFullScreenContextMenu(
        contextModel: ContextMenuModel,
        onOption: OnContextMenuOptionSelectedListener,
        onPlaylist: OnContextMenuPlaylistSelectedListener
    )

    fun setOnShowFullscreenContextListener(listener: ShowFullScreenContextListener)
    /**
     * A caller that leaves out onPresetDeclined gets a no-op decline callback; implementations
     * inherit this default and cannot restate it.
     */
    fun showSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        placeholderDrawable: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit = {},
        onPresetSelected: OnPresetSelectedListener
    )
    fun setOnShowSelectPresetPositionListener(listener: SelectPresetPositionListener)
    fun showMetadataEditor(albumId: AlbumId)
    fun setOnShowMetatdataEditor(listener: ShowMetadataEditorListener)
}
