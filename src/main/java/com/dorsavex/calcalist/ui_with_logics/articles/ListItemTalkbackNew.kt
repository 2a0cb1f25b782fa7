/*
 * List row whose mutable flag controls whether the new-talkback form is shown or collapsed.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

data class ListItemTalkbackNew(var isDisplayed: Boolean): ListItem(19)
