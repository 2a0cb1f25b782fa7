/*
 * Vertical list layout manager that lays out 500 extra pixels for prefetching and lets scrolling
 * be switched off. It estimates the scroll offset from the item heights it records after each
 * layout.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreFetchingLayoutManager(private var context: Context) :
    LinearLayoutManager(context) {


    /**
     * amount of pixels for pre-fetching items
     */
    private val DEFAULT_EXTRA_LAYOUT_SPACE = 500

    /**
     * Holds the last measured height for each adapter position. Entries are added or overwritten
     * but never removed.
     */
    private val childSizesMap: LinkedHashMap<Int, Int> = LinkedHashMap()
    var isScrollEnabled: Boolean = true

    override fun getExtraLayoutSpace(state: RecyclerView.State?): Int {
        return DEFAULT_EXTRA_LAYOUT_SPACE
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view?.let {
                val pos = getPosition(it)
                childSizesMap[pos] = it.height
            }
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }

        val firstChild = getChildAt(0)
        firstChild?.let {
            val firstChildPosition = getPosition(it)
            // Starts from how far the first visible child sits above the top, then adds the
            // recorded heights of all earlier positions, with unrecorded ones counting as zero.
            // For example, a child at y = -40 after heights 100 and 120 gives 260.
            var scrollOffset = -firstChild.y.toInt()
            for (i in 0 until firstChildPosition) {
                scrollOffset += if (childSizesMap[i] == null) {
                    0
                } else {
                    childSizesMap[i] ?: 0
                }
            }

            return scrollOffset
        }

        return 0
    }

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled && super.canScrollVertically()
    }
}
