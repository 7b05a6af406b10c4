/*
 * A ConstraintLayout that renders one Summary: title, subtitle, a QuarterImage thumbnail, hi-res,
 * max and explicit badges, and a provider logo. init inflates the layout into this view and caches
 * the child views once, so setContent can be called again for each new summary. Each call sets the
 * visibility of every badge and of the logo, so nothing shown for an earlier summary stays
 * visible.
 */
package com.ralbenor.sharedui.summarylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope

import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.Summary
import com.ralbenor.sharedui.image.ProviderImage
import com.ralbenor.sharedui.image.QuarterImage

class SummaryElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val thumbnail: QuarterImage
    private val title: TextView
    private val subtitle: TextView
    private val hiresStreamable: ImageView
    private val maxStreamable: ImageView
    private val providerLogo: ImageView
    private val explicitLyrics: ImageView

    init {
        // attachToRoot is true, so inflate returns this element itself and findViewById searches
        // its new children.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.component_media_item_grid,
            this,
            true
        )
        thumbnail = view.findViewById(R.id.quarterimage_thumbnail)
        title = view.findViewById(R.id.textview_title)
        subtitle = view.findViewById(R.id.textview_subtitle)
        hiresStreamable = view.findViewById(R.id.imageview_hires)
        maxStreamable = view.findViewById(R.id.imageview_max)
        providerLogo = view.findViewById(R.id.imageview_provider)
        explicitLyrics = view.findViewById(R.id.imageview_explicit)
    }

    fun <T> setContent(summary: Summary<T>, coroutineScope: LifecycleCoroutineScope) {
        title.text = summary.title
        subtitle.text = summary.subtitle
        thumbnail.setImage(summary.image, coroutineScope)
        hiresStreamable.visibility = if (summary.hiresStreamable) VISIBLE else GONE
        maxStreamable.visibility = if (summary.maxStreamable) VISIBLE else GONE
        explicitLyrics.visibility = if (summary.explicitLyrics) VISIBLE else GONE
        // Items that cannot be played stay visible but at half opacity.
        alpha = if (summary.playable) 1f else 0.5f
        when (summary.source) {
            // A missing source, None and Naim all hide the logo; only Qobuz, Tidal and UPnP show
            // one, each with its own drawable.
            ProviderImage.None, null -> providerLogo.visibility = GONE
            ProviderImage.Naim -> providerLogo.visibility = GONE
            ProviderImage.Qobuz -> {
                providerLogo.visibility = VISIBLE
                providerLogo.setImageResource(R.drawable.ic_qobuz_logo)
            }
            ProviderImage.Tidal -> {
                providerLogo.visibility = VISIBLE
                providerLogo.setImageResource(R.drawable.ic_tidal_logo)
            }
            ProviderImage.UPnP -> {
                providerLogo.visibility = VISIBLE
                providerLogo.setImageResource(R.drawable.ic_upnp_logo)
            }
        }
    }
}
