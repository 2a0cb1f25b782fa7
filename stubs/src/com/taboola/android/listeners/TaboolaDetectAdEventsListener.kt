// Stand-in for the Taboola SDK's TaboolaDetectAdEventsListener (com.taboola.android.listeners),
// which is not available here.
package com.taboola.android.listeners

import com.taboola.android.TaboolaWidget

interface TaboolaDetectAdEventsListener {
    fun onTaboolaDidReceiveAd(taboolaWidget: TaboolaWidget?)

    fun onTaboolaDidFailAd(reason: String?)
}
