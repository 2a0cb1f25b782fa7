/*
 * Wraps ViewPager so swiping can be turned off. When pagingEnabled is false, both touch methods
 * return false, so the pager neither intercepts nor consumes touches.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CalcalistViewPager : ViewPager {

    var pagingEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Short-circuiting skips the parent's handling entirely while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(event)
    }
}
