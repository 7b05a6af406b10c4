/*
 * Section header with a title, an optional sort icon and an optional "more" arrow with its label.
 * The title comes from XML or from setTitle. The sort icon and the more group become visible only
 * when a click listener is supplied through their methods.
 */
package com.ralbenor.sharedui.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ralbenor.sharedui.R

class NavigationSectionHeader : ConstraintLayout {

    private val view: View
    private val title: TextView
    private val sort: ImageView
    private val moreGroup: Group

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true returns this header, so view is the header itself.
        view = inflater.inflate(R.layout.component_navigation_section_header, this, true)

        // Get references to our views.
        title = view.findViewById(R.id.textview_navigation_section_header_title)
        sort = view.findViewById(R.id.imageview_navigation_section_header_a_to_Z)
        moreGroup = view.findViewById(R.id.group_navigation_section_header)

        // Adding both views to the Group lets one visibility change on moreGroup show the arrow
        // and the label together.
        moreGroup.addView(view.findViewById<View>(R.id.imageview_navigation_section_header_more_arrow))
        moreGroup.addView(view.findViewById<View>(R.id.textview_navigation_section_header_more))

        context?.obtainStyledAttributes(
            attrs,
            R.styleable.NavigationSectionHeader,
            0,
            0
        )?.apply {
            try {
                // Without a title attribute, the layout's own text is left unchanged.
                getString(R.styleable.NavigationSectionHeader_title)?.let { it ->
                    setTitle(it)
                }
            } finally {
                recycle()
            }
        }
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun onSortClicked(onClickListener: OnClickListener) {
        sort.visibility = View.VISIBLE
        sort.setOnClickListener(onClickListener)
    }

    fun onMoreClicked(onClickListener: OnClickListener) {
        moreGroup.visibility = View.VISIBLE
        // The listener goes on the whole header, not just the arrow and label, so a tap anywhere
        // on the header fires it.
        view.setOnClickListener(onClickListener)
    }
}
