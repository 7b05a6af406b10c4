/*
 * Fills a presets help text view with one of three strings, chosen by the device flags. With a top
 * UI, the plain string resource is set directly. Otherwise the front-display or remote-control
 * string is copied into a SpannableStringBuilder. addIcon then appends an inline preset icon sized
 * to the view's line height, and the span-bearing text is set on the view.
 */
package com.ralbenor.favouritesbrowser.ui.utilities

import android.content.res.Resources
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ralbenor.favouritesbrowser.R

class SpecialFormattedText {
    companion object {

        fun setPresetsHelpText(
            resources: Resources,
            textview: TextView,
            hasTopUi: Boolean,
            hasFrontDisplay: Boolean,
            theme: Resources.Theme
        ) {
            if (hasTopUi) {
                textview.setText(R.string.ui_str_nstream_home_presets_info_help_muso)
            } else {
                val builder = SpannableStringBuilder()
                val stringId = if (hasFrontDisplay) {
                    R.string.ui_str_nstream_home_presets_info_help_np800
                } else {
                    R.string.ui_str_nstream_home_presets_info_help_remote_control
                }
                // The text must be appended before addIcon runs, so the icon lands after it.
                builder.append(resources.getString(stringId))
                addIcon(builder, resources, textview, theme)
                textview.setText(builder)
            }
        }

        private fun addIcon(builder: SpannableStringBuilder, resources: Resources, textView: TextView, theme: Resources.Theme) {
            builder.append(" ")
            // The !! throws if the drawable cannot be resolved for this theme.
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_preset_off_no_padding,
                theme
            )!!.let { drawable ->
                val iconSize = (0.75f * textView.lineHeight).toInt()
                // The icon is square at 75% of the line height. For example, a lineHeight of 40
                // gives (0.75 * 40).toInt() = 30, so the bounds are 30x30.
                drawable.setBounds(0, 0, iconSize, iconSize)
                val imageSpan: ImageSpan
                // ImageSpan.contentDescription exists only from API 30 (R), so older versions get
                // the same span without a description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM).also {
                        it.contentDescription = resources.getString(R.string.ui_str_nstream_heading_presets)
                    }
                } else {
                    imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
                }
                builder.append(" ", imageSpan, 0)
            }
        }
    }
}
