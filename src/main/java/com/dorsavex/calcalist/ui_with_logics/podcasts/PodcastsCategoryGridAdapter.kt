/*
 * Feeds a grid of podcast categories, held as ListItemMenu entries, into a RecyclerView. Each
 * holder gets a fixed height when it is created. Its click handler looks up the item at the
 * holder's current adapter position. Binding hands the application context and the item to the
 * holder, which sets the category image.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.content.Context
import android.view.ViewGroup

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener

class PodcastsCategoryGridAdapter(val context: Context?,
                                  val items: ArrayList<ListItemMenu>,
                                  val menuDrawerClickListener: MenuDrawerClickListener) : CalcalistBaseRecyclerAdapter<PodcastsCategoryGridItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastsCategoryGridItemViewHolder {
        val viewHolder = PodcastsCategoryGridItemViewHolder(context, R.layout.podcasts_category_grid_item, parent,menuDrawerClickListener)
        val layoutParams = viewHolder.itemView.layoutParams
        // Height is half the device width minus four margins, since the multiply binds first:
        // width 1080 and margin 12 give 540 - 48 = 492 px. With no context the margin counts as 0.
        layoutParams.height = UIUtil.getDeviceWidth(context?.applicationContext) / 2 -
                (context?.resources?.getDimensionPixelSize(R.dimen.podcasts_category_grid_margin) ?: 0) * 4

        viewHolder.itemView.layoutParams = layoutParams
        viewHolder.itemView.setOnClickListener {
            // The position is read at click time, not at creation, so the click still finds the
            // right item after the holder is rebound to another row.
            viewHolder.clickListener.invoke(items[viewHolder.adapterPosition])
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PodcastsCategoryGridItemViewHolder, position: Int) {
        val itemData = items[position]
        holder.onBindViewHolder(context?.applicationContext, itemData)
    }
}
