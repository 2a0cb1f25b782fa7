/*
 * Callback for opening a channel by id and page type; every later parameter has a default, so
 * callers pass only the ones they need.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import com.dorsavex.calcalist.data_models.channels.ChannelItem

interface OnChannelClickedListener {
    fun onChannelClicked(channelId: String?, pageType: ChannelItem.PageType, subPageType: ChannelItem.SubPageType = ChannelItem.SubPageType.None, isRealEstateArena: Boolean = false, isShura: Boolean = false, title: String? = null, dcPath: String? = null)
}
