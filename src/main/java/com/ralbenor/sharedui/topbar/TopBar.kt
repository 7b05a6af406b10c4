/*
 * Top bar view that wraps a Toolbar and a ProgressBar, configured from the TopBar XML attributes
 * and later through setters for the title, a fractional progress value, and the navigation icon
 * and handler. The progress bar stays hidden unless a progress in the 0 to 1 range is given.
 * Setting progress from code always makes the bar visible again.
 */
package com.ralbenor.sharedui.topbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralbenor.sharedui.R

class TopBar : ConstraintLayout {
    private val toolbar: Toolbar
    private val progressBar: ProgressBar
    private val navigation: Drawable?

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.component_top_bar, this, true)

        toolbar = view.findViewById(R.id.toolbar)
        progressBar = view.findViewById(R.id.progressbar)
        navigation = toolbar.navigationIcon

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TopBar, 0, 0)

        try {
            setTitle(attributes.getString(R.styleable.TopBar_title) ?: "")

            // -1 marks a missing attribute; any value outside 0..1, including that default, hides
            // the bar rather than being clamped.
            val progress = attributes.getFloat(R.styleable.TopBar_progressValue, -1f)

            if (progress < 0 || progress > 1)
                progressBar.visibility = View.GONE
            else
                setProgress(progress)

            if (!attributes.getBoolean(R.styleable.TopBar_showNavigation, true))
                showNavigation(false)
        } finally {
            attributes.recycle()
        }
    }

    fun setTitle(title: String) {
        toolbar.title = title

        invalidate()
        requestLayout()
    }

    fun setProgress(progress: Float) {
        progressBar.visibility = View.VISIBLE
        // Scales a 0..1 fraction to a whole percentage with truncation, so 0.425 gives 42; no
        // range check is done on this path.
        progressBar.progress = (progress * 100).toInt()

        invalidate()
        requestLayout()
    }

    fun showNavigation(show: Boolean) {
        if (!show) {
            toolbar.navigationIcon = null
        } else {
            // Restores the icon captured at construction, not one set later through
            // onNavigationPressed with a resource.
            toolbar.navigationIcon = navigation
        }
    }

    fun onNavigationPressed(onClickListener: OnClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener)
    }

    fun onNavigationPressed(navigationIconResource: Int, onClickListener: OnClickListener) {
        toolbar.setNavigationIcon(navigationIconResource)
        onNavigationPressed(onClickListener)
    }
}
