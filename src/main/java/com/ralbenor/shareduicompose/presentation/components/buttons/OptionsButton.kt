/*
 * Shows an options icon by hosting an Android ImageView inside Compose at 40 dp. The factory sets
 * the icon and ripple background once, and update re-attaches the latest click listener and runs
 * the optional onUpdate hook on the view.
 */
package com.ralbenor.shareduicompose.presentation.components.buttons

import android.view.View
import android.widget.ImageView
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralbenor.shareduicompose.R

/**
 * Options icon rendered through an Android [ImageView].
 */
@Composable
fun OptionsButton(
    onUpdate: ((View) -> Unit)? = null,
    clickListener: (View) -> Unit
) {
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                // Set only when the view is created; update never changes these drawables.
                setImageResource(R.drawable.button_options)
                setBackgroundResource(R.drawable.ripple_circle_clear)
            }
        },
        modifier = Modifier.size(40.dp),
        onReset = {
        },
        update = { view ->
            view.setOnClickListener(clickListener)
            onUpdate?.invoke(view)
        }
    )
}
