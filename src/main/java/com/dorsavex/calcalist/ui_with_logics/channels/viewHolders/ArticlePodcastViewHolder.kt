/*
 * Shows a podcast article with the normal article layout logic but a separate label view, white
 * credit text and a full-width image. A click opens PodcastPlayerActivity with the clicked item's
 * guid and every view type 38 article currently held by the adapter, so the player receives the
 * adapter's podcast list as it stands at click time.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.ListItemAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.podcasts.PodcastPlayerActivity

class ArticlePodcastViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    shareLayoutListener: ShareLayoutListener?,
    adapter: ListItemAdapter,
    onChannelClickedListener: OnChannelClickedListener?
) : ArticleNormalViewHolder(context, layoutId, parent, shareLayoutListener, onChannelClickedListener) {

    /**
     * The lambda captures the constructor's context and adapter. If the item is not an article, a
     * null guid is passed. If the context is null, no activity is started.
     */
    override val clickListener: (ListItem) -> Unit = { listItem ->
        val article = listItem as? ListItemArticle
        // Items of view type 38 from the adapter make up the player's list
        val podcasts = adapter.getItems().filterIsInstance<ListItemArticle>().filterTo(ArrayList()) { it.viewType == 38 }
        val intent = PodcastPlayerActivity.newIntent(context, article?.guid, podcasts)
        context?.startActivity(intent)
    }

    val label: TextView = itemView.findViewById(R.id.article_label)
    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        super.onBindViewHolder(context, listItem)
        // These colors are applied after the base bind and are not reset anywhere shown, so this
        // holder's credit text stays white.
        context?.let {
            date?.setTextColor(ContextCompat.getColor(it, R.color.white))
            author.setTextColor(ContextCompat.getColor(it, R.color.white))
            separator.setTextColor(ContextCompat.getColor(it, R.color.white))
        }
    }

    /**
     * This override draws the label in its own TextView and leaves the title as the plain text set
     * by the base bind, so no span is built here.
     */
    override fun setLabel(context: Context?, article: ListItemArticle?) {
        if (TextUtils.isEmpty(article?.label)) {
            label.visibility = View.GONE
        } else {
            label.visibility = View.VISIBLE
            label.text = article?.label
        }
    }

    /**
     * A zero margin makes the image span the full device width in both the constructor sizing and
     * setImage.
     */
    override fun getImageMargin(context: Context?): Float {
        return 0f
    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
