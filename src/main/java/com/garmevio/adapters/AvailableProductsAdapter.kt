/*
 * Shows FocalProductId values in a RecyclerView, each row displaying the device name and passing
 * taps to the supplied listener. When a new list is submitted, rows are matched by device address
 * and compared by equality, so only rows whose product changed are rebound.
 */
package com.garmevio.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmevio.ui.databinding.ItemAvailableProductBinding
import com.prirador.domain.entities.focal.FocalProductId

class AvailableProductsAdapter(
    private val availableProductItemClickListener: AvailableProductItemClickListener
) : ListAdapter<FocalProductId, AvailableProductsAdapter.AvailableProductsViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Two entries count as the same row when their device addresses match; areContentsTheSame
         * then uses FocalProductId equality to decide whether that row must be rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FocalProductId>() {
            override fun areItemsTheSame(
                old: FocalProductId,
                new: FocalProductId
            ): Boolean = old.deviceAddress == new.deviceAddress

            override fun areContentsTheSame(
                old: FocalProductId,
                new: FocalProductId
            ): Boolean = old == new
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailableProductsViewHolder =
        AvailableProductsViewHolder.from(parent)

    override fun onBindViewHolder(holder: AvailableProductsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set on every bind so it captures the item now at this position; a
        // recycled holder has its previous listener replaced.
        holder.itemView.setOnClickListener {
            availableProductItemClickListener.onItemClick(item)
        }
    }

    class AvailableProductsViewHolder(private val binding: ItemAvailableProductBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        fun bind(item: FocalProductId) {
            binding.deviceName.text = item.deviceName
        }

        companion object {
            /**
             * attachToRoot is false because RecyclerView attaches the row view itself.
             */
            fun from(parent: ViewGroup) =
                AvailableProductsViewHolder(
                    ItemAvailableProductBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
        }
    }
}
