/*
 * Inflates the title row layout without attaching it to the parent, and looks up its text view
 * once. The adapter then sets the shown title through bindTo on each bind.
 */
package com.ralbenor.productsetup.ui.utilities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralbenor.productsetup.R

class SimpleTextViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
                R.layout.recyclerviewholder_title, parent, false
        )
) {
    private val textView: TextView = itemView.findViewById(R.id.textview_name)

    fun bindTo(title: String) {
        textView.text = title
    }
}
