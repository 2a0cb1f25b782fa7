// Stand-in for Huawei Mobile Services' HuaweiApiAvailability (com.huawei.hms.api), which is not
// available here: HMS is never present, so the check always reports it missing and the app takes
// its Google path.
package com.huawei.hms.api

import android.content.Context

class HuaweiApiAvailability private constructor() {

    companion object {
        private const val SERVICE_MISSING = 1
        private val instance = HuaweiApiAvailability()

        @JvmStatic
        fun getInstance(): HuaweiApiAvailability = instance
    }

    fun isHuaweiMobileServicesAvailable(context: Context): Int = SERVICE_MISSING
}
