/*
 * Provides a compound view that inflates its layout into itself, shows an optional icon above a
 * title, and keeps references to the inner button, image and text. The constructor reads the title
 * and icon styled attributes and applies them through the same setters used at runtime, so XML and
 * code follow the same rules. A null icon hides the image rather than clearing it. Click listeners
 * are routed to the inner button instead of the layout itself.
 */
package com.ralbenor.sharedui.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.graphics.drawable.Drawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralbenor.sharedui.R

/**
 * The IconButton can either be used just as an icon, or as a button with an icon above a title. By default there
 * is no icon/title. Binding is simple with just a setIcon / setTitle calls needing to be made.
 */
class IconButton : ConstraintLayout {
    private val button: Button
    private val icon: ImageView
    private val title: TextView

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true the layout's children are added to this ConstraintLayout, so the
        // lookups below search its own children.
        val root = inflater.inflate(R.layout.component_icon_button, this, true)
        button = root.findViewById(R.id.imagebutton_component_button_play)
        icon = root.findViewById(R.id.icon_component_button)
        title = root.findViewById(R.id.textview_component_button)

        val a = context.obtainStyledAttributes(attrs, R.styleable.IconButton, 0, 0)
        try {
            // A missing title attribute becomes an empty string, and a missing icon gives a null
            // drawable, which setIconDrawable hides.
            setTitle(a.getString(R.styleable.IconButton_title) ?: "")
            setIconDrawable(a.getDrawable(R.styleable.IconButton_icon))
        } finally {
            // Recycling in finally returns the typed array even if one of the setters throws.
            a.recycle()
        }
    }

    fun setTitle(title: String) {
        this.title.text = title
        invalidate()
        // A new title can change the measured size, so a layout pass is requested as well as a
        // redraw.
        requestLayout()
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        setIconDrawable(context.getDrawable(drawableRes))
    }

    private fun setIconDrawable(drawable: Drawable?) {
        if (drawable == null) {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            icon.visibility = View.INVISIBLE
        } else {
            icon.setImageDrawable(drawable)
            icon.visibility = View.VISIBLE
        }
    }

    /**
     * Clicks are taken by the inner Button, so the listener is set there; the layout never gets a
     * listener of its own.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        button.setOnClickListener(onClickListener)
    }
}
