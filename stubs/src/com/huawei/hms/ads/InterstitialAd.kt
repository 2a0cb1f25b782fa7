// Stand-in for Huawei Mobile Services' InterstitialAd (com.huawei.hms.ads), which is not available
// here: an ad never fills, so every load reports AdParam.ErrorCode.NO_AD to the listener.
package com.huawei.hms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(private val context: Context) {

    var adId: String? = null
    var adListener: AdListener? = null

    fun loadAd(adParam: AdParam) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailed(AdParam.ErrorCode.NO_AD) }
    }

    // Nothing is ever loaded, so there is nothing to show.
    fun show() {
    }
}
