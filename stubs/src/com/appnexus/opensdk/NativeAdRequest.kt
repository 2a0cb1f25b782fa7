// Stand-in for the AppNexus SDK's NativeAdRequest (com.appnexus.opensdk), which is not available
// here: keeps the custom keywords given to it; it never loads an ad.
package com.appnexus.opensdk

class NativeAdRequest {

    private val customKeywords = ArrayList<Pair<String, String>>()

    fun addCustomKeywords(key: String, value: String) {
        customKeywords.add(key to value)
    }
}
