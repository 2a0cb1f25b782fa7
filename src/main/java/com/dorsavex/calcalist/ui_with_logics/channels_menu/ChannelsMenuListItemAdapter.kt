/*
 * Feeds the side menu's RecyclerView from a fixed list of ListItem objects, using each item's
 * viewType to pick a search, separator or menu-entry holder. Every holder gets one item-view click
 * handler. That handler looks up the item at the holder's current position, logs a side-menu event
 * for menu entries and then calls the holder's own clickListener. Binding passes on the
 * application context instead of the adapter's context.
 */
package com.dorsavex.calcalist.ui_with_logics.channels_menu

import android.content.Context
import android.view.ViewGroup

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener

class ChannelsMenuListItemAdapter(val context: Context?, val items: List<ListItem>,
                                  val menuDrawerClickListener: MenuDrawerClickListener) :
        CalcalistBaseRecyclerAdapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View types: 23 menu item, 24 separator, 25 search
        val viewHolder = when (viewType) {
            23 -> {
                ChannelsMenuItemViewHolder(context, R.layout.channels_menu_item, parent, menuDrawerClickListener)
            }
            24 -> {
                ChannelsMenuItemSeparatorViewHolder(context, R.layout.channels_menu_item_separator, parent)
            }
            25 -> {
                ChannelsMenuItemSearchViewHolder(context, R.layout.channels_menu_item_search, parent, menuDrawerClickListener)
            }
            else -> ChannelsMenuItemViewHolder(context, R.layout.channels_menu_item, parent, menuDrawerClickListener)
        }

        // The position is read at click time, not at creation, because the holder is reused for
        // different rows. View types other than 23 to 25 fall through to a menu-entry holder.
        viewHolder.itemView.setOnClickListener {

            val menuItem = items[viewHolder.adapterPosition] as? ListItemMenu
            if (menuItem != null)
            {
                AnalyticsManager.sendEvent("side menu", menuItem.text)
            }
            viewHolder.clickListener(items[viewHolder.adapterPosition])
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val listItem = items[position]
        // Holders are constructed with the adapter's context, which the search holder uses to
        // start activities, while bind receives only the application context.
        holder.onBindViewHolder(context?.applicationContext, listItem)
    }
}
