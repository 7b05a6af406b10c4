/*
 * Binds a generic search section header: first the icon and title, then the collapse/expand state
 * and the tap callback when the section allows it.
 */
package com.ralbenor.search.ui.searchresults.tabs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.search.R

class SectionHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.viewholder_search_header, parent, false)
) {
    private val header = itemView.findViewById<SearchSectionHeading>(R.id.searchsectionheading)

    fun bindTo(
        title: String,
        icon: Int,
        enableExpandCollapse: Boolean,
        isExpanded: Boolean,
        onMoreClicked: (Boolean) -> Unit
    ) {
        header.setIcon(icon)
        header.setTitle(title)
        header.enableCollapseExpand(enableExpandCollapse)
        // isExpanded is inverted because the heading tracks a collapsed flag. When the control is
        // disabled, enableCollapseExpand has already cleared the listener and hidden both groups.
        if (enableExpandCollapse) {
            header.isCollapsed(!isExpanded)
            header.onMoreClicked {
                onMoreClicked(it)
            }
        }
    }
}
