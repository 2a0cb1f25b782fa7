/*
 * Shows a supplement channel's main article as a single image with no text bound. The constructor
 * sizes the image view with a 1.3708 ratio against display width. Each bind requests the picture
 * at device width by that same ratio, so the view and the bitmap share one proportion.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class ArticleSupplementChannelMainViewHolder : ArticleViewHolder {

    val image: ImageView = itemView.findViewById(R.id.channel_supplement_article_main_image)

    constructor(context: Context?, layoutId: Int, parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?) : super(
        context,
        layoutId,
        parent,
        onChannelClickedListener
    ) {
        image.setSizeWithRespectToDisplayWidth(context?.applicationContext, margin = 0f, ratio = 1.3708f)
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // A non-article item casts to null, so the image is cancelled and cleared.
        setImage(context, listItem as? ListItemArticle)
    }

    private fun setImage(context: Context?, article: ListItemArticle?) {
        val imageLink = article?.imageLink
        // A null or empty link starts no load and clears the image.
        if (!imageLink.isNullOrEmpty()) {
            // With a 1080 px wide device the target is 1080 x 1480, since 1080 * 1.3708 = 1480.46
            // and toInt truncates.
            val deviceWidth = UIUtil.getDeviceWidth(context)
            Picasso.get()
                .load(imageLink)
                .resize(deviceWidth, (deviceWidth * 1.3708f).toInt())
                .centerCrop()
                .into(image)
        } else {
            // Cancelling stops a pending load for an item this recycled row showed before from
            // landing after the clear.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }
}
