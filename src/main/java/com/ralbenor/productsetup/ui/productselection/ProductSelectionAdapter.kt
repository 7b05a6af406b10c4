/*
 * Shows product rows in a RecyclerView and reports the identifier of a tapped row through
 * onSelected. Each submitted list is diffed: rows are matched by productId and redrawn only when
 * the title or type changes.
 */
package com.ralbenor.productsetup.ui.productselection

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.prirador.domain.entities.ids.ProductId

class ProductSelectionAdapter(private val onSelected: (ProductId) -> Unit) :
    ListAdapter<ProductListItem, ProductViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<ProductListItem>() {
            override fun areItemsTheSame(old: ProductListItem, item: ProductListItem): Boolean {
                return old.productId == item.productId
            }

            override fun areContentsTheSame(old: ProductListItem, item: ProductListItem): Boolean {
                // A row that keeps its id but gets a new title is the same item with changed
                // contents, so it is rebound in place and not removed and inserted.
                return old.title == item.title
                        && old.productType == item.productType
            }
        }
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        getItem(position)?.let { item ->
            holder.bindTo(item.title, item.productType)
            // A new listener is set on each bind because holders are reused for other items.
            holder.itemView.setOnClickListener {
                onSelected(item.productId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(parent)
    }
}
