/*
 * Binds a list of ListItemMenu entries into RealEstateArenaCategoryViewHolder rows, all inflated
 * from one layout, and gives each holder the channel-click listener. A row click looks up the
 * entry at the holder's adapterPosition when the click happens and passes it to the holder's
 * clickListener, so the entry matches the row even after rebinding. Binding gives each holder its
 * entry and the application context.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Context
import android.view.ViewGroup

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.RealEstateArenaCategoryViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu

class RealEstateCategoriesGridAdapter(val context: Context?, val items: ArrayList<ListItemMenu>, val onChannelClickedListener: OnChannelClickedListener?) :
    CalcalistBaseRecyclerAdapter<RealEstateArenaCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RealEstateArenaCategoryViewHolder {
        val viewHolder = RealEstateArenaCategoryViewHolder(context, R.layout.real_estate_category_list_item, parent, onChannelClickedListener)
        viewHolder.itemView.setOnClickListener {
            viewHolder.clickListener.invoke(items[viewHolder.adapterPosition])
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RealEstateArenaCategoryViewHolder, position: Int) {
        val listItemMenu = items[position]
        holder.onBindViewHolder(context?.applicationContext, listItemMenu)
    }
}
