// Stand-in for the maker's audience SDK (com.welredor.android), which is not available here,
// written from the app's calls only: the SDK surface the app's ad targeting reads.
package com.welredor.android

import com.welredor.android.metrics.ApiFunction

interface WelredorSdk {
    /** Segments the server has assigned to this user; empty while none are known. */
    val currentReactions: Map<String, Any?>

    fun currentUserId(): String

    fun <T> trackApiCall(function: ApiFunction, call: () -> T): T
}
