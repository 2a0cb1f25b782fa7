// Stand-in for the Taboola SDK's Taboola entry point (com.taboola.android), which is not available
// here: keeps the publisher it is started with; no recommendation is ever fetched.
package com.taboola.android

object Taboola {

    var publisherInfo: PublisherInfo? = null
        private set

    fun init(publisherInfo: PublisherInfo) {
        this.publisherInfo = publisherInfo
    }
}
