/*
 * Reads screen and window dimensions in pixels from a Context or Activity that may be null,
 * returning zero when the source is missing.
 */
package com.dorsavex.calcalist.shared_utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.TypedValue
import android.view.WindowManager

object UIUtil {
    fun getDeviceWidth(context: Context?): Int {
        val size = Point()
        getDeviceSize(context, size)
        return size.x
    }

    fun getDeviceHeight(context: Context?): Int {
        val size = Point()
        getDeviceSize(context, size)
        return size.y
    }

    /**
     * This goes through the application context's WindowManager. With a null context outSize stays
     * untouched, so the width and height getters return 0.
     */
    fun getDeviceSize(context: Context?, outSize: Point) {
        val display =
            ((context?.applicationContext?.getSystemService(Context.WINDOW_SERVICE)) as WindowManager?)?.defaultDisplay
        display?.getSize(outSize)
    }

    fun getActionBarHeight(context: Context?): Int {
        val tv = TypedValue()
        // The theme's actionBarSize attribute is resolved and converted to pixels with the display
        // metrics. The result is 0 for a null context or an unresolved attribute.
        return if (context!=null && context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        } else 0

    }

    fun getStatusBarHeight (activity: Activity?): Int {
        val rectangle = Rect()

        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rectangle)
        // The top edge of the visible frame is taken as the status bar height. With a null
        // activity the Rect stays empty, and this returns 0.
        return rectangle.top
    }

}
