/*
 * Binds a numbered buzz row: the title, the article label shown in the number view, a number
 * colour chosen per item, and an extra bottom margin on the last row. Both views are looked up as
 * nullable, so a layout lacking either skips it.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class BuzzArticleViewHolder : ArticleViewHolder {

    val title: TextView? = itemView.findViewById(R.id.buzz_article_title)
    val number: TextView? = itemView.findViewById(R.id.buzz_article_number)
    /**
     * Captured once from the layout, so a recycled row can go back to the layout's own colours
     * when an item has no colour of its own.
     */
    private val defaultNumberColors = number?.textColors

    constructor(context: Context?, layoutId: Int, parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?) : super(
        context,
        layoutId,
        parent,
        onChannelClickedListener
    )

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val article = listItem as? ListItemArticle
        title?.text = article?.title
        number?.text = article?.label
        // The colour and margin steps run only when both a context and an article are present.
        context?.let {
            article?.let {
                // The order is labelColor unless null or -1, then the labelColorId resource, then
                // the saved defaults. For example labelColor -1 with a labelColorId set uses the
                // resource colour.
                val color = article.labelColor
                val colorId = article.labelColorId
                // -1 marks a missing label color
                if (color != null && color != -1) number?.setTextColor(color)
                else if (colorId != null) ContextCompat.getColor(context, colorId).let {
                    number?.setTextColor(it)
                } else defaultNumberColors?.let { number?.setTextColor(it) }
                // Non-last rows are reset to 0 because rows are recycled; a row that once showed
                // the last item would otherwise keep its extra gap.
                val lastItemMargin = if (article.isLastItem) context.resources.getDimensionPixelSize(R.dimen.list_item_buzz_article_margin_bottom) else 0
                val lp: RecyclerView.LayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                lp.bottomMargin = lastItemMargin
                itemView.layoutParams = lp
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }
}
