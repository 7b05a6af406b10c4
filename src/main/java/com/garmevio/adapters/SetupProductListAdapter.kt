/*
 * Shows setup products in a RecyclerView list and reports taps through the callback given to the
 * constructor. Submitted lists are diffed with each item's own isTheSame and contentsTheSame, so
 * the item type decides identity and when a row is redrawn. For each row, onCreateViewHolder
 * inflates the item layout, and onBindViewHolder passes the item and callback to bind, which fills
 * in the image, name and status indicators.
 */
package com.garmevio.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmevio.ui.databinding.ItemSetupProductBinding
import org.koin.core.component.KoinComponent

/**
 *
 * Displays products / peripherals that can be used with the Focal app.
 *
 */
class SetupProductListAdapter<T : SetupProductListAdapter.SetupProduct>(private val onItemClick: (T) -> Unit) :
    ListAdapter<T, SetupProductListAdapter.ProductViewHolder<T>>(SetupProductDiffUtil()), KoinComponent {

    interface SetupProduct {
        val id : Any
        val name : String
        val image : Int
        val macAddress : String?
        val showMacAddress : Boolean
        val inPairingMode : Boolean
        val selected : Boolean
        fun isTheSame(other: SetupProduct): Boolean
        fun contentsTheSame(other: SetupProduct): Boolean
    }

    /**
     * Leaves identity to isTheSame, which decides which rows are kept or moved, and equality to
     * contentsTheSame, which decides whether a kept row is bound again.
     */
    private class SetupProductDiffUtil<T : SetupProduct> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.isTheSame(newItem)
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.contentsTheSame(newItem)
    }

    class ProductViewHolder<T : SetupProduct>(parent: ViewGroup): RecyclerView.ViewHolder(
        ItemSetupProductBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {

        fun bind(
            product: T,
            onItemClick: (T) -> Unit) {

            val binding = ItemSetupProductBinding.bind(itemView)
            with(binding) {
                productImage.setImageResource(product.image)
                if (product.showMacAddress) {
                    // For example, a name of Sensor with a macAddress of AA:BB is shown as Sensor
                    // (AA:BB).
                    productName.text = product.name + " (" + product.macAddress + ")"
                } else {
                    productName.text = product.name
                }
                pairing.visibility = if (product.inPairingMode) View.VISIBLE else View.GONE
                productConnecting.visibility = if (product.selected) View.VISIBLE else View.GONE
            }

            // The listener is set again on each bind, so a recycled row reports the product it was
            // last bound to.
            itemView.setOnClickListener {
                onItemClick(product)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder<T> =
        ProductViewHolder(parent)

    override fun onBindViewHolder(holder: ProductViewHolder<T>, position: Int) {
        holder.bind(getItem(position), onItemClick)
    }
}
