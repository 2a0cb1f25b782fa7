// Stand-in for the Taboola SDK's SdkDetailsHelper (com.taboola.android.utils), which is not
// available here.
package com.taboola.android.utils

import android.content.Context

object SdkDetailsHelper {

    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
