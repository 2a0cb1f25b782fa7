// Stand-in for the Outbrain SDK's OBSmartFeedListener (com.outbrain.OBSDK.SmartFeed), which is not
// available here.
package com.outbrain.OBSDK.SmartFeed

import com.outbrain.OBSDK.Entities.OBRecommendation

interface OBSmartFeedListener {
    fun userTappedOnRecommendation(recommendation: OBRecommendation?)

    fun userTappedOnAboutOutbrain()

    fun userTappedOnAdChoicesIcon(adChoiceIconUrl: String?)

    fun userTappedOnVideo(videoUrl: String?)
}
