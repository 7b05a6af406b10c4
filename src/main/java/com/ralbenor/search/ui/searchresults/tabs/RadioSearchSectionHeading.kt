/*
 * Extends the section heading with a show button and a no-results message for radio results.
 * showShowButton hides the more and less groups so that only the show control is visible. A tap on
 * that control hides the show group again, then runs the caller's callback.
 */
package com.ralbenor.search.ui.searchresults.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.Group
import android.widget.ImageView
import android.widget.TextView
import com.ralbenor.search.R

class RadioSearchSectionHeading : SearchSectionHeading  {

    /**
     * These lookups run after the superclass has inflated its layout into this view. The !! throws
     * during construction if any id is missing.
     */
    private val showGroup: Group = rootView.findViewById(R.id.group_search_section_heading_show)!!
    private val showClickable: ImageView = rootView.findViewById(R.id.imageview_radio_clickable)!!
    private val noResults: TextView = rootView.findViewById(R.id.textview_search_section_heading_no_results)!!

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    fun onShowClicked(onClickListener: () -> Unit) {
        showClickable.setOnClickListener {
            // The group is hidden before the callback runs, so the button disappears even if the
            // callback does not rebind.
            showGroup.visibility = View.GONE
            postInvalidate()
            onClickListener.invoke()
        }
    }

    fun showNoResults(show: Boolean) {
        noResults.visibility = if(show) View.VISIBLE else View.GONE
    }

    fun showShowButton() {
        lessGroup.visibility = View.GONE
        moreGroup.visibility = View.GONE
        showGroup.visibility = View.VISIBLE
        postInvalidate()
    }
}
