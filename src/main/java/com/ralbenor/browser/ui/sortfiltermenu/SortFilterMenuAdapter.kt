/*
 * Lays out the sort-and-filter menu as one flat RecyclerView list: a title header, a sort heading,
 * the sort options, a filter heading, then the filter options, all read from one
 * SortFilterMenuContent. getItemViewType returns a layout resource id, and onCreateViewHolder uses
 * that id both to pick the holder class and to inflate the row. Option rows report picks through
 * the SortFilterMenuListener.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.sort.SortFilter
import com.ralbenor.contextmenu.R
import com.ralbenor.contextmenu.databinding.RecyclerviewItemContextMenuHeaderBinding

class SortFilterMenuAdapter(
    val resources: Resources,
    private val onUserInteraction: SortFilterMenuListener,
    private val menuContent: SortFilterMenuContent
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        // The view type is a layout resource id, so any type other than the header layout is
        // inflated directly as an option row.
        if (viewType == R.layout.recyclerview_item_context_menu_header) {
            vh = SortFilterMenuHeaderViewHolder(RecyclerviewItemContextMenuHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            vh = SortFilterMenuViewHolder(LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false))
        }
        return vh
    }

    override fun getItemCount(): Int {
        // The title header and the two section headings add 3 to the option counts, so 3 sorts and
        // 2 filters give 8 rows.
        return menuContent.options.filterSize() + menuContent.options.sortSize() + 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as SortFilterMenuHeaderViewHolder).apply{
                setImageResource(this@SortFilterMenuAdapter.menuContent.defaultImageResource)
                setImageURL(this@SortFilterMenuAdapter.menuContent.imageUrl)
                setTitle(this@SortFilterMenuAdapter.menuContent.title)
            }
        } else {
            (holder as SortFilterMenuViewHolder).apply {
                menuContent.options.run {
                    //Position adjusted for header
                    val adjustedPosition = position - 1
                    // With 3 sorts, position 1 is the sort heading, positions 2 to 4 are sort
                    // options 0 to 2, and position 5 is the filter heading.
                    if (adjustedPosition == 0)
                        showHeading(resources.getString(R.string.ui_str_nstream_sort_by_title))
                    else if (adjustedPosition - 1 < sortSize()) {
                        val sortBy = getSortOptionAt(adjustedPosition - 1)
                        showOption(
                            onUserInteraction,
                            SortFilter.Sort(sortBy),
                            menuContent.currentSort.sortBy == sortBy,
                            menuContent.currentSort.direction
                        )
                    } else if (adjustedPosition - 1 == sortSize())
                        showHeading(resources.getString(R.string.ui_str_nstream_tidal_filter_by_title))
                    else {
                        //Position adjusted for headers
                        val adjustedPositionForSort = adjustedPosition - (sortSize() + 2)
                        val filter = getFilterOptionAt(adjustedPositionForSort)
                        // A filter row is marked selected when it equals currentFilter, and it is
                        // also given the current sort direction.
                        showOption(onUserInteraction, SortFilter.Filter(filter), menuContent.currentFilter == filter, menuContent.currentSort.direction)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.recyclerview_item_context_menu_header
        } else {
            R.layout.recyclerview_item_context_menu
        }
    }
}
