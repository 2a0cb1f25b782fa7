/*
 * Footer row that carries only an optional colour beside its view type.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

data class ListItemSpecialContentFooter(
    override val viewType: Int,
    val color: Int?
) : ListItem(viewType)
