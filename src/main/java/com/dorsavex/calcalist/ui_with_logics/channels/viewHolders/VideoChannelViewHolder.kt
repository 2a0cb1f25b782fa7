/*
 * Binds an article list item into a large video card showing a title, a full-width cropped image,
 * white date and author credits, a share panel and a play icon. Sizing, animations and click
 * wiring are set up once in init, and onBindViewHolder refreshes the content for each item it is
 * given. Card taps go to videoClickListener.onItemClicked and full-article taps go to
 * onFullArticleClicked, each with the holder's adapter position. The play icon fades out when the
 * article's share layout is flagged visible and fades back in otherwise.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.animation.LayoutTransition
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.VideoClickListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

/**
 * context may be null; each use of it below is null-guarded, falling back to zero margins or
 * leaving the text colours unchanged.
 */
class VideoChannelViewHolder(
    val context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    val shareLayoutListener: ShareLayoutListener?,
    val videoClickListener: VideoClickListener?,
    onChannelClickedListener: OnChannelClickedListener?
) : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

    val title = itemView.findViewById<TextView>(R.id.video_channel_title)
    val image = itemView.findViewById<ImageView>(R.id.video_channel_image)
    val date = itemView.findViewById<TextView>(R.id.date)
    val author = itemView.findViewById<TextView>(R.id.author)
    val separator = itemView.findViewById<TextView>(R.id.separator)

    val shareButton = itemView.findViewById<Button>(R.id.video_channel_share_button)
    val shareLayout: ViewGroup = itemView.findViewById(R.id.video_channel_share_layout)
    val shareMail = itemView.findViewById<ImageView>(R.id.share_mail)
    val shareFacebook = itemView.findViewById<ImageView>(R.id.share_facebook)
    val shareWhatsapp = itemView.findViewById<ImageView>(R.id.share_whatsapp)
    val shareTwitter = itemView.findViewById<ImageView>(R.id.share_twitter)
    /**
     * One LayoutTransition instance is installed on shareLayout in init and also handed to
     * ShareItemManager on every bind.
     */
    val layoutTransition = LayoutTransition()

    val playButton = itemView.findViewById<ImageView>(R.id.video_channel_play_button)
    /**
     * Both fade animations have no initializer here and are assigned in init, so they exist before
     * any bind can start them.
     */
    val playButtonOutAnimation: AlphaAnimation
    val playButtonInAnimation: AlphaAnimation

    companion object {
        private const val LAYOUT_ANIMATION_DURATION = 1000L
        /**
         * Image height is the width times this factor; for example, 1048 px wide gives 555 px tall
         * after Int truncation.
         */
        private const val IMAGE_WIDTH_TO_HEIGHT_FACTOR = 0.53f
    }

    /**
     * Replaces the base click handler and ignores the ListItem argument; adapterPosition is read
     * when the click happens, not at bind time.
     */
    override val clickListener: (ListItem) -> Unit = { _: ListItem -> videoClickListener?.onItemClicked(adapterPosition) }

    init {
        // Sized from the display width minus both article margins, the same width that setImage
        // later requests from Picasso.
        image.setSizeWithRespectToDisplayWidth(context?.applicationContext, getImageMargin(context?.applicationContext), IMAGE_WIDTH_TO_HEIGHT_FACTOR)
        shareLayout.layoutTransition = layoutTransition
        ShareItemManager.setShareButtonsClickListener(shareButton, shareMail, shareFacebook, shareWhatsapp, shareTwitter, shareLayoutListener, this)
        playButtonOutAnimation = createPlayButtonAnimation(1f, 0f)
        playButtonInAnimation = createPlayButtonAnimation(0f, 1f)
        setFullArticleClickListener()
    }

    private fun createPlayButtonAnimation(fromAlpha: Float, toAlpha: Float): AlphaAnimation {
        return AlphaAnimation(fromAlpha, toAlpha).apply {
            duration = LAYOUT_ANIMATION_DURATION
            // fillAfter keeps the end alpha after the animation finishes, so a faded-out icon
            // stays transparent.
            fillAfter = true
        }
    }

    private fun setFullArticleClickListener() {
        itemView.findViewById<View>(R.id.video_channel_full_article_clicked_area)
            .setOnClickListener { videoClickListener?.onFullArticleClicked(adapterPosition)}
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val article = listItem as? ListItemArticle
        title?.text = article?.title
        setImage(context, article)
        date?.text = article?.date
        author.text = article?.author
        setSeparatorVisibility(article)
        setVideoAutoplayCreditsTextColor(context?.applicationContext)

        // Both share-button drawables are passed here, and ShareItemManager decides which one
        // applies for the article's share state.
        ShareItemManager.setShareLayoutVisibility(article, shareLayout, layoutTransition, shareButton, R.drawable.icon_share_transparent, R.drawable.icon_x_transparent)
        setPlayButtonVisibility(article)
    }

    private fun setImage(context: Context?, article: ListItemArticle?) {
        val link = article?.imageLink
        // isNullOrEmpty covers both a missing article and a blank link.
        if (!link.isNullOrEmpty()) {
            // Example: a 1080 px screen with 16 px margins on each side requests 1048 × 555 px,
            // which centerCrop then fills.
            val width = UIUtil.getDeviceWidth(context) - getImageMargin(context)
            Picasso.get().load(link).resize(width.toInt(), (width * IMAGE_WIDTH_TO_HEIGHT_FACTOR).toInt()).centerCrop().into(image)
        } else {
            // Cancel before clearing, so a pending load started for this recycled view's previous
            // item cannot fill the image afterwards.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
    }

    /**
     * Attach and detach do no work for this holder.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    /**
     * Returns the sum of the left and right article margins in pixels, or 0 when context is null,
     * so sizing falls back to the full device width.
     */
    protected fun getImageMargin(context: Context?): Float {
        val leftMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val rightMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        if (leftMargin != null && rightMargin != null) {
            return leftMargin + rightMargin
        } else {
            return 0f
        }
    }

    private fun setSeparatorVisibility(article: ListItemArticle?) {
        // TextUtils.isEmpty is also true for null, so the separator shows only when both date and
        // author have text.
        if (TextUtils.isEmpty(article?.date) || TextUtils.isEmpty(article?.author)) {
            separator.visibility = View.GONE
        } else {
            separator.visibility = View.VISIBLE
        }
    }

    /**
     * Credits are set to white on every bind; with a null context the previous colours stay.
     */
    private fun setVideoAutoplayCreditsTextColor(context: Context?) {
        if (context != null){
            val color = ContextCompat.getColor(context, R.color.white)
            date.setTextColor(color)
            author.setTextColor(color)
            separator.setTextColor(color)
        }
    }

    private fun setPlayButtonVisibility(article: ListItemArticle?) {
        // `?: return` exits when the article is null and leaves the play icon as it was.
        if (article?.isShareLayoutVisible ?: return) {
            // Each bind restarts the fade, even when the share state has not changed since the
            // last bind.
            playButton.startAnimation(playButtonOutAnimation)
            playButton.visibility = View.GONE
        } else {
            playButton.startAnimation(playButtonInAnimation)
            playButton.visibility = View.VISIBLE
        }
    }
}
