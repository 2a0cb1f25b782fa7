/*
 * Main-sized variant of the normal article holder. It replaces the label text size and padding
 * with main-item dimensions and sets the image margin to zero. It also turns the attach and detach
 * hooks into no-ops.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

open class ArticleNormalMainViewHolder(context: Context?, layoutId: Int, parent: ViewGroup,
                                       shareLayoutListener: ShareLayoutListener?,
                                       onChannelClickedListener: OnChannelClickedListener?):
        ArticleNormalViewHolder(context, layoutId, parent,
                shareLayoutListener, onChannelClickedListener) {

    val label = itemView.findViewById<TextView>(R.id.article_label)

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Do nothing
    }

    /**
     * Hides the label before the parent's setLabel runs, so the parent's logic can still change
     * its final visibility.
     */
    override fun setLabel(context: Context?, article: ListItemArticle?) {
        label.visibility = View.GONE
        super.setLabel(context, article)
    }

    override fun getTextSize(context: Context) = context.resources.getDimensionPixelSize(R.dimen.list_item_article_main_label_text_size)
    override fun getLabelPadding(context: Context) = context.resources.getDimensionPixelSize(R.dimen.list_item_article_main_label_padding)
    /**
     * Always returns zero, whatever the context, unlike the two getters above, which read
     * dimensions from a non-null context.
     */
    override fun getImageMargin(context: Context?) = 0f

}
