/*
 * Inflates one row layout per holder and looks up its text view once in the constructor, so bindTo
 * only sets the text when a holder is reused.
 */
package com.ralbenor.wifisetup.ui.legacyrename

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralbenor.wifisetup.R

class NameViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater
        .from(parent.context)
        .inflate(R.layout.recyclerviewholder_name, parent, false)
) {
    private val textView: TextView = itemView.findViewById(R.id.textview_name)

    fun bindTo(title: String) {
        textView.text = title
    }
}
