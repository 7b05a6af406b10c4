/*
 * Shows the product's icon at the top of the firmware update screen. onCreateView inflates the
 * header layout, and onViewCreated looks up its ImageView. showProduct then maps a
 * NaimProductUpdate to a drawable resource through ProductIcons and displays it.
 */
package com.ralbenor.firmwareupdate.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.ralbenor.firmwareupdate.R
import com.ralbenor.sharedui.products.ProductIcons

class FirmwareUpdateHeaderFragment: Fragment() {

    private lateinit var productImage: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_firmware_update_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        productImage = view.findViewById(R.id.imageview_firmware_update_header_product)
    }

    /**
     * Call this only after onViewCreated; before that, reading the lateinit productImage throws
     * UninitializedPropertyAccessException.
     */
    fun showProduct(product: NaimProductUpdate) {
        productImage.setImageDrawable(ContextCompat.getDrawable(productImage.context, ProductIcons.drawableResourceForProduct(product)))
    }
}
