/*
 * Inflates the shared section heading layout into itself and manages its title, its icon and a
 * collapse/expand control made of two groups, more and less. isCollapsed stores the flag and shows
 * exactly one of the two groups. enableCollapseExpand either hides both groups or restores them
 * from the stored flag. onMoreClicked reports the stored flag on each tap. The view never changes
 * the flag on a click, so callers must call isCollapsed again to flip it.
 */
package com.ralbenor.search.ui.searchresults.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ralbenor.search.R

/**
 * The inflater attaches this view as a parent while it is still being constructed, which this
 * suppression covers.
 */
@Suppress("LeakingThis")
open class SearchSectionHeading : ConstraintLayout {
    private val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.component_search_section_heading, this as ViewGroup, true)
    private val icon = view.findViewById<ImageView>(R.id.imageview_search_icon)
    private val title = view.findViewById<TextView>(R.id.textview_search_section_heading_title)
    protected val moreGroup = view.findViewById<Group>(R.id.group_search_section_heading_more)
    protected val lessGroup = view.findViewById<Group>(R.id.group_search_section_heading_less)

    private var isCollapsed: Boolean = false

    constructor(context: Context) : this(context, null)

    /**
     * Reads an optional title from XML attributes. The typed array is recycled even if setTitle
     * throws.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SearchSectionHeading, 0, 0)
        try {
            array.getString(R.styleable.SearchSectionHeading_title)?.let {
                setTitle(it)
            }
        } finally {
            array.recycle()
        }
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setIcon(icon : Int) {
        this.icon.setImageResource(icon)
    }

    fun enableCollapseExpand(enable: Boolean) {
        if (!enable) {
            // An empty listener replaces any earlier onMoreClicked callback, so taps do nothing
            // while the control is disabled.
            view.setOnClickListener {}
            moreGroup.visibility = View.GONE
            lessGroup.visibility = View.GONE
            postInvalidate()
        } else {
            // Re-applies the stored flag so one group becomes visible again. It does not reinstall
            // a click listener, so onMoreClicked must be called afterwards.
            this.isCollapsed(this.isCollapsed)
        }
    }

    fun isCollapsed(isCollapsed: Boolean) {
        this.isCollapsed = isCollapsed
        if (isCollapsed) {
            lessGroup.visibility = View.GONE
            moreGroup.visibility = View.VISIBLE
        } else {
            lessGroup.visibility = View.VISIBLE
            moreGroup.visibility = View.GONE
        }
        postInvalidate()
    }

    fun onMoreClicked(onClickListener: (Boolean) -> Unit) {
        view.setOnClickListener {
            // Passes the flag as it stood before the tap: true means the heading is currently
            // showing the more group.
            onClickListener.invoke(this.isCollapsed)
        }
    }
}
