/*
 * Binds an article item into a row with an image, a title and a label; tapping the row uses the
 * handler from ArticleViewHolder. The constructor sizes the image once with a 0.5 ratio. Each bind
 * loads the image at that same proportion, sets the texts and picks the title background from the
 * title's length.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class ArticleSpecialsViewHolder : ArticleViewHolder {

    val image: ImageView = itemView.findViewById(R.id.specials_article_image)
    val title: TextView = itemView.findViewById(R.id.specials_article_text)
    val label: TextView = itemView.findViewById(R.id.specials_article_label)

    constructor(context: Context?, layoutId: Int, parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?) : super(
        context,
        layoutId,
        parent,
        onChannelClickedListener
    ) {
        image.setSizeWithRespectToDisplayWidth(context?.applicationContext, margin = 0f, ratio = .5f)
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // A safe cast: an item that is not a ListItemArticle becomes null, which clears the image
        // and sets both texts to null.
        val article = listItem as? ListItemArticle
        setImage(context, article)
        title.text = article?.title?.trim()
        label.text = article?.label
        context?.let {
            // The title was trimmed, so a title of only spaces counts as empty. A one-character
            // title also stays transparent; only two or more characters get black600Alpha.
            val color = ContextCompat.getColor(
                context,
                if (title.text.isNullOrEmpty()) R.color.transparent
                else if (title.text.length > 1) R.color.black600Alpha
                else R.color.transparent
            )
            title.setBackgroundColor(color)
        }
    }

    private fun setImage(context: Context?, article: ListItemArticle?) {
        val imageLink = article?.imageLink
        // A null or empty link starts no load and clears the image.
        if (!imageLink.isNullOrEmpty()) {
            // For a device 1080 px wide the request is 1080 x 540, center-cropped to the same 0.5
            // ratio the constructor gave the view.
            val deviceWidth = UIUtil.getDeviceWidth(context)
            Picasso.get()
                .load(imageLink)
                .resize(deviceWidth, (deviceWidth * .5f).toInt())
                .centerCrop()
                .into(image)
        } else {
            // Rows are recycled, so a load started for an earlier item could otherwise finish
            // later and show its picture here.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }
}
