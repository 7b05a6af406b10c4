/*
 * Recycler view row that shows one input source's icon and title; its views come from the
 * generated binding, and the public constructor inflates the row layout against its parent.
 */
package com.ralbenor.homescreensettings.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirador.domain.entities.inputsources.InputSourceAssets
import com.ralbenor.homescreensettings.databinding.ViewholderSourceBinding

class SourceViewHolder private constructor(
    binding: ViewholderSourceBinding
): RecyclerView.ViewHolder(binding.root) {

    private val imageView: ImageView = binding.imageviewSource
    private val textView: TextView = binding.textviewSource

    /**
     * attachToRoot is false because the RecyclerView adds the row to the parent itself.
     */
    constructor(parent: ViewGroup): this(
        ViewholderSourceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * Rows are reused, so both views are overwritten on every bind.
     */
    fun bindTo(source: InputSourceAssets) {

        imageView.setImageResource(source.drawable)
        textView.text = source.title
    }
}
