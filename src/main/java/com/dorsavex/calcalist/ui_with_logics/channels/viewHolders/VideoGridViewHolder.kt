/*
 * Fills one row of a channel list with a nested grid of items; the grid uses a two-span grid
 * layout manager set up once when the holder is created. Each bind reads a ListItemVideoGrid,
 * picks ArticleGridAdapter or VideoGridAdapter by its view type, sets the row's margins and
 * background to match, and then attaches the new adapter. Both adapters get the item's list, its
 * view type and the channel click listener.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.RtlGridLayoutManager
import com.dorsavex.calcalist.ui_with_logics.channels.ArticleGridAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.VideoGridAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemVideoGrid

class VideoGridViewHolder(val context: Context?, layoutId: Int, parent: ViewGroup, val onChannelClickedListener: OnChannelClickedListener?): BaseViewHolder(context, layoutId, parent) {
    /**
     * Clicks on the whole row do nothing; the click listener is passed to the inner adapter
     * instead.
     */
    override val clickListener: (ListItem) -> Unit = { }
    /**
     * Holds the adapter made on the latest bind; a new one is made on every bind.
     */
    var adapter: RecyclerView.Adapter<BaseViewHolder>? = null
    val articleList: RecyclerView = itemView.findViewById(R.id.video_grid_list)
    /**
     * The 2 is the span count, so the grid shows two cells per row.
     */
    var layoutManager: RecyclerView.LayoutManager = RtlGridLayoutManager(context, 2)

    init {
        // Set only once here, so every later bind reuses this layout manager and changes only the
        // adapter.
        articleList.layoutManager = layoutManager
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    /**
     * Items that are not ListItemVideoGrid are ignored, so the row keeps the adapter, margins and
     * background from its previous bind.
     */
    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        (listItem as? ListItemVideoGrid)?.let {

            // These are declared without values, so each branch must assign all four before they
            // are used below.
            val marginTop: Int
            val marginLeft: Int
            val marginRight: Int
            val backgroundColor: Int

            // View type 54 shows an article grid without margins on a white background
            if (it.viewType == 54){
                adapter = ArticleGridAdapter(this.context, it.items, it.viewType, onChannelClickedListener)
                marginTop = 0
                marginLeft = 0
                marginRight = 0
                backgroundColor = R.color.white
            } else {
                adapter = VideoGridAdapter(this.context, it.items, it.viewType, onChannelClickedListener)

                // If the bind context is null, each margin falls back to 0.
                marginTop = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_margin_top) ?: 0
                marginLeft = context?.resources?.getDimensionPixelSize(R.dimen.video_grid_margin_left) ?: 0
                marginRight = context?.resources?.getDimensionPixelSize(R.dimen.video_grid_margin_right) ?: 0
                backgroundColor = android.R.color.transparent
            }

            // The cast expects this row to live in a RecyclerView; assigning the params back makes
            // the view lay itself out again.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = marginTop
            layoutParams.leftMargin = marginLeft
            layoutParams.rightMargin = marginRight
            itemView.layoutParams = layoutParams

            // The colour is resolved only when the bind context is non-null; otherwise the
            // background from an earlier bind stays.
            context?.let {ctx ->
                itemView.setBackgroundColor(ContextCompat.getColor(ctx, backgroundColor))
            }

            articleList.adapter = adapter
        }
    }
}
