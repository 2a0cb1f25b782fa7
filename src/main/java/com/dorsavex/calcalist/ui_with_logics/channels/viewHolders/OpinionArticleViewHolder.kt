/*
 * Binds an opinion article list item into a recycled row: a square thumbnail sized from the device
 * width, the title and author text, and a bottom margin on a gray block that depends on whether
 * the item is last in the list. Attach and detach callbacks do nothing for this row.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class OpinionArticleViewHolder(context: Context?, layoutId: Int, parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?) : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

    val image = itemView.findViewById<ImageView>(R.id.opinion_article_image)
    val title = itemView.findViewById<TextView>(R.id.opinion_article_title)
    val author = itemView.findViewById<TextView>(R.id.opinion_article_author)
    val grayArea = itemView.findViewById<View>(R.id.opinion_gray_area)

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val listItemArticle = listItem as? ListItemArticle
        val imageLink = listItemArticle?.imageLink
        if (imageLink?.isNotEmpty() == true) {
            // The thumbnail side is the device width divided by 2.5, truncated to an int; on a
            // 1080-pixel-wide screen this gives 432, so the image is resized to 432x432.
            val deviceWidth = UIUtil.getDeviceWidth(context).toDouble()
            val finalSize = (deviceWidth/2.5).toInt()
            Picasso.get()
                    .load(imageLink)
                    .resize(finalSize, finalSize)
                    .into(image)
        } else {
            // Without an image link, any pending Picasso load into this recycled ImageView is
            // cancelled and the drawable cleared, so an earlier item's picture cannot stay visible
            // or arrive late.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
        title?.text = listItemArticle?.title
        author.text = listItemArticle?.author

        // The margin is left as it was when the item is not an article or there is no context to
        // read dimensions from.
        if (listItemArticle != null && context != null) {
            val bottomMargin = if (listItemArticle.isLastItem) {
                context.resources.getDimensionPixelSize(R.dimen.list_item_opinion_gray_area_last_item_margin_bottom)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.list_item_opinion_gray_area_margin_bottom)
            }
            (grayArea.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.bottomMargin = bottomMargin
            }.let {
                // Assigning the params back makes the view request a new layout, so the changed
                // margin takes effect.
                grayArea.layoutParams = it
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) = Unit

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) = Unit

}
