package com.dorsavex.calcalist.shared_utils

import android.content.Context

/**
 * dp to pixels on this context's display.
 */
fun Int.toPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()
