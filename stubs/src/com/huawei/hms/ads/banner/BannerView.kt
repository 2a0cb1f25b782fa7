// Stand-in for Huawei Mobile Services' BannerView (com.huawei.hms.ads.banner), which is not
// available here: an empty view; an ad never fills, so every load reports
// AdParam.ErrorCode.NO_AD to the listener.
package com.huawei.hms.ads.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize

class BannerView(context: Context) : FrameLayout(context) {

    var adId: String? = null
    var bannerAdSize: BannerAdSize? = null
    var adListener: AdListener? = null

    fun loadAd(adParam: AdParam) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailed(AdParam.ErrorCode.NO_AD) }
    }

    fun pause() {
    }

    fun resume() {
    }

    fun destroy() {
        adListener = null
    }
}
