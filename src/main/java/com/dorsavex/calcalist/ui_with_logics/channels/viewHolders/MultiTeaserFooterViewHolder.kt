/*
 * Turns a channel footer list item into a clickable label and routes its tap to an article screen,
 * a browser, or the channel listener. The click lambda reads only the fields of a
 * `ListItemMultiTeaserFooter` and chooses one path: a non-empty article id wins; otherwise a link
 * is opened when there is no channel id. The listener call runs after that choice and is skipped
 * whenever an article was opened. Binding sets the label's text, color and gravity from the item,
 * with view type 65 getting its own defaults.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemMultiTeaserFooter

class MultiTeaserFooterViewHolder(context: Context?, layoutId: Int, parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?)
    : BaseViewHolder(context, layoutId, parent) {

    val title = itemView.findViewById<TextView>(R.id.multi_teaser_footer_title)

    /**
     * If the item is not a footer, every field stays null, so neither the article path nor the
     * link path runs, and the listener is not called either.
     */
    override val clickListener: ((listItem: ListItem) -> Unit) = { listItem ->
        val item = listItem as? ListItemMultiTeaserFooter
        var channelId: String? = null
        var desktopChannelId: String? = null
        var title: String? = null
        val pageType = ChannelItem.PageType.None
        val subPageType = ChannelItem.SubPageType.None
        var dcPath: String? = null
        var articleId: String? = null

        if (item != null) {
            channelId = item.channelId
            desktopChannelId = item.desktopChannelId
            title = item.title
            dcPath = item.dcPath
            articleId = item.articleId
        }

        val showWebArticle = !articleId.isNullOrEmpty()
        if (showWebArticle) {
            // Runs before any channel handling, so an item with both an article id and a channel
            // id opens only the article.
            val intent = ArticlesActivity.newIntent(context, articleId, item?.link, dcPath, channelId, desktopChannelId, true, true, true, true, null)
            context?.startActivity(intent)
        } else {
            // no article, attempt to open link in browser
            if (channelId.isNullOrEmpty()) { // attempt to open http link in browser
                var link = if (item != null) item.link else null
                if (!link.isNullOrEmpty()) {
                    // A site-relative path such as "/a/b" gets the site's https host in front of
                    // it.
                    if (link.startsWith("/")) {
                        link = "https://www.newssite.example$link"
                    }

                    if (!link.contains("://")) {
                        link = "https://$link"
                    }

                    // Topic links go to the external browser; all other links use the in-app
                    // browser.
                    if (item?.isTopic == true) {
                        WebUtil.openUrlInExternalBrowser(context, link)
                    } else {
                        WebUtil.openUrlInInternalBrowser(context, link)
                    }
                }
            }
        }

        if (!showWebArticle && (channelId != null || pageType != ChannelItem.PageType.None || subPageType != ChannelItem.SubPageType.None)) {
            onChannelClickedListener?.onChannelClicked(channelId, pageType, subPageType, title = title, dcPath = dcPath)
        }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val item = listItem as? ListItemMultiTeaserFooter
        title.text = item?.text
        var color = item?.textColor
        val viewType = item?.viewType

        // An explicit item color always wins; the resource fallback needs a context, so without
        // one the current text color is kept.
        if (color == null && context != null) {
            if (viewType != null && viewType == 65) {
                color = ContextCompat.getColor(context, R.color.cyan800)
            } else {
                color = ContextCompat.getColor(context, R.color.blue200)
            }
        }

        if (color != null) {
            title.setTextColor(color)
        }


        // Gravity is set on every bind, so a recycled view never keeps the alignment of its
        // previous item.
        if (viewType != null && viewType == 65) {
            title.gravity = Gravity.LEFT
        } else {
            title.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}
}
