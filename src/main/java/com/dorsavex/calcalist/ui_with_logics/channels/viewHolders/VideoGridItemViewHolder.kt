/*
 * Binds an article into a video grid cell with an image, a title and an author, plus a play button
 * and a text area as separate tap targets. The image size is fixed once in init from the screen
 * width, which is split into two columns after subtracting the article and grid margins. Picasso
 * then fits each loaded bitmap to that size. Play taps go to onPlayButtonClicked and text-area
 * taps go to onFullArticleClicked, each with the adapter position read at tap time.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.VideoClickListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class VideoGridItemViewHolder(
    val context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    val videoClickListener: VideoClickListener?,
    onChannelClickedListener: OnChannelClickedListener?
) : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

    val image = itemView.findViewById<ImageView>(R.id.video_grid_item_image)
    val title = itemView.findViewById<TextView>(R.id.video_grid_item_title)
    val author = itemView.findViewById<TextView>(R.id.video_grid_item_author)
    val button = itemView.findViewById<Button>(R.id.video_grid_item_button)
    val textArea = itemView.findViewById<View>(R.id.video_grid_item_text_area)

    init {
        setImageSize()
        setButtonClickListener()
        setTextAreaClickListener()
    }

    /**
     * Width is (device width − four margins) / 2; for example, 1080 − 16 − 16 − 8 − 8 = 1032,
     * halved to 516, then passed with factor 0.5. With a null context every dimension is null and
     * the image keeps its layout size.
     */
    fun setImageSize() {
        val applicationContext = this.context?.applicationContext
        val listItemArticleMarginLeft = applicationContext?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val listItemArticleMarginRight = applicationContext?.resources?.getDimension(R.dimen.list_item_article_margin_right)

        val videoGridLeftPadding = applicationContext?.resources?.getDimension(R.dimen.video_grid_item_margin_left)
        val videoGridRightPadding = applicationContext?.resources?.getDimension(R.dimen.video_grid_item_margin_right)

        if (listItemArticleMarginLeft != null && listItemArticleMarginRight != null && videoGridLeftPadding != null && videoGridRightPadding != null){
            val width = (UIUtil.getDeviceWidth(context) - listItemArticleMarginLeft - listItemArticleMarginRight - videoGridLeftPadding - videoGridRightPadding) / 2
            image.setSizeWithRespectToWidth(width, 0.5f)
        }
    }

    fun setButtonClickListener() {
        // adapterPosition is read at tap time, so the callback gets the holder's current position,
        // not the one it had at bind.
        button.setOnClickListener { videoClickListener?.onPlayButtonClicked(adapterPosition) }
    }

    fun setTextAreaClickListener() {
        textArea.setOnClickListener { videoClickListener?.onFullArticleClicked(adapterPosition) }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val article = listItem as? ListItemArticle
        val link = article?.imageLink
        if (!link.isNullOrEmpty()){
            // fit() waits until the ImageView is measured and resizes the bitmap to those bounds,
            // which setImageSize fixed in init.
            Picasso.get().load(link).fit().into(image)
        } else {
            // Cancelling and then clearing stops a recycled cell from showing the previous item's
            // image or a late-arriving load.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
        // For a null or non-article item, title and author are set to null and show as empty.
        title.text = article?.title
        author.text = article?.author
    }

    /**
     * Attach and detach need no work for grid cells.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder){
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder){
    }
}
