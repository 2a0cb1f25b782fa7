/*
 * A podcast category row holding a channel id and its text.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

data class ListItemPodcastsCategory(val channelId: String, val text: String) : ListItem(37)
