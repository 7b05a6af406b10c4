/*
 * Composite button that inflates a title-and-icon layout into itself and fills both from the
 * SwitcherButton XML attributes at construction. Callers can change the title and icon afterwards
 * through setTitle and setIcon. A missing icon hides the image but keeps its space.
 */
package com.ralbenor.sharedui.switcher

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralbenor.sharedui.R

class SwitcherButton : ConstraintLayout {
    /**
     * Runs after the super constructor but before the secondary constructor body, so title and
     * icon already exist when the attribute setters below are called.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.component_context_menu_button, this, true)

    private val title = view.findViewById<TextView>(R.id.textview_context_menu_button_title)
    private val icon = view.findViewById<ImageView>(R.id.imageview_context_menu_button_icon)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitcherButton, 0, 0)

        try {
            setTitle(attributes.getString(R.styleable.SwitcherButton_title) ?: "")
            setIconDrawable(attributes.getDrawable(R.styleable.SwitcherButton_icon))
        } finally {
            attributes.recycle()
        }
    }

    fun setTitle(title: String) {
        this.title.text = title
        invalidate()
        requestLayout()
    }

    fun setIcon(drawableRes: Int) {
        setIconDrawable(context.getDrawable(drawableRes))
    }

    /**
     * Uses INVISIBLE rather than GONE, so a button without an icon keeps the same layout as one
     * with an icon.
     */
    private fun setIconDrawable(drawable: Drawable?) {
        if (drawable == null) {
            icon.visibility = View.INVISIBLE
        }
        else {
            icon.setImageDrawable(drawable)
            icon.visibility = View.VISIBLE
        }
    }
}
