/*
 * Maps each Background value to a drawable resource id and to a display name. Both when
 * expressions are exhaustive and have no else branch, so a new enum value fails to compile until
 * both maps handle it. BackgroundFragment uses getBackgroundImage both for preference values and
 * for its initial placeholder.
 */
package com.ralbenor.sharedui.background

import com.prirador.domain.entities.appsettings.Background
import com.ralbenor.sharedui.R

fun getBackgroundImage(background: Background): Int {
    return when(background){
        Background.WAVE -> R.drawable.ui_background__wave
        // MUSO_BLACK and NONE share the flat-black drawable, which is also the Picasso error image
        // in BackgroundFragment.
        Background.MUSO_BLACK -> R.drawable.ui_background__flat_black
        Background.MUSO_RED -> R.drawable.ui_background__muso_red
        Background.MUSO_ORANGE -> R.drawable.ui_background__muso_orange
        Background.MUSO_TEAL -> R.drawable.ui_background__muso_teal
        Background.NONE -> R.drawable.ui_background__flat_black
        Background.CURVE -> R.drawable.ui_background__curve
        Background.GLACIER -> R.drawable.ui_background__glacier
        Background.MOLTEN -> R.drawable.ui_background__molten
        Background.ULTRA_MARINE -> R.drawable.ui_background__ultra_marine
        Background.PRISM -> R.drawable.ui_background__prism
        Background.STONECUTTER_1 -> R.drawable.ui_background__stonecutter_1
        Background.STONECUTTER_2 -> R.drawable.ui_background__stonecutter_2
        Background.STONECUTTER_3 -> R.drawable.ui_background__stonecutter_3
        Background.STITCH -> R.drawable.ui_background__stitch
        Background.UNITI -> R.drawable.ui_background__uniti
        Background.STEEL -> R.drawable.ui_background__steel
    }
}

fun getThemeName(background: Background): String {
    return when(background){
        Background.MUSO_BLACK -> "Black"
        Background.MUSO_ORANGE -> "Burnt Orange"
        Background.MUSO_RED -> "Vibrant Red"
        // The display label differs from the enum name, so MUSO_TEAL shows as "Deep Blue".
        Background.MUSO_TEAL -> "Deep Blue"
        Background.NONE -> "None"
        Background.STEEL -> "Steel"
        Background.WAVE -> "Wave"
        Background.CURVE -> "Curve"
        Background.GLACIER -> "Glacier"
        Background.MOLTEN -> "Molten"
        Background.ULTRA_MARINE -> "Ultra Marine"
        Background.PRISM -> "Prism"
        // The stone entries use Roman numerals, so STONECUTTER_2 becomes "Stone II".
        Background.STONECUTTER_1 -> "Stone I"
        Background.STONECUTTER_2 -> "Stone II"
        Background.STONECUTTER_3 -> "Stone III"
        Background.STITCH -> "Stitch"
        Background.UNITI -> "Uniti"
    }
}
