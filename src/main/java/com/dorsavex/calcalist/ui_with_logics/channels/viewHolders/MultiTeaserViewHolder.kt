/*
 * Binds one article teaser inside a multi-teaser block: title with an optional red label, date,
 * author, a sized image, a video badge, a share panel, and a dotted divider. The constructor
 * fetches all child views once, gives the share panel a `LayoutTransition` and wires the share
 * buttons through `ShareItemManager`. Each bind resets every view from the `ListItemArticle`, so
 * recycled rows carry no state from earlier items. The title text is written first and then may be
 * replaced by the labelled version, so `setLabel` must run after it.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.shared.PaddingBackgroundColorSpan

class MultiTeaserViewHolder(context: Context?, layoutId: Int, parent: ViewGroup,
								  onChannelClickedListener: OnChannelClickedListener?, val shareLayoutListener: ShareLayoutListener?)
	: ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

	val title = itemView.findViewById<TextView>(R.id.multi_teaser_title)
	val image = itemView.findViewById<ImageView>(R.id.multi_teaser_image)
	val date = itemView.findViewById<TextView>(R.id.date)
	val author = itemView.findViewById<TextView>(R.id.author)
	val separator = itemView.findViewById<TextView>(R.id.separator)
	val dottedLine = itemView.findViewById<View>(R.id.multi_teaser_line)
	val videoIndicator = itemView.findViewById<ImageView>(R.id.multi_teaser_video_indicator)

	val shareButton = itemView.findViewById<Button>(R.id.multi_teaser_share_button)
	val shareLayout: ViewGroup = itemView.findViewById(R.id.multi_teaser_share_layout)
	val shareMail = itemView.findViewById<ImageView>(R.id.share_mail)
	val shareFacebook = itemView.findViewById<ImageView>(R.id.share_facebook)
	val shareWhatsapp = itemView.findViewById<ImageView>(R.id.share_whatsapp)
	val shareTwitter = itemView.findViewById<ImageView>(R.id.share_twitter)
	val layoutTransition: LayoutTransition = LayoutTransition()

	/**
	 * Runs once per holder, not per bind, so the share click handlers receive this holder and must
	 * resolve the current item when they fire.
	 */
	init {
		shareLayout.layoutTransition = layoutTransition

		ShareItemManager.setShareButtonsClickListener(shareButton, shareMail, shareFacebook, shareWhatsapp, shareTwitter, shareLayoutListener, this)
	}

	override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
		val item = listItem as? ListItemArticle

		if (title != null) { title.text = item?.title }
		if (date != null) { date.text = item?.date }
		if (author != null) { author.text = item?.author }

		setSeparatorVisibility(item)
		setImage(context, item)
		setLabel(context, item)
		setVideoIndicatorVisibility(item)
		// Shows or hides the share panel and switches the button icon between share and close for
		// this item, using the transition set up in init.
		ShareItemManager.setShareLayoutVisibility(item, shareLayout, layoutTransition, shareButton, R.drawable.icon_share, R.drawable.icon_x)

		// The last teaser in a block hides its divider; every other teaser recolors its stroke, so
		// recycled views do not keep an old color.
		if (item?.isLastItem == true) {
			dottedLine.visibility = View.GONE
		} else {
			dottedLine.visibility = View.VISIBLE
			var lineColor = item?.lineColor

			if (lineColor == null && context != null) {
				lineColor = ContextCompat.getColor(context, R.color.cyan800)
			}

			if (lineColor != null) {
				val background = dottedLine.background
				val shapeDrawable = background as? GradientDrawable
				// Without a context the stroke width, dash and gap all fall back to 0.
				val dottedLineWidth = context?.resources?.getDimensionPixelSize(R.dimen.list_item_multi_teaser_line_width) ?: 0
				val dottedLineDashWidth = context?.resources?.getDimensionPixelSize(R.dimen.list_item_multi_teaser_line_dash_width) ?: 0
				val dottedLineDashGap = context?.resources?.getDimensionPixelSize(R.dimen.list_item_multi_teaser_line_dash_gap) ?: 0
				shapeDrawable?.setStroke(dottedLineWidth, lineColor, dottedLineDashWidth.toFloat(), dottedLineDashGap.toFloat())
			}
		}
	}

	/**
	 * Sizes the image from the full device width minus both side margins. For example, a width of
	 * 1080 with 32 + 32 margins gives 1016, so the height is 424 for the placeholder (×0.4176) or
	 * 508 for a real image (×0.5).
	 */
	private fun setImage(context: Context?, item: ListItemArticle?) {

		val imageLink = item?.imageLink
		val imageMargin = getImageMargin(context)
		val imageWidth = UIUtil.getDeviceWidth(context) - imageMargin
		var imageHeight: Float

		if (imageLink == null || imageLink.isEmpty()) {
			// dummy image
			imageHeight = imageWidth * 0.4176F
			// Cancels any pending load from a previous bind, so a late image cannot replace the
			// placeholder.
			Picasso.get().cancelRequest(image)
			context?.let {
				image.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.calcalist_ph))
			}
		} else {
			imageHeight = imageWidth * 0.5F

			Picasso.get().load(imageLink).resize(imageWidth.toInt(), imageHeight.toInt()).centerCrop().into(image)
		}

		// The cast requires the image to sit directly inside a ConstraintLayout and throws
		// otherwise.
		val params = image.layoutParams as ConstraintLayout.LayoutParams
		params.width = imageWidth.toInt()
		params.height = imageHeight.toInt()

		// The first teaser uses its own top margin dimension; without a context the margin is 0.
		if (item?.isFirstItem == true) {
			params.topMargin = context?.resources?.getDimensionPixelSize(R.dimen.list_item_multi_teaser_margin_top_first_item) ?: 0
		} else {
			params.topMargin = context?.resources?.getDimensionPixelSize(R.dimen.list_item_multi_teaser_margin_top) ?: 0
		}

		image.layoutParams = params
	}

	/**
	 * Returns the sum of the left and right teaser margins in pixels, or 0 when there is no
	 * context.
	 */
	private fun getImageMargin(context: Context?): Float {
		val marginLeft = context?.resources?.getDimension(R.dimen.list_item_teaser_margin_left)
		val marginRight = context?.resources?.getDimension(R.dimen.list_item_teaser_margin_right)
		return if (marginLeft != null && marginRight != null) marginLeft + marginRight else 0F
	}

	private fun setSeparatorVisibility(item: ListItemArticle?) {
		// The separator appears only when both date and author are non-empty, so it never dangles
		// beside a single value.
		if (TextUtils.isEmpty(item?.date) || TextUtils.isEmpty(item?.author)) {
			separator.visibility = View.GONE
		} else {
			separator.visibility = View.VISIBLE
		}
	}

	/**
	 * Replaces the plain title that `onBindViewHolder` wrote just before. For label "Live" and
	 * title "Gold", the text becomes "Live Gold" with size, background and text color spans on [0,
	 * 4), leaving the space and title unstyled.
	 */
	private fun setLabel(context: Context?, item: ListItemArticle?) {
		val label = item?.label
		val titleText = item?.title

		// If the label or title is empty, or there is no context, the plain title stays.
		if (context != null && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(titleText)) {
			//first merge the label & title, then apply the spans on the label part
			val spannable = SpannableString("$label $titleText")
			val labelLength = label?.length ?: 0
			val labelSize = context.resources.getDimensionPixelSize(R.dimen.list_item_multi_teaser_label_text_size)
			val labelBackgroundColor = ContextCompat.getColor(context, R.color.red600)
			val labelTextColor = ContextCompat.getColor(context, R.color.white)
			val labelPadding = context.resources.getDimensionPixelSize(R.dimen.list_item_article_label_padding)
			val labelParamTopMargin = context.resources.getDimension(R.dimen.list_item_article_label_margin_top)
			val labelParamLeftMargin = context.resources.getDimension(R.dimen.list_item_article_label_margin_left)
			spannable.setSpan(AbsoluteSizeSpan(labelSize, false), 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			spannable.setSpan(PaddingBackgroundColorSpan(labelBackgroundColor, labelTextColor, labelPadding, labelParamTopMargin.toInt(), labelParamLeftMargin.toInt()), 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			title?.text = spannable
		}
	}

	/**
	 * Any value other than true, including a null item, hides the badge.
	 */
	private fun setVideoIndicatorVisibility(item: ListItemArticle?) {
		if (item?.isVideo == true) {
			videoIndicator?.visibility = View.VISIBLE
		} else {
			videoIndicator?.visibility = View.GONE
		}
	}

	override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

	override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}
}
