/*
 * Inflates one product row for a RecyclerView and fills its icon and title. The two child views
 * are looked up once when the holder is built, so each rebind through bindTo only sets an image
 * and some text.
 */
package com.ralbenor.wifisetup.ui.productselection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.ProductType
import com.ralbenor.sharedui.products.ProductIcons
import com.ralbenor.wifisetup.R

internal
/**
 * Inflating with attachToRoot false gives the row the parent's layout params, while the
 * RecyclerView attaches the row itself.
 */
class ProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
	LayoutInflater.from(parent.context).inflate(
		R.layout.recyclerviewholder_product,
		parent,
		false
	)
) {
	private val imageView: ImageView = itemView.findViewById(R.id.imageview_product)
	private val textView: TextView = itemView.findViewById(R.id.textview_productname)

	fun bindTo(title: String, productType: ProductType) {
		imageView.setImageResource(ProductIcons.drawableResourceForProduct(productType))
		textView.text = title
	}

}
