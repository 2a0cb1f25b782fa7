/*
 * Shows a list item as an image and routes taps on it using the item's identifiers. Binding adds
 * padding to type 27 items that have an image link, then hands the link to Picasso to load into
 * the ImageView. The click lambda picks one target in priority order: an article id opens
 * ArticlesActivity, otherwise a channel id goes to the channel listener, otherwise a link opens in
 * a browser.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemImage

class ImageViewHolder(context: Context?,
                      @LayoutRes layoutId: Int,
                      parent: ViewGroup,
                      onChannelClickedListener: OnChannelClickedListener?) : BaseViewHolder(context, layoutId, parent) {
    val image = itemView.findViewById<ImageView>(R.id.image_item_image)

    /**
     * Only the first non-empty value among articleId, channelId and link is used; if none is set,
     * or the item is not a ListItemImage, the tap does nothing.
     */
    override val clickListener: (ListItem) -> Unit = { listItem ->
        val listItemImage = listItem as? ListItemImage
        val channelId = listItemImage?.channelId
        val articleId = listItemImage?.articleId
        val link = listItemImage?.link
        val desktopChannelId = listItemImage?.desktopChannelId
        val dcPath = listItemImage?.dcPath

        if (!articleId.isNullOrEmpty())
            context?.startActivity(ArticlesActivity.newIntent(context, articleId, link, dcPath, channelId, desktopChannelId, true, true, true, true, null))
        else if (!channelId.isNullOrEmpty())
            onChannelClickedListener?.onChannelClicked(channelId, ChannelItem.PageType.None)
        else if (!link.isNullOrEmpty()) {
            // A site-relative link is prefixed with the fixed https host, so "/a/b" becomes that
            // host followed by "/a/b"; an absolute link is used as given.
            val url = if (link.startsWith("/")) "https://www.newsportal.example$link" else link
            // Only isTopic == true picks the external browser; false or null opens the internal
            // one.
            if (listItemImage?.isTopic == true)
                WebUtil.openUrlInExternalBrowser(context, url)
            else
                WebUtil.openUrlInInternalBrowser(context, url)
        }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val listItemImage = listItem as? ListItemImage
        val imageLink = listItemImage?.imageLink
        // All three must hold for padding: a non-empty link, view type 27, and a context from
        // which to read the image_padding dimension.
        if (!imageLink.isNullOrEmpty() && listItemImage?.viewType == 27 && context != null) {
            val imagePadding = context.resources.getDimensionPixelSize(R.dimen.image_padding)
            itemView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding)
        }

        // Runs whatever the padding check decided, so every bind goes through the loader.
        Picasso.get()
                .load(imageLink?.takeIf { it.isNotEmpty() })
                .into(image)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // do nothing
    }
}
