/*
 * Sub-category row that always passes view type 43 to ListItem and holds a replaceable menu list
 * and open state.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu

import java.util.ArrayList

data class ListItemSubCategories(
    var categoryList: ArrayList<ListItemMenu>?,
    var isOpened: Boolean,
    val selectedCategoryName: String?
) : ListItem(43)
