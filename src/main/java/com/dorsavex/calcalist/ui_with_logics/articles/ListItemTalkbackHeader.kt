/*
 * List row for a talkback section's header: its title, comment count, and whether the new-talkback
 * form is showing.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

data class ListItemTalkbackHeader(val title: String?, var isNewTalkbackDisplayed: Boolean, val talkbackCount: Int): ListItem(18)
