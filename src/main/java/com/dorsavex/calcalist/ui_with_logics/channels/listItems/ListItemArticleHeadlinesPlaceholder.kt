/*
 * A list entry with a fixed view type of 55 that carries only an optional component id.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

data class ListItemArticleHeadlinesPlaceholder(val componentId: String?): ListItem(55)
