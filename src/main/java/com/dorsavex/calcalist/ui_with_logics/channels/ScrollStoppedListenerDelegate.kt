/*
 * Forwards scroll-start and scroll-stop events to the wrapped listener.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistRecyclerView

class ScrollStoppedListenerDelegate internal constructor(private val onScrollStoppedListener: CalcalistRecyclerView.OnScrollStoppedListener): CalcalistRecyclerView.OnScrollStoppedListener {
    override fun onScrollDownStart(isScrollingDown: Boolean) {
        onScrollStoppedListener.onScrollDownStart(isScrollingDown)
    }

    override fun onScrollStopped(isScrollingDown: Boolean) {
        onScrollStoppedListener.onScrollStopped(isScrollingDown)
    }

    /**
     * End-of-scroll events are dropped here and never reach the wrapped listener.
     */
    override fun recyclerScrollToEnd() { }
}
