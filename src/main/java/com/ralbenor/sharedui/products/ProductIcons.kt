/*
 * Maps a product type to its drawable resource id, and resolves that id to a Drawable for display.
 * imageResourceForDeviceType goes through drawableResourceForProduct and
 * AppCompatResources.getDrawable. It returns a transparent ColorDrawable when the context is null
 * or the lookup yields null, so callers always receive a non-null Drawable. Overloads taking a
 * NaimProductUpdate first convert it with ProductType.fromUpdateProduct, so both kinds of input
 * share one table.
 */
package com.ralbenor.sharedui.products

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.ralbenor.sharedui.R

object ProductIcons {
    @JvmStatic
    fun imageResourceForDeviceType(productType: ProductType, context: Context?): Drawable {
        if (context == null) {
            return ColorDrawable(Color.TRANSPARENT)
        }
        return AppCompatResources.getDrawable(context,
            drawableResourceForProduct(productType)) ?: ColorDrawable(Color.TRANSPARENT)
    }

    @JvmStatic
    fun drawableResourceForProduct(productType: ProductType, variant: Int = 0): Int {
        return when (productType) {
            ProductType.SUPER_UNITI -> R.drawable.ui_product_icon__superuniti
            ProductType.NAC272 -> R.drawable.ui_product_icon__nac272
            ProductType.QUTE -> R.drawable.ui_product_icon__unitiqute
            ProductType.ND5XS -> R.drawable.ui_product_icon__nd5xs
            ProductType.ND5XS2 -> R.drawable.ui_product_icon__nd5xs2
            ProductType.ND555 -> if (variant == 1) R.drawable.ui_product_icon__nd555_variant else R.drawable.ui_product_icon__nd555
            ProductType.NDX2 -> R.drawable.ui_product_icon__ndx2
            // Several types share one icon: NDX and NDS here, and NET_APIA, UNITI and UNITI2
            // further down.
            ProductType.NDX, ProductType.NDS -> R.drawable.ui_product_icon__ndx
            ProductType.NAC172 -> R.drawable.ui_product_icon__nac172
            ProductType.UNITI_LITE -> R.drawable.ui_product_icon__unitilite
            ProductType.MUSO -> R.drawable.ui_product_icon__muso
            ProductType.MUSO2 -> R.drawable.ui_product_icon__muso2
            ProductType.MUSO_MINI -> R.drawable.ui_product_icon__muso_mini
            ProductType.MUSO_QB2 -> R.drawable.ui_product_icon__muso_mini2
            ProductType.CORE -> R.drawable.ui_product_icon__core
            ProductType.ATOM -> R.drawable.ui_product_icon__atom
            ProductType.ATOM_HEADPHONE -> R.drawable.ui_product_icon__atomhe
            ProductType.NOVA -> R.drawable.ui_product_icon__nova
            ProductType.NOVA_PE -> R.drawable.ui_product_icon__nova_pe
            ProductType.STAR -> R.drawable.ui_product_icon__star
            ProductType.NSC222 -> R.drawable.ui_product_icon__nsc222
            ProductType.NSS333 -> R.drawable.ui_product_icon__nss333
            ProductType.UNITI_CI -> R.drawable.ui_product_icon__ci_amp
            ProductType.DIVA -> R.drawable.ui_product_icon__diva
            ProductType.NET_APIA, ProductType.UNITI, ProductType.UNITI2 -> R.drawable.ui_product_icon__uniti
            else -> R.drawable.ui_product_icon__placeholder
        }
    }

    @JvmStatic
    fun drawableResourceForProduct(product: NaimProductUpdate, variant: Int = 0): Int {
        return drawableResourceForProduct(ProductType.fromUpdateProduct(product), variant)
    }

    @JvmStatic
    fun drawableResourceForProduct(productType: ProductType): Int = drawableResourceForProduct(productType, 0)

    @JvmStatic
    fun drawableResourceForProduct(product: NaimProductUpdate): Int = drawableResourceForProduct(product, 0)
}
