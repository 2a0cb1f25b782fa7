// Stand-in for Huawei Mobile Services' AdListener (com.huawei.hms.ads), which is not available here.
package com.huawei.hms.ads

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailed(errorCode: Int) {}

    open fun onAdClosed() {}
}
