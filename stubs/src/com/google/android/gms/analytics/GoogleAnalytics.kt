// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), which is not
// available here: hands out trackers that log their hits and send nothing.
package com.google.android.gms.analytics

import android.content.Context
import java.util.UUID

class GoogleAnalytics private constructor() {

    companion object {
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GoogleAnalytics =
            instance ?: GoogleAnalytics().also { instance = it }
    }

    var isDryRun = false
    val logger = Logger()
    var localDispatchPeriod = 0

    /** One client id per process; every tracker reports it under "&cid". */
    private val clientId = UUID.randomUUID().toString()

    fun newTracker(trackingId: String): Tracker = Tracker(trackingId, clientId)
}
