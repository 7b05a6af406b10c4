/*
 * Groups mutable holders for a view's visibility, text and enabled flag, which default to visible,
 * empty text and enabled.
 */
package com.garmevio.base

import android.view.View

object ViewStates {

    data class VisibilityState(
        var visibility: Int = View.VISIBLE
    )

    data class TextState(
        var text: String = "",
        var visibility: Int = View.VISIBLE
    )

    data class ButtonState(
        var text : String = "",
        var visibility : Int = View.VISIBLE,
        var enabled : Boolean = true
    )

}
