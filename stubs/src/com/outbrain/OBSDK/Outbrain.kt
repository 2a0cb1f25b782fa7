// Stand-in for the Outbrain SDK's Outbrain entry point (com.outbrain.OBSDK), which is not available
// here: no recommendation is ever fetched, so registered footers stay without recommendations.
package com.outbrain.OBSDK

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.Viewability.OBTextView

object Outbrain {

    private const val ABOUT_URL = "https://www.outbrain.example/what-is/"

    fun getUrl(recommendation: OBRecommendation): String = recommendation.url ?: ""

    fun getOutbrainAboutURL(): String = ABOUT_URL

    fun registerOBTextView(obTextView: OBTextView, request: OBRequest) {
        obTextView.request = request
    }
}
