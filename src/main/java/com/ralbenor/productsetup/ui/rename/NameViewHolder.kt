/*
 * Holds one row of the name list, inflating the title row layout and showing a given string in it.
 */
package com.ralbenor.productsetup.ui.rename

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.productsetup.R

/**
 * Inflated without attaching, since RecyclerView attaches rows itself.
 */
class NameViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerviewholder_title, parent, false)) {

    private val textView: TextView = itemView.findViewById(R.id.textview_name)

    fun bindTo(title: String) {
        textView.setText(title)
    }
}
