/*
 * List-style media item that inflates the list layout into itself and binds its views during
 * construction, so its setters work right away.
 */
package com.ralbenor.sharedui.iradio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralbenor.sharedui.R

class IRadioListElement : IRadioElement {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val item = View.inflate(context, R.layout.component_media_item_list, this)
        bindView(item)
    }
}
