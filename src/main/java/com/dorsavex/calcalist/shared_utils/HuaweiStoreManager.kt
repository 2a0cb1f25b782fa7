/*
 * Reports whether Huawei Mobile Services or Google Play services are usable on the device, and
 * logs each answer under one tag. A null context gives false for both.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

class HuaweiStoreManager {
    companion object {

        fun isHmsAvailable(context: Context?): Boolean {
            var isHms = false
            // Zero is the HMS success code, and any other result counts as unavailable.
            context?.let { isHms = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(it) == 0 }
            Log.i("HmsGmsUtils", "isHmsAvailable: $isHms")

            return isHms
        }

        fun isGmsAvailable(context: Context?): Boolean {
            var isGms = false

            context?.let { isGms = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(it) == ConnectionResult.SUCCESS }

            Log.i("HmsGmsUtils", "isGmsAvailable: $isGms")
            return isGms
        }
    }
}
