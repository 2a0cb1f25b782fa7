/*
 * Callbacks a host activity implements so the menu drawer can report close, item and search
 * events.
 */
package com.dorsavex.calcalist.ui_with_logics.menu_drawer

import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu

interface MenuDrawerClickListener {
    fun onCloseButtonClicked()
    fun onMenuItemClicked(menuItem: ListItemMenu?)
    fun onSearchKeyPressed()
}
