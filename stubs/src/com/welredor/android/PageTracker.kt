// Stand-in for the maker's audience SDK (com.welredor.android), which is not available here,
// written from the app's calls only: tracks whether a page is being viewed; nothing is sent.
package com.welredor.android

import android.net.Uri

class PageTracker internal constructor(val properties: EventProperties, val title: String?, val uri: Uri?) {

    var isActive = false
        private set
    var isClosed = false
        private set

    fun resume() {
        if (!isClosed) isActive = true
    }

    fun pause() {
        isActive = false
    }

    fun close() {
        isActive = false
        isClosed = true
    }
}
