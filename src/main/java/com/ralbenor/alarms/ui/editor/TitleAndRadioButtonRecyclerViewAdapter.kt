/*
 * Shows a single-choice list in a RecyclerView, where each row displays a Content item's title and
 * image plus a button that is checked only when the item's id equals the stored selection. Callers
 * supply rows with setContent and the chosen id with setSelectedContent, and each of these redraws
 * every row. Tapping a row only passes its id to the OnInteraction listener, so the check mark
 * moves only once the selection is set back through setSelectedContent.
 */
package com.ralbenor.alarms.ui.editor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralbenor.alarms.databinding.RecyclerviewItemTitleAndCheckboxBinding

class TitleAndRadioButtonRecyclerViewAdapter<T>(private val listener: OnInteraction<T>) : RecyclerView.Adapter<TitleAndRadioButtonRecyclerViewAdapter.ViewHolder>() {

    fun setContent(items : List<Content<T>>) {
        this.items = items
        notifyDataSetChanged()
    }
    /**
     * Ids are compared with equals, so an equal but distinct object still selects the matching
     * row.
     */
    fun setSelectedContent(content: T){
        currentlySelected = content
        notifyDataSetChanged()
    }
    interface Content<T>{
        val id : T
        val title : String

        fun setImage(image : ImageView)
    }
    interface OnInteraction<T>{
        fun onSelected( id : T)
    }
    private var items: List<Content<T>> = ArrayList()
    private var currentlySelected : T? = null
    class ViewHolder(binding: RecyclerviewItemTitleAndCheckboxBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding : RecyclerviewItemTitleAndCheckboxBinding = binding
        val title: TextView = binding.textviewRecyclerItemTitleAndCheckboxTitle
        val image: ImageView = binding.imageviewRecyclerItemTitleAndCheckbox
        val button: CompoundButton = binding.radiobuttonRecyclerItemTitleAndCheckboxChoice
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RecyclerviewItemTitleAndCheckboxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.button.isChecked = item.id == currentlySelected
        item.setImage(holder.image)
        // The click listener is replaced on every bind, so a recycled row reports the id of the
        // item it currently shows.
        holder.binding.root.setOnClickListener{ listener.onSelected(item.id) }
    }

}
