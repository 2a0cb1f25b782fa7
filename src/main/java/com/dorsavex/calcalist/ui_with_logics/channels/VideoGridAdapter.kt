/*
 * Binds a list of ListItemArticle objects to grid rows and handles their clicks. The adapter
 * registers itself as each row's VideoClickListener, so a play or full-article press comes back
 * here with its position. The article at that position is then either played full screen or opened
 * as an article, depending on the viewType passed to the constructor.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Context
import android.view.ViewGroup
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.articles.OpenArticleManager
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoGridItemViewHolder
import com.dorsavex.calcalist.video.VideoFullScreenActivity

class VideoGridAdapter(
    val context: Context?,
    val items: ArrayList<ListItemArticle>,
    val viewType: Int,
    val onChannelClickedListener: OnChannelClickedListener?
) : CalcalistBaseRecyclerAdapter<BaseViewHolder>(), VideoClickListener {

    /**
     * The viewType parameter shadows the property and is ignored here, so every row gets the same
     * holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        VideoGridItemViewHolder(
            context,
            R.layout.video_grid_item, parent, this, onChannelClickedListener
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item: ListItemArticle = items[position]
        // Rows receive the application context, or null when the adapter has no context.
        holder.onBindViewHolder(context?.getApplicationContext(), item)
    }

    override fun onFullArticleClicked(position: Int) {
        val item: ListItemArticle = items.get(position)
        OpenArticleManager.openArticle(context, item, onChannelClickedListener)
    }

    override fun onPlayButtonClicked(position: Int) {
        // This checks the constructor's viewType, not the row's. For any value other than 11, the
        // play button opens the article instead. A null context still builds the intent but starts
        // nothing.
        if (viewType == 11) {
            val item: ListItemArticle? = items.get(position)
            val intent = VideoFullScreenActivity.newIntent(
                context, item?.videoUrl, item?.imageLink, item?.fullLink,
                item?.shouldShowPreroll ?: true,
                item?.title, item?.guid, item?.dcPath, item?.desktopChannelId
            )
            context?.startActivity(intent)
        } else {
            onFullArticleClicked(position)
        }
    }

    override fun onItemClicked(position: Int) {
    }
}
