/*
 * Binds an article list item into a card: a title with an optional highlighted label prefix, an
 * image sized from the device width, date and author with a separator, a credits block, a video
 * indicator and an expandable share panel. The constructor looks up the views once, sizes the
 * image and wires the share clicks through ShareItemManager. onBindViewHolder then runs a fixed
 * sequence of setters on every bind. Most of those setters assign both the shown and the hidden
 * state, so a recycled holder does not keep values from the previous article. Subclasses change
 * label rendering, label text size, label padding and image side margin through the open protected
 * methods.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.animation.LayoutTransition
import android.content.Context
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.shared.PaddingBackgroundColorSpan

open class ArticleNormalViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    val shareLayoutListener: ShareLayoutListener?,
    onChannelClickedListener: OnChannelClickedListener?
) : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

    /**
     * Nullable lookups let layouts without these ids bind without error, whereas the non-null
     * fields require their ids to exist in every layout passed as layoutId.
     */
    val title: TextView? = itemView.findViewById(R.id.article_title)
    val image: ImageView = itemView.findViewById(R.id.article_image)
    val date: TextView? = itemView.findViewById(R.id.date)
    val author: TextView= itemView.findViewById(R.id.author)
    val separator: TextView= itemView.findViewById(R.id.separator)
    val shareButton: Button= itemView.findViewById(R.id.article_share_button)
    val shareLayout: ViewGroup = itemView.findViewById(R.id.article_share_layout)
    val shareMail: ImageView = itemView.findViewById(R.id.share_mail)
    val shareFacebook: ImageView = itemView.findViewById(R.id.share_facebook)
    val shareWhatsapp: ImageView = itemView.findViewById(R.id.share_whatsapp)
    val shareTwitter: ImageView = itemView.findViewById(R.id.share_twitter)
    val videoIndicator: ImageView? = itemView.findViewById(R.id.video_indicator)
    val credits: View? = itemView.findViewById(R.id.article_credits)
    /**
     * One transition instance is attached to shareLayout and also passed to ShareItemManager on
     * each bind, so both work on the same animator.
     */
    val layoutTransition = LayoutTransition()

    /**
     * getImageMargin is open, so a subclass override already decides the side margin during
     * construction.
     */
    init {
        image.setSizeWithRespectToDisplayWidth(
            context?.applicationContext,
            getImageMargin(context?.applicationContext),
            0.5f
        )
        shareLayout.layoutTransition = layoutTransition
        ShareItemManager.setShareButtonsClickListener(
            shareButton,
            shareMail,
            shareFacebook,
            shareWhatsapp,
            shareTwitter,
            shareLayoutListener,
            this
        )

    }

    override fun onBindViewHolder(
        context: Context?,
        listItem: ListItem?
    ) {
        // A non-article item becomes null here, and every later step then clears or hides its view
        // instead of failing.
        val article = listItem as? ListItemArticle
        if (article?.title.isNullOrEmpty()) {
            title?.text = ""
        } else {
            title?.text = article?.title
        }

        setImage(context, article)
        date?.text = article?.date
        author.text = article?.author
        setSeparatorVisibility(article)
        setBottomPadding(context, article)
        // This must follow the title assignment: when both a label and a title exist it replaces
        // the plain title with the label-prefixed text.
        setLabel(context, article)
        ShareItemManager.setShareLayoutVisibility(
            article,
            shareLayout,
            layoutTransition,
            shareButton,
            R.drawable.icon_share,
            R.drawable.icon_x
        )
        setVideoIndicatorVisibility(article)
        setItemMargins(context, article)
    }


    /**
     * The image width is the device width minus the side margins. For example, a width of 1080 and
     * margins of 16+16 give 1048. A linked image gets height 1048*0.5=524 and is center-cropped to
     * 1048x524, while a missing link gives a placeholder with height 1048*0.4176 truncated to 437.
     */
    private fun setImage(context: Context?, article: ListItemArticle?) {
        val imageLink = article?.imageLink
        val imageWidth = UIUtil.getDeviceWidth(context).toFloat() - getImageMargin(context)
        val height: Float
        if (!imageLink.isNullOrEmpty() ) {
            height = imageWidth * 0.5f
            Picasso.get()
                .load(imageLink)
                .resize(imageWidth.toInt(), height.toInt())
                .centerCrop()
                .into(image)
        } else {
            height = imageWidth * 0.4176f
            // Cancelling stops a pending load for the previous article from replacing the
            // placeholder after this holder is recycled.
            Picasso.get().cancelRequest(image)
            context?.let{
                image.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.calcalist_ph))
            }
        }
        // This cast requires the image's parent to be a ConstraintLayout. The size is written on
        // every bind because it differs between the two branches.
        val params = image.layoutParams as ConstraintLayout.LayoutParams
        params.width = imageWidth.toInt()
        params.height = height.toInt()
        image.layoutParams = params
    }

    private fun setSeparatorVisibility(article: ListItemArticle?) {
        if (!TextUtils.isEmpty(article?.date) && !TextUtils.isEmpty(article?.author)) {
            separator.visibility = View.VISIBLE
        } else {
            separator.visibility = View.GONE
        }
    }

    private fun setBottomPadding(
        context: Context?,
        article: ListItemArticle?
    ) {
        val itemPaddingBottom: Int
        val creditMarginTop: Int
        // With neither date nor author there is no credits row to space, so the item's bottom
        // padding and the credits top margin both drop to 0. Otherwise both come from dimension
        // resources. A missing context also yields 0.
        if (TextUtils.isEmpty(article?.date) && TextUtils.isEmpty(article?.author)) {
            itemPaddingBottom = 0
            creditMarginTop = 0
        } else {
            itemPaddingBottom = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_padding_bottom) ?: 0
            creditMarginTop = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_credit_margin_top) ?: 0
        }
        itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight, itemPaddingBottom)
        // A safe cast, so layouts without credits, or with non-constraint parents, leave the
        // margin untouched.
        val params = credits?.layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = creditMarginTop
        credits?.layoutParams = params
    }


    private fun setVideoIndicatorVisibility(article: ListItemArticle?) {
        if (article?.isVideo == true) {
            videoIndicator?.visibility = View.VISIBLE
        } else {
            videoIndicator?.visibility = View.GONE
        }
    }
    private fun setItemMargins(
        context: Context?,
        article: ListItemArticle?
    ) {
        val marginTop: Int
        val marginBottom: Int
        val marginLeft: Int
        val marginRight: Int
        // View type 58 removes all four margins. View type 0 removes top, left and right but still
        // gets the bottom margin from the branch below.
        if (article?.viewType == 58 || article?.viewType == 0) {
            marginTop = 0
            marginLeft = 0
            marginRight = 0
        } else {
            marginTop = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_margin_top) ?: 0
            marginLeft = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_margin_left) ?: 0
            marginRight = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_margin_right) ?: 0
        }
        marginBottom = if (article?.viewType == 58) {
            0
        } else {
            context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_margin_bottom) ?: 0
        }
        // This hard cast requires the item view to be laid out inside a RecyclerView.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.topMargin = marginTop
        params.bottomMargin = marginBottom
        params.leftMargin = marginLeft
        params.rightMargin = marginRight
        itemView.layoutParams = params
    }

    open protected fun setLabel(context: Context?, article: ListItemArticle?) {
        val label = article?.label
        val title = article?.title
        // The label is styled only when both label and title are non-empty and a context exists.
        // Otherwise the plain title set in onBindViewHolder stays.
        if (context != null && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(title)) {
            val labelTitle = SpannableString("$label $title")
            val labelLength = label?.length ?: 0
            val textSize = getTextSize(context)
            val textColor = ContextCompat.getColor(context, R.color.white)
            val backgroundColor = ContextCompat.getColor(context, R.color.red600)
            val labelPadding = getLabelPadding(context)
            val margin = context.resources.getDimension(R.dimen.list_item_article_label_margin_top)
            val marginLeft = context.resources.getDimension(R.dimen.list_item_article_label_margin_left)

            // Spans cover only the label's characters. For label "LIVE" and title "Markets" the
            // text is "LIVE Markets" and the span range is 0..4, so the space and the title keep
            // the TextView's own style.
            labelTitle.setSpan(AbsoluteSizeSpan(textSize, false), 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            labelTitle.setSpan(
                PaddingBackgroundColorSpan(
                    backgroundColor,
                    textColor,
                    labelPadding,
                    margin.toInt(),
                    marginLeft.toInt()
                ), 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            this.title?.text = labelTitle
        }
    }

    /**
     * This returns the sum of the left and right article margins, or 0 when there is no context.
     * The result is used both for the constructor's image sizing and for setImage's width.
     */
    open protected fun getImageMargin(context: Context?): Float {
        var left: Float? = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        var right: Float? = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        if (left != null && right != null) {
            return left + right
        }
        return 0f
    }

    /**
     * These hooks are read only inside setLabel when a label is drawn, so overriding them changes
     * the label span alone.
     */
    open protected fun getTextSize(context: Context) = context.resources.getDimensionPixelSize(R.dimen.list_item_article_label_text_size)
    open protected fun getLabelPadding(context: Context) = context.resources.getDimensionPixelSize(R.dimen.list_item_article_label_padding)

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

}
