/*
 * Shows one ad inside a recycled channel-list row. On each bind it asks the ads manager for the
 * view matching the item's ad unit id, moves that view into the row's container, and sets the
 * container's padding and the close button's visibility from the item's state. The close button
 * reports the row's adapter position to the listener. Recycling empties the container.
 */
package com.dorsavex.calcalist.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class AdViewHolder(context: Context?,
                   layoutId: Int,
                   parent: ViewGroup,
                   val adsManager: ChannelListAdsManager?,
                   val onAdClosedListener: OnAdClosedListener?): BaseViewHolder(context, layoutId,
    parent) {
    val container = itemView.findViewById<FrameLayout>(R.id.ad_container)
    val closeButton = itemView.findViewById<ImageView>(R.id.ad_close_button)

    init {
        closeButton.setOnClickListener {
            onAdClosedListener?.onAdClosed(adapterPosition)
        }
    }

    override val clickListener: (ListItem) -> Unit = {}

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val ad = listItem as? ListItemAd
        val adView = adsManager?.getAdView(ad?.adUnitId)
        container?.removeAllViews()
        (adView?.parent as? ViewGroup)?.removeView(adView)
        // When the item is not a ListItemAd, only the clearing above runs.
        if (ad != null) {
            if (ad.isLoaded) {
                if (adView != null) {
                    container?.addView(adView)
                }
                if (context != null) {
                    val topPadding = context.resources.getDimensionPixelSize(R.dimen.list_item_article_margin_top)
                    val bottomPadding = context.resources.getDimensionPixelSize(R.dimen.list_item_article_margin_bottom)
                    container.setPadding(itemView.paddingLeft, topPadding, itemView.paddingRight, bottomPadding)
                }

            } else {//empty view
                // An unloaded ad gets zero top and bottom padding, so the row shows no article
                // margins.
                container.setPadding(itemView.paddingLeft, 0, itemView.paddingRight, 0)
            }
            if (ad.isAdX && ad.isLoaded) {
                closeButton.visibility = View.VISIBLE
            } else {
                closeButton.visibility = View.GONE
            }
        }
    }

    /**
     * Emptying the container releases the ad view, so another row can take it.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        container?.removeAllViews()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
