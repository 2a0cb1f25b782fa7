/*
 * Reports to a listener when scrolling starts, when its direction changes, when it stops and when
 * the list reaches its end. It does this by polling the vertical scroll offset. Each touch calls
 * startScrollerTask, which records the offset and posts scrollerTask 500 ms later. The task
 * compares the new offset with the recorded one and reposts itself until two readings match, which
 * counts as a stop. isPostedScrollerTaskEvent keeps at most one task pending, and the scrolling,
 * direction and user flags carry state between runs.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CalcalistRecyclerView : RecyclerView, View.OnTouchListener {

    private var initialPosition = 0
    private val scrollCheckIntervalMs: Long = 500
    private var scrollerTask: Runnable? = null
    var isPostedScrollerTaskEvent: Boolean = false
    var isScrolling: Boolean = false
    var isDown: Boolean = false

    var isIgnoreSystemScroll: Boolean = false
    var isScrolledByUser: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        setOnTouchListener(this)
        scrollerTask = Runnable {
            // Cleared first so that the repost below can get through the guard in
            // startScrollerTask.
            isPostedScrollerTaskEvent = false
            val newPosition = computeVerticalScrollOffset()
            // The first run of a scroll reports its start, with down true only if the offset grew.
            if (!isScrolling) {
                isScrolling = true
                onScrollStoppedListener?.onScrollDownStart(newPosition > initialPosition)
            }
            if (newPosition != initialPosition) {
                // For example, an offset moving from 100 to 340 gives true. The listener hears
                // again only when this value differs from the last direction.
                val newIsDown = (newPosition >= initialPosition)
                if (isDown != newIsDown)
                    onScrollStoppedListener?.onScrollDownStart(newIsDown)

                isDown = newIsDown
            }

            // An equal offset across one 500 ms interval means the list has stopped. The flags
            // reset and the last known direction is reported.
            if (initialPosition - newPosition == 0) {//has stopped

                isScrolling = false
                isScrolledByUser = false
                onScrollStoppedListener?.onScrollStopped(isDown)

                // Direction 1 checks downward: if no content is left below, the list has reached
                // its end.
                if (!canScrollVertically(1)) {
                    onScrollStoppedListener?.recyclerScrollToEnd()
                }

            } else {
                startScrollerTask()
            }
        }
    }


    interface OnScrollStoppedListener {
        fun onScrollStopped(down: Boolean)
        fun onScrollDownStart(isDown: Boolean)
        fun recyclerScrollToEnd()
    }

    var onScrollStoppedListener: OnScrollStoppedListener? = null

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_UP) {
            // Lifting the finger marks the scroll as user-driven, so onScrolled stays silent until
            // the poll detects the stop.
            isScrolledByUser = true
        }
        startScrollerTask()
        // Returning false leaves the event to the RecyclerView's own scrolling.
        return false
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Only scrolls not driven by the user and not flagged to be ignored are reported, once for
        // each onScrolled call.
        if (isScrolledByUser || isIgnoreSystemScroll)
            return
        onScrollStoppedListener?.onScrollStopped(isDown)
        isScrolledByUser = false
    }

    fun startScrollerTask() {
        // The guard keeps a single task pending; calls made during the interval neither repost the
        // task nor move the baseline offset.
        if (!isPostedScrollerTaskEvent) {
            initialPosition = computeVerticalScrollOffset()
            isPostedScrollerTaskEvent = true
            postDelayed(scrollerTask, scrollCheckIntervalMs)
        }
    }

}
