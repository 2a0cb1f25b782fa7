/*
 * Carries one settings row: its view type, its label, its switch state and a callback that
 * receives a Boolean.
 */
package com.dorsavex.calcalist.ui_with_logics.settings

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

data class ListItemSettings(override val viewType: Int, val text: String, val isChecked: Boolean = false, val action: (Boolean) -> Unit) : ListItem(viewType)
