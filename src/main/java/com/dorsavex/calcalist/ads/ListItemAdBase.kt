/*
 * Base for ad list items: a view type plus ad unit id.
 */
package com.dorsavex.calcalist.ads

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

abstract class ListItemAdBase(
    override val viewType: Int,
    open val adUnitId: String?
) : ListItem(viewType)
