/*
 * Contract for opening a sort/filter menu anchored to a view for a favourite category.
 */
package com.ralbenor.browser.ui

import android.view.View
import com.prirador.domain.entities.sort.ActiveListSortFilters
import com.ralbenor.browser.FavouriteCategory
import java.net.URL

interface SortFilterMenuDelegate {

    interface FavouriteSortFilters {
        val category: FavouriteCategory
        val image: URL?
        val sortFilters: ActiveListSortFilters
    }

    fun open(sortFilters : FavouriteSortFilters, anchor: View)

}
