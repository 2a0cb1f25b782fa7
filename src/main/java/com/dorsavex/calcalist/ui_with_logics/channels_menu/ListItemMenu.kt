/*
 * Holds one channels-menu entry as a record of display settings (text, image, font, color, size),
 * navigation targets (page types, URL, channel id), analytics names and show flags. Its view type
 * is passed to ListItem so list code can handle it like other rows.
 */
package com.dorsavex.calcalist.ui_with_logics.channels_menu

import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * mutable isSelected. Toggling selection therefore changes an item's equality and hash. viewType
 * defaults to 23 and is forwarded to ListItem.
 */
data class ListItemMenu(val text: String,
                        val imageName: String?,
                        val font: String?,
                        val textColor: String?,
                        val fontSize: Float?,
                        val pageType: ChannelItem.PageType?,
                        val subPageType: ChannelItem.SubPageType?,
                        val url: String?,
                        val channelId: String?,
                        val isInSwipe: Boolean,
                        val actionBarTitle: String?,
                        val analyticsName: String?,
                        val analyticsTitle: String?,
                        val shouldShowInterstitial: Boolean,
                        val shouldShowStickyBanner: Boolean,
                        val shouldShowVilon: Boolean,
                        val shouldShowPreroll: Boolean,
                        val analyticsValueName: String?,
                        override val viewType: Int = 23,
                        val isPodcast: Boolean = false,
                        val buzzColor: Int = -1,
                        val buttonTitle: String? = null,
                        var isSelected: Boolean = false
) : ListItem(viewType)
