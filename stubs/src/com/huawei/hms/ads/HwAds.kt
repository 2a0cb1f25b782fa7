// Stand-in for Huawei Mobile Services' HwAds (com.huawei.hms.ads), which is not available here.
package com.huawei.hms.ads

import android.content.Context

object HwAds {

    var isInitialized = false
        private set

    fun init(context: Context) {
        isInitialized = true
    }
}
