/*
 * Callbacks that BottomBarManager calls on an activity implementing this interface when a matching
 * bottom bar item is tapped, after an analytics event is sent.
 */
package com.dorsavex.calcalist.ui_with_logics.bottom_bar

import com.dorsavex.calcalist.data_models.channels.ChannelItem

interface BottomBarActionListener {
    fun onFinancePortalClicked(title: String, analyticsName: String?, analyticsTitle: String?)
    fun onChannelClicked(menuOption: ChannelItem)
    fun onRedMailClicked(title: String, analyticsName: String?, analyticsTitle: String?)
    fun onPushSettingsClicked(title: String, analyticsName: String?, analyticsTitle: String?)

}
