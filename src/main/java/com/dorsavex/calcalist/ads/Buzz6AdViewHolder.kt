/*
 * Binds a RecyclerView row that shows a native Buzz 6 ad. onBindViewHolder takes the ad from the
 * shared ChannelListAdsManager and checks the list item's isLoaded flag. When the flag is set, it
 * fills the texts, colors, padding and margins from the item and records an impression. Otherwise
 * it collapses the row to zero height. Clicks go to the same manager-held ad, and the attach and
 * detach hooks do nothing.
 */
package com.dorsavex.calcalist.ads

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

/**
 * The ad comes from adsManager, not from the list item, so every bound row shows whichever ad the
 * manager currently holds.
 */
class Buzz6AdViewHolder(context: Context?, layoutId: Int, parent: ViewGroup, val adsManager: ChannelListAdsManager?)
    : BaseViewHolder(context, layoutId, parent) {

    val title: TextView = itemView.findViewById(R.id.buzz_6_ad_text)
    val number: TextView = itemView.findViewById(R.id.buzz_6_ad_number)
    val commercialContent: TextView = itemView.findViewById(R.id.buzz_6_ad_commercial_content)
    val container: ConstraintLayout = itemView.findViewById(R.id.buzz_6_ad_container)

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    /**
     * Items that are not ListItemBuzz6Ad are ignored, so the views keep whatever a previous bind
     * left.
     */
    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        (listItem as? ListItemBuzz6Ad)?.apply ad@{
            if (isLoaded) {
                val buzz6Ad = adsManager?.buzz6NativeAd
                title.text = buzz6Ad?.getText(AdsUtil.TEXT_FIELD_BUZZ_6)
                number.text = label
                // The item chooses which native ad field fills the credit text.
                commercialContent.text = buzz6Ad?.getText(creditFieldName)

                // With a null context, the texts are still set and the impression is still
                // recorded. Colors, padding, visibility and margins stay as before, so views
                // hidden by an earlier unloaded bind stay hidden.
                context?.apply {
                    val color = labelColor
                    val colorId = labelColorId
                    // An explicit color wins unless it is white, in which case the resource id is
                    // used. If neither applies, a recycled row keeps its previous tint.
                    when {
                        color != null && color != Color.WHITE -> setViewsColor(color)

                        colorId != null -> setViewsColor(ContextCompat.getColor(this, colorId))
                    }

                    val paddingTop = resources.getDimensionPixelSize(R.dimen.list_item_buzz_article_padding_top)
                    val paddingBottom = resources.getDimensionPixelSize(R.dimen.list_item_buzz_article_padding_bottom)
                    container.setPadding(itemView.paddingLeft, paddingTop, itemView.paddingRight, paddingBottom)

                    container.visibility = View.VISIBLE
                    title.visibility = View.VISIBLE
                    number.visibility = View.VISIBLE
                    commercialContent.visibility = View.VISIBLE

                    // The cast assumes the row is laid out by a RecyclerView. Reassigning
                    // layoutParams makes the new margins take effect.
                    itemView.layoutParams = (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                        topMargin = this@ad.topMargin
                        bottomMargin = this@ad.bottomMargin
                    }

                    title.layoutParams = (title.layoutParams as ConstraintLayout.LayoutParams).apply {
                        rightMargin = this@ad.titleRightMargin
                    }
                }
                // An impression is recorded on every bind of a loaded item, so rebinding the same
                // row while scrolling records it again.
                buzz6Ad?.recordImpression()
            } else {
                // Padding, visibility and margins are all zeroed so the row keeps its slot but
                // takes no space.
                container.setPadding(itemView.paddingLeft, 0, itemView.paddingRight, 0)
                container.visibility = View.GONE
                title.visibility = View.GONE
                number.visibility = View.GONE
                commercialContent.visibility = View.GONE

                itemView.layoutParams = (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                    topMargin = 0
                    bottomMargin = 0
                }
            }
        }
    }

    /**
     * Only the number and credit texts are tinted; the title keeps its layout color.
     */
    private fun setViewsColor(@ColorInt color: Int) {
        number.setTextColor(color)
        commercialContent.setTextColor(color)
    }

    /**
     * Any click on the row is forwarded with the text field name. Nothing happens when the manager
     * or its ad is null.
     */
    override val clickListener: (ListItem) -> Unit = {
        adsManager?.buzz6NativeAd?.performClick(AdsUtil.TEXT_FIELD_BUZZ_6)
    }

}
