/*
 * Binds an article as a conference card: title, subtitle, optional bottom text, a combined date
 * and location line, a banner image and an optional bottom colour. The image is sized to the
 * display width minus the article's left and right margins, with height 0.4 of that width. This is
 * done once at construction and again on each bind that has an image link. Each bind first clears
 * what a previous item left behind: it cancels the pending image load and restores the default
 * bottom background, so a recycled holder shows nothing from its last item. Attach and detach
 * callbacks are overridden to do nothing.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class ConferenceViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    onChannelClickedListener: OnChannelClickedListener?
) :
    ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

    val title: TextView = itemView.findViewById(R.id.conference_title)
    val subTitle: TextView = itemView.findViewById(R.id.conference_sub_title)
    val dateAndLocation: TextView =
        itemView.findViewById(R.id.conference_date_and_location)
    val bottomText: TextView = itemView.findViewById(R.id.conference_bottom_text)
    val image: ImageView = itemView.findViewById(R.id.conference_image)
    val bottomContainer: LinearLayout =
        itemView.findViewById(R.id.conference_bottom_container)
    /**
     * Captured at construction, before any colour is applied, so each bind can restore the
     * layout's own background; newDrawable builds a fresh drawable from that state.
     */
    private val defaultBottomBackground = bottomContainer.background?.constantState

    init {
        image.setSizeWithRespectToDisplayWidth(
            context?.applicationContext,
            getImageMargin(context?.applicationContext), 0.4f
        )
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val conferenceItem = listItem as? ListItemArticle
        title.text = conferenceItem?.title
        subTitle.text = conferenceItem?.subtitle
        bottomText.text = conferenceItem?.conferenceBottomText
        // Hidden when null or empty, so an empty row takes no space.
        if (conferenceItem?.conferenceBottomText.isNullOrEmpty()) {
            bottomText.visibility = View.GONE
        } else {
            bottomText.visibility = View.VISIBLE
        }
        setDateAndLocation(conferenceItem)
        setImage(context, conferenceItem)
        setItemMargins(context, conferenceItem)
        // Without a colour, the container shows its layout background.
        bottomContainer.background = defaultBottomBackground?.newDrawable(itemView.resources)
        conferenceItem?.conferenceColor?.let {
            bottomContainer.setBackgroundColor(it)
        }
    }

    /**
     * Joins date and location with " | " only when both are present; for example, D and L give "D
     * | L", and L alone gives "L". A null or empty date becomes "" first so the join has a string
     * to extend.
     */
    private fun setDateAndLocation(conferenceItem: ListItemArticle?) {
        var result = conferenceItem?.conferenceDate
        if (result.isNullOrEmpty()) {
            result = ""
        }
        conferenceItem?.conferenceLocation?.let {
            if (!it.isNullOrEmpty()) {
                if (result!!.isNotEmpty()) {
                    result += " | "
                }
                result += it
            }
        }
        // The right-to-left mark is added only to the displayed text, so the emptiness check below
        // still hides the line when there is neither date nor location.
        dateAndLocation.text = "\u200F$result"
        if (result.isNullOrEmpty()) {
            dateAndLocation.visibility = View.GONE
        } else {
            dateAndLocation.visibility = View.VISIBLE
        }
    }

    private fun setImage(context: Context?, conferenceItem: ListItemArticle?) {
        // Cancels any load still pending for this recycled view and clears the old picture before
        // deciding whether to load a new one; with no link the image stays empty.
        Picasso.get().cancelRequest(image)
        image.setImageDrawable(null)
        conferenceItem?.imageLink?.let { imagePath ->
            if (!imagePath.isNullOrEmpty()) {
                var deviceWidth = UIUtil.getDeviceWidth(context)
                // Example: a device 1080 px wide with 48 px of margins gives a 1032 by 412 px
                // target, since 412.8 is truncated.
                deviceWidth -= getImageMargin(context).toInt()
                Picasso.get().load(imagePath)
                    .resize(
                        deviceWidth,
                        (deviceWidth * 0.4f).toInt()
                    )
                    .centerCrop()
                    .into(image)
                // The view's layout size is set to the same numbers passed to resize.
                val layoutParams = image.layoutParams
                layoutParams.width = deviceWidth
                layoutParams.height = (deviceWidth * 0.4f).toInt()
                image.layoutParams = layoutParams
            }
        }
    }

    /**
     * Sum of the left and right article margin dimensions in pixels; 0 if the context, its
     * resources or the left margin is missing.
     */
    private fun getImageMargin(context: Context?): Float {
        val margin = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        return if (margin != null) {
            val marginRight =
                context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
            if (marginRight != null) {
                margin + marginRight
            } else {
                0f
            }
        } else {
            0f
        }
    }

    private fun setItemMargins(context: Context?, conferenceItem: ListItemArticle?) {
        // The cast throws unless the item view's layout params are RecyclerView.LayoutParams.
        // Margins are whole pixels from getDimensionPixelSize, and 0 when context is null.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.leftMargin = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_margin_left) ?: 0
        params.rightMargin = context?.resources?.getDimensionPixelSize(R.dimen.list_item_article_margin_right) ?: 0
        itemView.layoutParams = params
    }

    /**
     * Empty overrides, so no inherited attach or detach behaviour runs for this holder.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        //do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        //do nothing
    }

}
