package com.ralbenor.appentrance.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * The entrance's cube: a looping ViewPager2 whose pages turn as the faces of a cube. The pages are
 * shown as [last, pages..., first]; coming to rest on a copy at either end jumps to the page it
 * copies. currentItem is set as a position in that list and read as an index into the pages.
 */
class CubeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    private var count = 0

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.setPageTransformer { page, position ->
            page.pivotX = if (position < 0) page.width.toFloat() else 0f
            page.pivotY = page.height / 2f
            page.rotationY = 90f * position
        }
        registerOnPageScrollStateChangedListener { state ->
            if (state == ViewPager2.SCROLL_STATE_IDLE && count > 1) when (pager.currentItem) {
                0 -> pager.setCurrentItem(count, false)
                count + 1 -> pager.setCurrentItem(1, false)
            }
        }
    }

    var currentItem: Int
        get() = if (count == 0) 0 else (pager.currentItem + count - 1) % count
        set(value) = pager.setCurrentItem(value, false)

    fun registerOnPageScrollStateChangedListener(listener: (Int) -> Unit) =
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) = listener(state)
        })

    fun <T : Any> submitList(adapter: ListAdapter<T, *>, pages: List<T>) {
        count = pages.size
        pager.adapter = adapter
        adapter.submitList(if (count > 1) listOf(pages.last()) + pages + pages.first() else pages)
        if (count > 1) pager.setCurrentItem(1, false)
    }

    /**
     * Turns the cube on by [turns] faces, one after another.
     */
    fun spinCube(turns: Int) {
        if (turns <= 0 || count < 2) return
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            var left = turns
            override fun onPageScrollStateChanged(state: Int) {
                if (state != ViewPager2.SCROLL_STATE_IDLE) return
                val callback = this
                // At rest on a copy, the listener set in init has just jumped the pager, with no scroll state of its
                // own; the jump ends at the pager's next layout, and the next turn waits for it.
                pager.doOnLayout { post { if (--left > 0) pager.currentItem += 1 else pager.unregisterOnPageChangeCallback(callback) } }
            }
        })
        pager.currentItem += 1
    }
}
