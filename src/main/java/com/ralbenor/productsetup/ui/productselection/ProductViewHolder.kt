/*
 * Holds one product row inflated with the parent's context. It looks up its image and text views
 * once, and every bindTo call overwrites both.
 */
package com.ralbenor.productsetup.ui.productselection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.R
import com.ralbenor.sharedui.products.ProductIcons

class ProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.recyclerviewholder_product, parent, false)
) {
    private val imageView: ImageView = itemView.findViewById(R.id.imageview_product)
    private val textView: TextView = itemView.findViewById(R.id.textview_productname)

    fun bindTo(title: String, productType: ProductType) {
        // The icon is chosen by product type, not title, so products of the same type share one
        // image.
        val imageRes = ProductIcons.drawableResourceForProduct(productType)
        imageView.setImageResource(imageRes)
        textView.text = title
    }
}
