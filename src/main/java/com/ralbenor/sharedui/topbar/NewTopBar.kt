/*
 * Top bar view that wraps a Toolbar and a logo image, set up at construction from the XML title
 * and showNavigation attributes. Callers can later change the title, the navigation icon and its
 * click handler, or pick a logo drawable from a product or update value. The logo appears only
 * while the title is blank, so the bar shows either text or the logo.
 */
package com.ralbenor.sharedui.topbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.ralbenor.sharedui.R

class NewTopBar : ConstraintLayout {
    private val toolbar: Toolbar
    private val logo: ImageView
    /**
     * Holds the navigation icon from the inflated layout so that showNavigation(true) can restore
     * it after it has been cleared.
     */
    private val navigation: Drawable?

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.component_new_top_bar, this, true)

        toolbar = view.findViewById(R.id.toolbar)
        logo = view.findViewById(R.id.logo)
        navigation = toolbar.navigationIcon
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.NewTopBar, 0, 0)

        try {
            setTitle(attributes.getString(R.styleable.NewTopBar_title) ?: "")

            // The attribute defaults to true, so navigation is only changed when the attribute is
            // explicitly set to false.
            if (!attributes.getBoolean(R.styleable.NewTopBar_showNavigation, true))
                showNavigation(false)
        } finally {
            attributes.recycle()
        }


    }

    fun setTitle(title: String) {
        toolbar.title = title
        // A blank title shows the logo instead. For example, a missing title attribute becomes ""
        // and the logo appears, while "Settings" hides it.
        logo.visibility = if (title.isBlank()) View.VISIBLE else View.GONE

        invalidate()
        requestLayout()
    }

    fun showNavigation(show: Boolean) {
        if (!show) {
            toolbar.navigationIcon = null
        } else {
            toolbar.navigationIcon = navigation
        }
    }

    fun onNavigationPressed(onClickListener: OnClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener)
    }

    /**
     * Replaces the toolbar icon but not the saved navigation field, so a later
     * showNavigation(true) restores the layout's icon rather than this one.
     */
    fun onNavigationPressed(navigationIconResource: Int, onClickListener: OnClickListener) {
        toolbar.setNavigationIcon(navigationIconResource)
        onNavigationPressed(onClickListener)
    }

    fun setLogoResource(imageResource: Int) {
        logo.setImageResource(imageResource)
    }

    fun setLogoForProductType(productType: ProductType) {
        logo.setImageResource(getResourceForProductType(productType))
    }

    fun setLogoForUpdateType(update: NaimProductUpdate) {
        logo.setImageResource(getResourceForUpdateType(update))
    }


    private companion object {
        /**
         * One enum value maps to the white alternative logo, and every other value falls back to
         * the default logo.
         */
        fun getResourceForProductType(productType: ProductType): Int = when (productType){
            ProductType.DIVA -> R.drawable.ic_focal_logo_white

            else -> R.drawable.ic_naim_logo
        }

        fun getResourceForUpdateType(update: NaimProductUpdate): Int = when (update) {
            NaimProductUpdate.DIVA -> R.drawable.ic_focal_logo_white

            else -> R.drawable.ic_naim_logo
        }
    }
}
