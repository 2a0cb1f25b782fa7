// Stand-in for the AppNexus SDK's AdView (com.appnexus.opensdk), which is not available here: an
// empty view that keeps the custom keywords given to it; it never loads an ad.
package com.appnexus.opensdk

import android.content.Context
import android.widget.FrameLayout

open class AdView(context: Context) : FrameLayout(context) {

    private val customKeywords = ArrayList<Pair<String, String>>()

    fun addCustomKeywords(key: String, value: String) {
        customKeywords.add(key to value)
    }
}
