/*
 * Base for preset views shown in grid and list form. A subclass inflates its layout and calls
 * bindView, which gives the thumbnail, title, subtitle, context button and explicit icon to a
 * MutableListUIElements helper, and keeps the provider logo, hi-res and max badges and the preset
 * number icon in lateinit fields. The thumbnail, title, subtitle and listener setters forward to
 * the helper; the others change drawables or visibility on those fields directly.
 */
package com.ralbenor.sharedui.presets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.utilities.MutableListUIElements

abstract class PresetElement : ConstraintLayout {

    private val commonUI: MutableListUIElements by lazy { MutableListUIElements(this) }

    /**
     * These lateinit fields are set only in bindView, so setTopUiPreset, setIsHiRes, setIsMax or
     * setProviderIcon throws UninitializedPropertyAccessException if it runs first.
     */
    private lateinit var bigKnobPresetIcon: ImageView
    private lateinit var provider: ImageView
    private lateinit var isHighRes: View
    private lateinit var isMax: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    protected fun bindView(view: View) {
        commonUI.thumbnail = view.findViewById<ImageView>(R.id.imageview_preset_thumbnail)
        commonUI.title = view.findViewById<TextView>(R.id.textview_preset_title)
        commonUI.subtitle = view.findViewById<TextView>(R.id.textview_preset_subtitle)
        commonUI.contextMenuButton = view.findViewById<ImageButton>(R.id.imagebutton_preset_context)
        commonUI.explicitLyricsIcon = view.findViewById<ImageView>(R.id.imageview_explicit)

        provider = view.findViewById(R.id.imageview_provider)
        isHighRes = view.findViewById(R.id.imageview_hires)
        isMax = view.findViewById(R.id.imageview_max)
        bigKnobPresetIcon = view.findViewById(R.id.imageview_preset_icon)
    }

    fun setThumbnail(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        commonUI.setImage(image, coroutineScope)
    }

    /**
     * Only the button image changes; any click listener already set stays in place.
     */
    fun setWarningIcon(shouldShowWarning: Boolean) {
        if (shouldShowWarning) {
            commonUI.contextMenuButton?.setImageResource(R.drawable.ic_station_warning_24px)
        } else {
            commonUI.contextMenuButton?.setImageResource(R.drawable.button_options)
        }
    }

    fun setTitle(title: String) {
        commonUI.setTitle(title)
    }

    fun setSubtitle(name: String) {
        commonUI.setSubtitle(name)
    }

    fun setContextButtonListener(onClickListener: OnClickListener?) {
        commonUI.setContextButtonListener(onClickListener)
    }

    fun setTopUiPreset(index: Int) {
        if (index < 1 && index > 5) {
            bigKnobPresetIcon.visibility = GONE
        } else {
            bigKnobPresetIcon.visibility = VISIBLE
            // Indexes 1 to 5 each show their own numbered badge; any other index, such as 0 or 6,
            // reaches the else branch, which hides the icon.
            when (index) {
                1 -> bigKnobPresetIcon.setImageResource(R.drawable.ic_preset_1)
                2 -> bigKnobPresetIcon.setImageResource(R.drawable.ic_preset_2)
                3 -> bigKnobPresetIcon.setImageResource(R.drawable.ic_preset_3)
                4 -> bigKnobPresetIcon.setImageResource(R.drawable.ic_preset_4)
                5 -> bigKnobPresetIcon.setImageResource(R.drawable.ic_preset_5)
                else -> {
                    bigKnobPresetIcon.visibility = GONE
                    // Resource id 0 clears the drawable, so no old number stays in the hidden
                    // view.
                    bigKnobPresetIcon.setImageResource(0)
                }
            }
        }
    }

    /**
     * GONE removes the badge from layout, so views constrained to it can move into its space.
     */
    fun setIsHiRes(hires: Boolean) {
        if (hires) isHighRes.visibility = VISIBLE else isHighRes.visibility = GONE
    }

    fun setIsMax(max: Boolean) {
        if (max) isMax.visibility = VISIBLE else isMax.visibility = GONE
    }

    fun setProviderIcon(source: SourceType) {
        when (source) {
            SourceType.QOBUZ -> {
                provider.visibility = VISIBLE
                provider.setImageResource(R.drawable.ic_qobuz_logo)
            }
            SourceType.TIDAL -> {
                provider.visibility = VISIBLE
                provider.setImageResource(R.drawable.ic_tidal_logo)
            }
            // INVISIBLE hides the logo but keeps its space in the layout, so neighbours stay where
            // they are.
            SourceType.NAIM, SourceType.UPNP -> provider.visibility = INVISIBLE
        }
    }

    /**
     * The explicit icon is optional in the layout; a null reference makes this call do nothing.
     */
    fun setHasExplicitLyrics(hasExplicitLyrics: Boolean) {
        commonUI.explicitLyricsIcon?.visibility = if (hasExplicitLyrics) VISIBLE else GONE
    }
}
