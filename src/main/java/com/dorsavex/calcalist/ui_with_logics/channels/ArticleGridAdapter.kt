/*
 * Shows a list of articles in a RecyclerView grid, with every row built from the article_grid_item
 * layout. The adapter passes itself to each view holder as the grid-click listener. A click on a
 * grid item comes back here by position and opens the article through OpenArticleManager, together
 * with the channel listener.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Context
import android.view.ViewGroup

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.articles.OpenArticleManager
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleGridItemViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class ArticleGridAdapter(val context: Context?,
                         val items: ArrayList<ListItemArticle>,
                         val viewType: Int,
                         val onChannelClickedListener: OnChannelClickedListener?)
    : CalcalistBaseRecyclerAdapter<BaseViewHolder>(), ArticleGridItemViewHolder.OnGridItemClickedListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The viewType argument is ignored, so every row gets the same holder type.
        return ArticleGridItemViewHolder(context, R.layout.article_grid_item, parent, onChannelClickedListener, this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        // The holder receives the application context rather than the adapter's context, and null
        // if the adapter's context is null.
        holder.onBindViewHolder(context?.applicationContext, item)
    }

    /**
     * The position is taken as an index into items, so it must still match the list that was
     * bound.
     */
    override fun onGridItemClicked(position: Int) {
        val item = items[position]
        OpenArticleManager.openArticle(context, item, onChannelClickedListener)
    }
}
