/*
 * Pager row wrapping an ArrayList of article items, with a mutable adapter-creation flag and
 * selected position.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

import java.util.ArrayList

data class ListItemPager(
    override val viewType: Int,
    val items: ArrayList<ListItemArticle>,
    var shouldCreateAdapter: Boolean,
    var selectedPosition: Int,
    val isJson: Boolean
) : ListItem(viewType)
