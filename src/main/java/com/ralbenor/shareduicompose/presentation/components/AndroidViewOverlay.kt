/*
 * Draws the composable content and lays a plain Android View of the same size over it. That View
 * shows the ripple drawable as its background and forwards clicks and long clicks to the given
 * callbacks. The content is measured first because the overlay's fixed size comes from it.
 */
package com.ralbenor.shareduicompose.presentation.components

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.viewinterop.AndroidView

// Subcompose an overlay on to top of some content so we can use an Android view for onclick and onlongclick events
@Composable
fun AndroidViewOverlay(
    modifier: Modifier = Modifier,
    @DrawableRes ripple: Int,
    clickListener: (View) -> Unit,
    longClickListener: (View) -> Unit,
    content: @Composable () -> Unit,
) {
    SubcomposeLayout(modifier) { constraints ->

        // Measure the content and subsequently the overlay to be the same size
        val placeables = subcompose(Slot.Content) {
            content()
        }.map { it.measure(constraints) }
        // The size is the largest width and height among all the content's measured nodes, so one
        // overlay covers them all. maxOf throws if content emits nothing.
        val width = placeables.maxOf { it.width }
        val height = placeables.maxOf { it.height }
        val overlayPlaceable = subcompose(Slot.Overlay) {
            AndroidView(factory = {
                android.view.View(it).apply {
                    setBackgroundResource(ripple)
                    layoutParams = ViewGroup.LayoutParams(
                        width,
                        height,
                    )
                }

            }, onReset = {
            }, update = {
                it.setOnClickListener { view ->
                    clickListener(view)
                }
                it.setOnLongClickListener { _ ->
                    longClickListener(it)
                    // Returning true marks the long click as consumed, so Android does not also
                    // fire a click after it.
                    true
                }
            })
        }.first().measure(Constraints.fixed(width, height))

        layout(width, height) {
            placeables.forEach {
                it.placeRelative(0, 0)
            }
            // The overlay is placed after the content, so it sits on top and receives touches
            // first.
            overlayPlaceable.placeRelative(0, 0)
        }
    }
}
