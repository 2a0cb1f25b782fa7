// Stand-in for Huawei Mobile Services' BannerAdSize (com.huawei.hms.ads), which is not available here.
package com.huawei.hms.ads

class BannerAdSize(val width: Int, val height: Int) {

    companion object {
        @JvmField
        val BANNER_SIZE_360_57 = BannerAdSize(360, 57)
    }
}
