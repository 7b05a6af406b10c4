/*
 * Wraps the square summary layout, hands rendering to its SummaryElement and keeps the bound
 * item's id for getId.
 */
package com.ralbenor.sharedui.summarylist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.Summary

class SummaryViewHolder<T>(parent: ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
    R.layout.recyclerviewholder_summary_square,
    parent,
    false)) {

    private val summary: SummaryElement = itemView.findViewById(R.id.summaryelement_summary)
    private var contentId: T? = null

    fun getId(): T? = contentId

    /**
     * Null content changes neither the view nor contentId, so getId returns null until a non-null
     * summary is first bound.
     */
    fun bindTo(content: Summary<T>?, coroutineScope: LifecycleCoroutineScope) {
        content?.let {
            summary.setContent(it, coroutineScope)
            contentId = it.id
        }
    }
}
