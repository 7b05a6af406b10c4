/*
 * A RecyclerView row holding a genre title and a checkbox. The row layout is inflated without
 * attaching, because RecyclerView adds the row itself, and bindTo fills it in for each position.
 */
package com.ralbenor.sharedui.filterbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.sharedui.R

internal class FilterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.recyclerviewholder_filter_item, parent, false)
) {

    private val title = itemView.findViewById<TextView>(R.id.title_recyclerviewholder_genre_filter)
    private val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox_recyclerviewholder_genre_filter)

    /**
     * The click listener is replaced on every bind, so a recycled holder toggles only the model it
     * was last bound to.
     */
    fun bindTo(title: String?, selected: Boolean, onClicked: View.OnClickListener) {
        this.title.text = title
        checkBox.isChecked = selected
        checkBox.setOnClickListener(onClicked)
    }

}
