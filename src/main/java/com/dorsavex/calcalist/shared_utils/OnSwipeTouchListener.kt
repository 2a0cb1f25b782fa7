/*
 * Turns touch events on a view into onDown, onUp and onSwipeRight callbacks for subclasses. The
 * gesture detector reports presses, while onTouch keeps the x of the last ACTION_DOWN and measures
 * the horizontal travel when the touch ends or is cancelled.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Detects right swipes across a view.
 */
open class OnSwipeTouchListener(context: Context?) : View.OnTouchListener {
    private var touchX: Float = 0.toFloat()
    private var gestureDetector: GestureDetector = GestureDetector(context, GestureListener())

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var isHandled = gestureDetector.onTouchEvent(event)
        event ?: return isHandled
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchX = event.x
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            val distanceX = event.x - touchX
            // Only rightward travel over 10 pixels counts. A release 25 px right of the press is a
            // swipe, while 25 px to the left or 8 px to the right calls onUp.
            if (abs(distanceX) > SWIPE_THRESHOLD && distanceX > 0) {
                onSwipeRight()
                isHandled = true
            } else
                onUp()
        }
        return isHandled
    }

    open fun onDown() {}
    open fun onUp() {}
    open fun onSwipeRight() {}

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            onDown()
            return true
        }
    }

    companion object {
        const val SWIPE_THRESHOLD = 10
    }
}
