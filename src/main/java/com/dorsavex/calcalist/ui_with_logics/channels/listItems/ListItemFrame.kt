/*
 * A list entry with an optional URL, width and height and a force-height flag, whose view type the
 * caller chooses.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

data class ListItemFrame(override val viewType: Int,
                         val url: String?,
                         val width: Int?,
                         val height: Int?,
                         val isForceHeight: Boolean) : ListItem(viewType)
