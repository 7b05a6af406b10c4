/*
 * Activity helpers for screen-size checks and font scaling.
 */
package com.ralbenor.sharedui.utilities

import android.app.Activity
import android.content.Context
import android.view.WindowManager

fun Activity.isPhoneLayout(): Boolean {
    return resources.configuration.smallestScreenWidthDp < 600
}

/**
 * Sets the font scale to 1 and scaledDensity equal to density, so sp units size like dp whatever
 * the system font setting. The change is written to the base context's resources.
 */
fun Activity.ignoreSystemFontSize() {
    val configuration = resources.configuration
    configuration.fontScale = 1f
    val metrics = resources.displayMetrics

    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(metrics)
    metrics.scaledDensity = configuration.fontScale * metrics.density

    baseContext.resources.updateConfiguration(configuration, metrics)
}
