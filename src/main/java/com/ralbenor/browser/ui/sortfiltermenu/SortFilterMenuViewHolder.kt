/*
 * Binds one row of the menu list, either a selectable sort or filter option or a non-clickable
 * heading. Holders are reused, so both bind methods clear the image first; otherwise an arrow from
 * an earlier row would carry over. A tap on an option closes the menu through the listener and
 * then reports the chosen sort or filter.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortFilter
import com.ralbenor.browser.R

class SortFilterMenuViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val text = view.findViewById<TextView>(R.id.textview_recyclerview_item_context_menu)
    private val image = view.findViewById<ImageView>(R.id.imageview_recyclerview_item_context_icon)
    fun showOption(interactionListener: SortFilterMenuListener, option: SortFilter, isSelected: Boolean, currentSortDirection: SortDirection) {

        image.setImageDrawable(null)
        text.text = when (option) {
            is SortFilter.Filter -> getFilterText(option.filter, view.context, isSelected)
            is SortFilter.Sort -> {
                // The arrow image is set only for the selected sort and is cleared above for
                // other rows.
                if (isSelected) {
                    if (currentSortDirection == SortDirection.ASCEND) {
                        image.setImageResource(R.drawable.layerlist_sort_arrow_up)
                    } else {
                        image.setImageResource(R.drawable.layerlist_sort_arrow_down)
                    }
                }
                getSortText(option.sort, view.context, isSelected)
            }
        }
        text.visibility = View.VISIBLE
        // onClose runs before the selection callback on the same tap. The listener is replaced on
        // every bind, so it always reports this row's option.
        view.setOnClickListener {
            interactionListener.onClose()
            when (option) {
                is SortFilter.Filter -> interactionListener.onFilterSelected(option.filter)
                is SortFilter.Sort -> interactionListener.onSortSelected(option.sort)
            }
        }
        view.isClickable = true
    }

    fun showHeading(headingText: String) {
        val sortByTxtSpannable: Spannable = SpannableString(headingText)
        // The heading is tinted with colorPrimaryVariant, resolved from this view's theme, the
        // same attribute the popup menu uses for its headings.
        val colorPrimary = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
        val foregroundColorSpan = ForegroundColorSpan(colorPrimary)
        sortByTxtSpannable.setSpan(foregroundColorSpan, 0, sortByTxtSpannable.length, 0)

        image.setImageDrawable(null)
        text.text = sortByTxtSpannable
        // Marking the row as not clickable stops taps on a heading from firing a click listener
        // left over from an earlier option bind.
        view.isClickable = false
    }

}
