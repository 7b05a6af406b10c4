/*
 * Binds one radio results header row into a RadioSearchSectionHeading. Each bind resets the icon,
 * title, show button, collapse/expand state and no-results text, so a recycled holder shows the
 * new item's state.
 */
package com.ralbenor.search.ui.searchresults.tabs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.search.R

class SectionHeaderRadioViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.viewholder_radio_search_header, parent, false)
) {
    private val header = itemView.findViewById<RadioSearchSectionHeading>(R.id.searchsectionheading)

    fun bindTo(
        title: String,
        showNoResults: Boolean,
        enableExpandCollapse: Boolean,
        isExpanded: Boolean,
        onMoreClicked: (Boolean) -> Unit,
        onShowClicked: () -> Unit
    ) {
        header.setIcon(R.drawable.layer_radio_search_results)
        header.setTitle(title)
        // A show button left from an earlier bind is hidden; the adapter calls showShowButton
        // again when this item offers it.
        header.findViewById<View>(R.id.group_search_section_heading_show).visibility = View.GONE
        // With expand/collapse off, the listener is cleared and both groups are hidden. When it is
        // on, isExpanded is inverted because the heading stores a collapsed flag.
        header.enableCollapseExpand(enableExpandCollapse)
        if (enableExpandCollapse) {
            header.isCollapsed(!isExpanded)
            header.onMoreClicked {
                onMoreClicked(it)
            }
        }
        // The show callback is installed on every bind, even while the show button is hidden.
        header.onShowClicked {
            onShowClicked()
        }
        header.showNoResults(showNoResults)
    }

    /**
     * Must run after bindTo. If it ran first, bindTo would undo it by hiding the show group.
     */
    fun showShowButton() {
        header.showShowButton()
    }
}
