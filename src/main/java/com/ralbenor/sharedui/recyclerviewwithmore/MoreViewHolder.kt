/*
 * Holds the "more" cell, inflating the grid or linear layout according to isGrid without attaching
 * it to parent, as RecyclerView requires of holder views.
 */
package com.ralbenor.sharedui.recyclerviewwithmore

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralbenor.sharedui.R

class MoreViewHolder(parent: ViewGroup, isGrid: Boolean) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(if (isGrid) R.layout.component_more_grid else R.layout.component_more_linear,
        parent,
        false)
)
