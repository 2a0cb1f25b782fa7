// Stand-in for the Taboola SDK's TaboolaWidget (com.taboola.android), which is not available here:
// an empty view that keeps its settings; fetchContent never fills, and the detect-ad listener is
// told so.
package com.taboola.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.taboola.android.listeners.TaboolaDetectAdEventsListener
import com.taboola.android.listeners.TaboolaEventListener

class TaboolaWidget(context: Context?) : FrameLayout(context) {

    var viewId: String? = null
    var extraProperties: Map<String, String>? = null

    private var pageType: String? = null
    private var pageUrl: String? = null
    private var mode: String? = null
    private var placement: String? = null
    private var targetType: String? = null
    private var publisher: String? = null
    /**
     * Never read in this stub; the real widget uses it to decide whether it takes scroll gestures.
     */
    private var isInterceptScroll = false
    /**
     * Never called in this stub; the real widget reports item clicks and resizes through it.
     */
    private var eventListener: TaboolaEventListener? = null
    private var detectAdEventsListener: TaboolaDetectAdEventsListener? = null

    fun setPageType(pageType: String?): TaboolaWidget {
        this.pageType = pageType
        return this
    }

    fun setPageUrl(pageUrl: String?): TaboolaWidget {
        this.pageUrl = pageUrl
        return this
    }

    fun setMode(mode: String?): TaboolaWidget {
        this.mode = mode
        return this
    }

    fun setPlacement(placement: String?): TaboolaWidget {
        this.placement = placement
        return this
    }

    fun setTargetType(targetType: String?): TaboolaWidget {
        this.targetType = targetType
        return this
    }

    fun setPublisher(publisher: String?): TaboolaWidget {
        this.publisher = publisher
        return this
    }

    fun setInterceptScroll(isInterceptScroll: Boolean) {
        this.isInterceptScroll = isInterceptScroll
    }

    fun setTaboolaEventListener(listener: TaboolaEventListener?) {
        eventListener = listener
    }

    fun setTaboolaDetectAdEventsListener(listener: TaboolaDetectAdEventsListener?) {
        detectAdEventsListener = listener
    }

    fun fetchContent() {
        // Reported later on the main thread, as a real fetch would be.
        Handler(Looper.getMainLooper()).post { detectAdEventsListener?.onTaboolaDidFailAd("NO_FILL") }
    }
}
