/*
 * Shows one header row of the channels RecyclerView list and turns a tap on it into navigation.
 * When a context is given, onBindViewHolder reads a ListItemHeader and picks one display mode in a
 * fixed priority order: two-word title, image from a URL, icon with text, drawable logo, or plain
 * text. It then applies the optional subtitle, arrow, background, margins, stripe and top text.
 * Because a holder is reused across rows, each mode helper sets the visibility of the shared logo,
 * text, two-word and bottom views itself. clickListener resolves a tap to opening an article,
 * opening a link in a browser, or passing a channel id or page type to the
 * OnChannelClickedListener.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemHeader

class HeaderViewHolder(context: Context?, layoutId: Int, parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?) :
    BaseViewHolder(context, layoutId, parent) {

    /**
     * These views are looked up once, when the holder is created, and are reused for every row
     * bound to it, so each bind must set their visibility again rather than assume a fresh layout.
     */
    val innerLayout = itemView.findViewById<ConstraintLayout>(R.id.header_inner_layout)
    val logoImage = itemView.findViewById<ImageView>(R.id.header_logo_image)
    val arrowImage = itemView.findViewById<ImageView>(R.id.header_arrow_image)
    val text = itemView.findViewById<TextView>(R.id.header_text)
    val stripe = itemView.findViewById<View>(R.id.header_stripe)
    val topText = itemView.findViewById<TextView>(R.id.header_top_text)
    val twoWordsText = itemView.findViewById<TextView>(R.id.header_two_words_text)
    val bottomText = itemView.findViewById<TextView>(R.id.header_bottom_text)

    /**
     * Resolution order: only JSON headers supply ids here. A non-empty articleId wins and opens
     * ArticlesActivity. Otherwise, when there is no channel id, a link is opened, and without a
     * link sectionType is used. The listener is called only when no article was opened and an id
     * or page type was found. Example: a non-JSON header with no link and sectionType 3 gives
     * onChannelClicked(null, TV, None).
     */
    override val clickListener: (ListItem) -> Unit = { listItem ->
        var id: String? = null
        var pageType: ChannelItem.PageType = ChannelItem.PageType.None
        var subPageType: ChannelItem.SubPageType = ChannelItem.SubPageType.None
        val headerListItem = listItem as? ListItemHeader
        val isJson = headerListItem?.isJson == true
        var dcChannelId: String? = null
        var title: String? = null
        var dcPath: String? = null
        var articleId: String? = null
        if (isJson) {
            // For non-JSON items all of these stay null, so such items can navigate only through
            // their link or sectionType.
            id = headerListItem?.channelId
            dcChannelId = headerListItem?.desktopChannelId
            title = headerListItem?.title
            dcPath = headerListItem?.dcPath
            articleId = headerListItem?.articleId
        }
        if (articleId.isNullOrEmpty()) {
            // A JSON header with a channelId skips both link and sectionType handling and goes
            // straight to the listener call at the end.
            if (id.isNullOrEmpty()) {
                var link = headerListItem?.link
                if (!link.isNullOrEmpty()) {
                    // Relative links point to the site itself
                    if (link.startsWith("/")) {
                        link = "https://www.publisher.example$link"
                    }
                    if (!link.contains("://")) {
                        link = "https://$link"
                    }
                    // Neither browser branch sets id or a page type, so opening a link never also
                    // triggers the channel listener.
                    if (headerListItem?.isTopic == true) {
                        WebUtil.openUrlInExternalBrowser(context, link)
                    } else {
                        WebUtil.openUrlInInternalBrowser(context, link)
                    }
                } else {
                    // Values not listed below, or a null sectionType, leave id and both page types
                    // unset, so the tap does nothing.
                    val sectionType = headerListItem?.sectionType
                    when (sectionType) {
                        3 -> {
                            pageType = ChannelItem.PageType.TV
                        }
                        2 -> {
                            pageType = ChannelItem.PageType.Buzz
                        }
                        12 -> {
                            pageType = ChannelItem.PageType.Finance
                        }
                        4 -> {
                            // Unlike the other cases, this one sets a fixed channel id rather than
                            // a page type, so the listener is called with that id.
                            id = "1002"
                        }
                        5 -> {
                            subPageType = ChannelItem.SubPageType.Caricature
                        }
                        6 -> {
                            // This case reads the channel fields even for non-JSON items, which
                            // the isJson block above skips.
                            id = headerListItem?.channelId
                            title = headerListItem?.title
                            dcPath = headerListItem?.dcPath
                        }
                    }
                }
            }
        } else {
            // articleId!! cannot fail here, because this branch runs only when articleId is not
            // null or empty. The positional flags and the null are passed through to
            // ArticlesActivity as they are.
            val intent = ArticlesActivity.newIntent(
                context,
                articleId!!,
                headerListItem?.link,
                dcPath,
                id,
                dcChannelId,
                true,
                true,
                true,
                true,
                null,
                isJson = headerListItem?.isJson == true
            )
            // With a null context no activity starts, yet the listener below is still skipped
            // because articleId is set.
            context?.startActivity(intent)
        }
        if (articleId.isNullOrEmpty() &&
            (!id.isNullOrEmpty() || pageType != ChannelItem.PageType.None || subPageType != ChannelItem.SubPageType.None)
        ) {
            // id may be null here when only pageType or subPageType was resolved.
            onChannelClickedListener?.onChannelClicked(id, pageType, subPageType, dcPath = dcPath, title = title)
        }
    }

    /**
     * -1 is the "not set" value throughout. Paddings become 0, margins fall back to dimension
     * resources, and the background becomes transparent. If listItem is not a ListItemHeader,
     * every value takes its default.
     */
    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val headerItem = listItem as? ListItemHeader
        val logoDrawable: Int? = headerItem?.logoDrawableId
        val arrowDrawable: Int? = headerItem?.arrowDrawableId
        val paddingTop = headerItem?.topPadding ?: -1
        val paddingBottom = headerItem?.bottomPadding ?: -1
        val paddingLeft = headerItem?.leftPadding ?: -1
        val paddingRight = headerItem?.rightPadding ?: -1
        val color = headerItem?.backgroundColor ?: -1
        var marginBottom = headerItem?.bottomMargin ?: -1
        val isTextWithIcon = headerItem?.isTextWithIcon ?: false
        val hasStripe = headerItem?.hasStripe ?: false
        val shouldChangeArrowColor = headerItem?.shouldChangeArrowColor ?: false
        val textColor = headerItem?.color
        var marginLeft = headerItem?.leftMargin ?: -1
        var marginRight = headerItem?.rightMargin ?: -1
        val shouldShowTopText = headerItem?.shouldShowTopText ?: false
        val imageRatio = headerItem?.imageRatio ?: 1f

        // Example: a topPadding of -1 becomes 0, while 8 stays 8.
        val finalTop = if (paddingTop == -1) 0 else paddingTop
        val finalBottom = if (paddingBottom == -1) 0 else paddingBottom
        val finalLeft = if (paddingLeft == -1) 0 else paddingLeft
        val finalRight = if (paddingRight == -1) 0 else paddingRight
        innerLayout.setPadding(finalLeft, finalTop, finalRight, finalBottom)

        // Everything except the padding and the top text needs a context. With a null context the
        // views keep whatever the previous row bound to this holder left.
        context?.let {
            // Only the first matching mode is applied, so a two-word title hides any image URL,
            // icon or logo on the same item.
            if (!headerItem?.twoWordsTitle.isNullOrEmpty()) {
                setTwoWordsText(headerItem?.twoWordsTitle)
            } else if (!headerItem?.imageUrl.isNullOrEmpty()) {
                val imageUrl = headerItem?.imageUrl ?: ""
                setImageFromUrl(it, imageUrl, imageRatio)
            } else if (isTextWithIcon) {
                setTextWithIcon(it, logoDrawable, headerItem?.text, textColor)
            } else if (logoDrawable != -1 && logoDrawable != 0 && logoDrawable != null) {
                setImageFromDrawable(it, logoDrawable)
            } else {
                setText(it, headerItem?.text, textColor)
            }
            val subtitle = headerItem?.subtitle
            // This must run after the mode helper, because every helper hides bottomText first. A
            // reused holder therefore shows a subtitle only when this item has one.
            if (!subtitle.isNullOrEmpty()) {
                setBottomText(headerItem?.subtitle)
            }
            setArrow(it, arrowDrawable, shouldChangeArrowColor)
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    if (color == -1) android.R.color.transparent else color
                )
            )
            // Only margins left at -1 take the dimension defaults; any explicit value, including
            // 0, is kept.
            if (marginBottom == -1) {
                marginBottom = it.resources.getDimensionPixelSize(R.dimen.list_item_header_margin_bottom)
            }
            if (marginLeft == -1) {
                marginLeft = it.resources.getDimensionPixelSize(R.dimen.list_item_margin_left)
            }
            if (marginRight == -1) {
                marginRight = it.resources.getDimensionPixelSize(R.dimen.list_item_margin_right)
            }
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                bottomMargin = marginBottom
                leftMargin = marginLeft
                rightMargin = marginRight
                itemView.layoutParams = this
            }
            if (hasStripe) {
                stripe.visibility = View.VISIBLE
                // The stripe uses the same color field as the header text and falls back to black
                // when it is null.
                headerItem?.color?.let { c ->
                    stripe.setBackgroundColor(c)
                } ?: run {
                    stripe.setBackgroundColor(ContextCompat.getColor(it, R.color.black))
                }
            } else {
                stripe.visibility = View.GONE
            }
        }

        // This check sits outside the context block, so the top text is hidden or shown even when
        // context is null.
        if (shouldShowTopText && !headerItem?.commercialText.isNullOrEmpty()) {
            setTopText(headerItem?.commercialText)
        } else {
            topText.visibility = View.GONE
        }
    }

    /**
     * The image spans the device width minus the article margins, and its height is that width
     * times the ratio. Example: a width of 1080 with margins of 32 and 32 gives 1016, and a ratio
     * of 0.5 gives 508. Picasso crops the image to exactly that size and the ImageView is set to
     * the same size.
     */
    private fun setImageFromUrl(context: Context, imageUrl: String, imageRatio: Float) {
        logoImage.visibility = View.VISIBLE
        text.visibility = View.GONE
        twoWordsText.visibility = View.GONE
        bottomText.visibility = View.GONE
        val width = UIUtil.getDeviceWidth(context) - getImageMargin(context)
        Picasso.get().load(imageUrl).resize(width.toInt(), (width * imageRatio).toInt()).centerCrop().into(logoImage)
        (logoImage.layoutParams as ConstraintLayout.LayoutParams).run {
            this.width = width.toInt()
            height = (width * imageRatio).toInt()
            logoImage.layoutParams = this
        }
    }

    /**
     * Returns 0 when there is no context, so the image then spans the full device width.
     */
    private fun getImageMargin(context: Context?): Float {
        val leftMargin: Float? = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val rightMargin: Float? = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        return if (leftMargin == null || rightMargin == null) {
            0f
        } else {
            leftMargin + rightMargin
        }
    }

    /**
     * A null textColor leaves the text color as it was, unlike setText, which falls back to black.
     * The right margin uses a different dimension from the one setText uses.
     */
    private fun setTextWithIcon(context: Context, logoDrawable: Int?, headerText: String?, textColor: Int?) {
        logoImage.visibility = View.VISIBLE
        text.visibility = View.VISIBLE
        twoWordsText.visibility = View.GONE
        bottomText.visibility = View.GONE
        logoDrawable?.let {
            val drawable = ContextCompat.getDrawable(context, it)
            logoImage.setImageDrawable(drawable)
            (logoImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                logoImage.layoutParams = this
            }
        }
        text.text = headerText
        (text.layoutParams as ConstraintLayout.LayoutParams).apply {
            rightMargin = context.resources.getDimensionPixelSize(R.dimen.list_item_header_video_text_margin_right)
            text.layoutParams = this
        }
        textColor?.let {
            text.setTextColor(it)
        }
    }

    /**
     * The background and padding are cleared so that the drawable's own size sets the view's size.
     */
    private fun setImageFromDrawable(context: Context, logoDrawable: Int) {
        logoImage.visibility = View.VISIBLE
        text.visibility = View.GONE
        twoWordsText.visibility = View.GONE
        bottomText.visibility = View.GONE
        val drawable = ContextCompat.getDrawable(context, logoDrawable)
        logoImage.setImageDrawable(drawable)
        logoImage.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        logoImage.setPadding(0, 0, 0, 0)
        (logoImage.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            logoImage.layoutParams = this
        }
    }

    private fun setText(context: Context, headerText: String?, textColor: Int?) {
        logoImage.visibility = View.GONE
        text.visibility = View.VISIBLE
        twoWordsText.visibility = View.GONE
        bottomText.visibility = View.GONE
        text.text = headerText
        textColor?.let {
            text.setTextColor(it)
        } ?: run {
            text.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        (text.layoutParams as ConstraintLayout.LayoutParams).apply {
            rightMargin = context.resources.getDimensionPixelSize(R.dimen.list_item_header_text_margin_right)
            text.layoutParams = this
        }
    }

    /**
     * The color filter is cleared explicitly when no change is asked for, since a reused holder
     * may still carry a tint from an earlier row.
     */
    private fun setArrow(context: Context, arrowDrawable: Int?, shouldChangeArrowColor: Boolean) {
        if (arrowDrawable != -1 && arrowDrawable != 0 && arrowDrawable != null) {
            val drawable = ContextCompat.getDrawable(context, arrowDrawable)
            arrowImage.setImageDrawable(drawable)
            arrowImage.visibility = View.VISIBLE
        } else {
            arrowImage.visibility = View.GONE
        }
        if (shouldChangeArrowColor) {
            arrowImage.setColorFilter(ContextCompat.getColor(context, R.color.black))
        } else {
            arrowImage.clearColorFilter()
        }
    }

    /**
     * Bold runs from the first space to the end. Example: "Top Stories" has its space at index 3,
     * so indices 3 to 11 are bold, covering the space and the second word. A title with no space
     * is shown without any bold.
     */
    private fun setTwoWordsText(headerText: String?) {
        logoImage.visibility = View.GONE
        text.visibility = View.GONE
        twoWordsText.visibility = View.VISIBLE
        bottomText.visibility = View.GONE
        val spaceIndex = headerText?.indexOf(" ") ?: -1
        if (headerText != null && spaceIndex != -1) {
            val spannable = SpannableStringBuilder(headerText)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), spaceIndex, headerText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            twoWordsText.text = spannable
        } else {
            twoWordsText.text = headerText
        }
    }

    /**
     * This only shows the view; hiding it is left to the mode helpers, which run earlier in each
     * bind.
     */
    private fun setBottomText(text: String?) {
        bottomText.visibility = View.VISIBLE
        bottomText.text = text
    }

    /**
     * Hiding is handled by the else branch in onBindViewHolder.
     */
    private fun setTopText(text: String?) {
        topText.visibility = View.VISIBLE
        topText.text = text
    }

    /**
     * The attach and detach hooks do nothing for header rows.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}
}
