/*
 * Lists detected NaimWifiTarget entries as ProductViewHolder rows. Each row shows the SSID cut
 * down to a product name (e.g. 'AV5 Phase II-Setup' becomes 'AV5 Phase II') plus its product type,
 * and a tapped row is reported through onSelected.
 */
package com.ralbenor.wifisetup.ui.productselection

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralbenor.productsetup.ui.productselection.ProductViewHolder
import com.ralbenor.wifisetup.model.NaimWifiTarget
import com.ralbenor.wifisetup.ui.utilities.getProductNameForSsid

internal class ProductSelectionAdapter(
    private val onSelected: (NaimWifiTarget) -> Unit,
) : ListAdapter<NaimWifiTarget, ProductViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NaimWifiTarget>() {
            // Rows are keyed by SSID, so a new list holding the same SSID updates that row rather
            // than replacing it.
            override fun areItemsTheSame(old: NaimWifiTarget, new: NaimWifiTarget): Boolean {
                return old.ssid == new.ssid
            }

            // Only productType and ssid are compared, so a change in any other field does not
            // rebind the row.
            override fun areContentsTheSame(old: NaimWifiTarget, new: NaimWifiTarget): Boolean {
                return old.productType == new.productType
                    && old.ssid == new.ssid
            }
        }
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        getItem(position)?.let { product ->
            holder.bindTo(getProductNameForSsid(product.ssid), product.productType)
            // The listener is set again on every bind, so a recycled holder reports the target now
            // bound to it.
            holder.itemView.setOnClickListener { onSelected(product) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(parent)
    }
}
