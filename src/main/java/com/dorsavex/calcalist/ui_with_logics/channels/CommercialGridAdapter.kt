/*
 * Shows commercial article items in a RecyclerView and passes item clicks out to the listener
 * given by the caller. Each holder is created with this adapter as its click listener, and
 * onItemClicked only forwards the position to the outer listener. A tap on a row's root view
 * separately hands the holder the item at its current adapter position. Binding gives the holder
 * the application context, or null when no context was supplied.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Context
import android.view.ViewGroup

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.CommercialItemViewHolder

class CommercialGridAdapter(val context: Context?,
                            val items: ArrayList<ListItemArticle>,
                            var selectedPosition: Int,
                            val onItemClickedListener: CommercialItemViewHolder.OnItemClickedListener) : CalcalistBaseRecyclerAdapter<CommercialItemViewHolder>(), CommercialItemViewHolder.OnItemClickedListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommercialItemViewHolder {
        val holder = CommercialItemViewHolder(context, R.layout.commercial_item_list_item, parent, this)
        // adapterPosition is read when the tap happens, not when the holder is created, so a
        // recycled holder always resolves to the item it currently shows.
        holder.itemView.setOnClickListener {
            holder.clickListener(items[holder.adapterPosition])
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CommercialItemViewHolder, position: Int) {

        val item = items[position]
        holder.onBindViewHolder(context?.applicationContext, item)
    }

    override fun onItemClicked(position: Int) {
        onItemClickedListener.onItemClicked(position)
    }
}
