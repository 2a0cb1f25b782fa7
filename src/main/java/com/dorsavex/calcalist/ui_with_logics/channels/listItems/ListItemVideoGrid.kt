/*
 * Grid row holding article items in a mutable ArrayList beside its view type.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

import java.util.ArrayList

data class ListItemVideoGrid(
    override val viewType: Int,
    val items: ArrayList<ListItemArticle>
) : ListItem(viewType)
