/*
 * A view made of a header and a list of summaries: the layout is inflated into this
 * ConstraintLayout, the header takes the title and the sort and more listeners, and the
 * RecyclerView shows items through an adapter built on the first setContent call. Select and more
 * callbacks are stored in fields that the adapter's lambdas read when invoked, so they can be set
 * before or after content arrives.
 */
package com.ralbenor.sharedui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.sharedui.navigation.NavigationSectionHeader
import com.ralbenor.sharedui.recyclerviewwithmore.RecyclerViewAdapterWithMore
import com.ralbenor.sharedui.summarylist.SummaryListItem
import com.ralbenor.sharedui.summarylist.SummaryViewHolder

class SummarySection<T> : ConstraintLayout {

    /**
     * No-op defaults, so clicks before a listener is set do nothing.
     */
    private var onSelect: (T) -> Unit = { }
    private var onMoreClicked: () -> Unit = { }
    private val header: NavigationSectionHeader
    private val content: RecyclerView
    private lateinit var adapter: RecyclerViewAdapterWithMore<Summary<T>, SummaryViewHolder<T>>

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.component_summary,
            this,
            true
        )
        header = findViewById(R.id.navigationsectionheader_summary)
        content = findViewById(R.id.recyclerview_summary_content)
        // Applies an optional title attribute from XML; recycle in finally releases the typed
        // array even if reading fails.
        context.obtainStyledAttributes(attrs, R.styleable.SummarySection, 0, 0).apply {
            try {
                getString(R.styleable.SummarySection_title)
                    ?.let { setTitle(it) }
            } finally {
                recycle()
            }
        }
    }

    fun setTitle(title: String) {
        header.setTitle(title)
    }

    fun onSortClicked(onClickListener: View.OnClickListener) {
        header.onSortClicked(onClickListener)
    }

    /**
     * The same callback serves both the header's more action and the adapter's more item.
     */
    fun onMoreClicked(onMore: () -> Unit) {
        header.onMoreClicked { onMore() }
        onMoreClicked = onMore
    }

    fun onSelect(onSelect: (T)->Unit) {
        this.onSelect = onSelect
    }

    fun setContent(coroutineScope: LifecycleCoroutineScope, sections: List<Summary<T>>, limit: Int) {
        // The adapter is built once and reused; later calls only submit new data along with the
        // limit.
        if (!(::adapter.isInitialized)) {
            adapter =
                RecyclerViewAdapterWithMore(
                    coroutineScope,
                    SummaryListItem<T>(onSelect = { this.onSelect.invoke(it) })
                ) { this.onMoreClicked.invoke() }

            content.adapter = adapter
        }
        adapter.submitList(sections, limit)
    }
}
