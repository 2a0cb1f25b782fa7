// Stand-in for Google Analytics for Android's Tracker (com.google.android.gms.analytics), which is
// not available here: keeps its fields, adds them to each hit and logs the hit; nothing is sent.
package com.google.android.gms.analytics

import android.util.Log

class Tracker internal constructor(trackingId: String, clientId: String) {

    private val fields = hashMapOf("&tid" to trackingId, "&cid" to clientId)

    var screenName: String?
        get() = fields["&cd"]
        set(value) {
            if (value == null) fields.remove("&cd") else fields["&cd"] = value
        }

    fun get(key: String): String? = fields[key]

    fun send(params: Map<String, String>) {
        val hit = HashMap(fields)
        hit.putAll(params)
        Log.v("GAv4", "Hit (not sent): $hit")
    }
}
