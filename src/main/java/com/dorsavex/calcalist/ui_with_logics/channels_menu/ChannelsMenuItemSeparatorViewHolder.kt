/*
 * Holder for a separator row: it binds nothing and its click listener is empty, so a tap on it
 * only passes through the adapter's shared click handler and changes nothing.
 */
package com.dorsavex.calcalist.ui_with_logics.channels_menu

import android.content.Context
import android.view.ViewGroup

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class ChannelsMenuItemSeparatorViewHolder(context: Context?, layoutId: Int, parent: ViewGroup) :
        BaseViewHolder(context, layoutId, parent) {

    override val clickListener: (ListItem) -> Unit = {}

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
