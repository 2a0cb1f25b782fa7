// Stand-in for the Taboola SDK's TaboolaEventListener (com.taboola.android.listeners), which is not
// available here.
package com.taboola.android.listeners

import com.taboola.android.TaboolaWidget

interface TaboolaEventListener {
    fun taboolaViewItemClickHandler(url: String?, isOrganic: Boolean): Boolean

    fun taboolaViewResizeHandler(taboolaWidget: TaboolaWidget?, height: Int)
}
