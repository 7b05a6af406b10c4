/*
 * List form of a preset: inflates the linear layout into itself and binds it; the code-only
 * constructor delegates with null attributes.
 */
package com.ralbenor.sharedui.presets

import android.content.Context
import android.util.AttributeSet
import com.ralbenor.sharedui.R

class PresetListElement : PresetElement {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val viewHierarchy = inflate(context, R.layout.component_preset_linear, this)
        bindView(viewHierarchy)
    }
}
