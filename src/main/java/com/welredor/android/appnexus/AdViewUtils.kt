package com.welredor.android.appnexus

import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdRequest
import com.welredor.android.WelredorSdk
import com.welredor.android.metrics.ApiFunction

/**
 * Reads the numeric segment IDs under "appnexus_adserver", as whole-number strings (12.0 becomes
 * "12"). A missing key yields an empty list, so no segment keywords are added.
 */
private fun WelredorSdk.getAppNexusReactionSegments(): List<String> =
    this.trackApiCall(ApiFunction.ADD_REACTION_SEGMENTS) {
        ((this.currentReactions["appnexus_adserver"] as List<Number>?) ?: emptyList())
            .map { it.toInt().toString() }
    }

/**
 * Adds Welredor targeting to the [AdView].
 *
 * @param welredor the implementation of [WelredorSdk]
 */
fun AdView.addWelredorTargeting(welredor: WelredorSdk) {
    // Each segment is added under the same "welredor" key, so the key can carry many values.
    welredor.getAppNexusReactionSegments().forEach { segment ->
        this.addCustomKeywords("welredor", segment)
    }
    this.addCustomKeywords("ptime", TimestampFormatter.currentTimestamp())
    this.addCustomKeywords("puid", welredor.currentUserId())
}

/**
 * Adds Welredor targeting to the [NativeAdRequest].
 *
 * @param welredor the implementation of [WelredorSdk]
 */
fun NativeAdRequest.addWelredorTargeting(welredor: WelredorSdk) {
    welredor.getAppNexusReactionSegments().forEach { segment ->
        this.addCustomKeywords("welredor", segment)
    }
    this.addCustomKeywords("ptime", TimestampFormatter.currentTimestamp())
    this.addCustomKeywords("puid", welredor.currentUserId())
}
