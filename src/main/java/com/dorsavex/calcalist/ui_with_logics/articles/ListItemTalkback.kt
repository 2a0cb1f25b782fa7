package com.dorsavex.calcalist.ui_with_logics.articles

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

// 17 is the talkback list item type
data class ListItemTalkback(val title: String?, val description: String?, val number: Int?, val date: String?, val author: String?)
    : ListItem(17)
