/*
 * Turns settings rows into RecyclerView holders. A row's viewType picks either a clickable holder
 * or a switch holder, binding is passed on to the holder, and a tap hands the tapped row's item to
 * the holder's clickListener.
 */
package com.dorsavex.calcalist.ui_with_logics.settings

import android.content.Context
import android.view.ViewGroup
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class SettingsAdapter(val context: Context?, val items: List<ListItem>) : CalcalistBaseRecyclerAdapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // For example, a switch row with viewType 35 falls to else and gets the switch layout.
        val viewHolder = when (viewType) {
            // 34: clickable row, anything else is a switch row
            34 -> SettingsItemClickableViewHolder(context, R.layout.settings_item_clickable, parent)
            else -> SettingsItemSwitchViewHolder(context, R.layout.settings_item_switch, parent)
        }

        // Set once per holder; adapterPosition is read at click time, so a recycled holder reports
        // the row it currently shows.
        viewHolder.itemView.setOnClickListener {
            viewHolder.clickListener(items[viewHolder.adapterPosition])
        }

        return viewHolder
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]

        // Passes the application context, or null when the adapter was given no context.
        holder.onBindViewHolder(context?.applicationContext, item)
    }
}
