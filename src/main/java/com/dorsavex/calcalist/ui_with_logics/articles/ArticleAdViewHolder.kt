/*
 * A RecyclerView row that shows an article banner ad. It inflates the given layout and, when
 * shouldShowVilon is true, asks AdsUtil for an ad with targeting built from dcPath, articleId,
 * channelId and a stored preference. The ad listener then drives the row: on load it moves the ad
 * view into the container, shows the close button, adds bottom padding and notifies
 * onAdLoadedListener; on failure it collapses the row again. onViewRecycled drops both outside
 * listeners.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.AdsUtil
import com.dorsavex.calcalist.ads.ChannelListAdsManager
import com.dorsavex.calcalist.ads.OnAdClosedListener
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil

class ArticleAdViewHolder(val context: Context?, layoutId:Int, parent: ViewGroup,
                          var onAdClosedListener: OnAdClosedListener?,
                          var onAdLoadedListener: ChannelListAdsManager.OnAdLoadedListener?,
                          val dcPath: String?, val articleId: String?, val channelId: String?, val shouldShowVilon: Boolean): RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(layoutId, parent, false)) {

    val container: FrameLayout = itemView.findViewById(R.id.ad_container)
    val closeButton: ImageView = itemView.findViewById(R.id.ad_close_button)
    var adView: PublisherAdView? = null

    init {

        // The row starts collapsed, with no padding, no close-button top margin and a hidden
        // button, until an ad loads.
        container.setPadding(0,0,0,0)
        val layoutParams = closeButton.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = 0
        closeButton.layoutParams = layoutParams
        closeButton.visibility = View.GONE

        closeButton.setOnClickListener {
            // adapterPosition is read at click time, so the listener gets the row's current
            // position, not the one it was bound at.
            onAdClosedListener?.onAdClosed(adapterPosition)
            container.setPadding(0,0,0,0)
        }

        val adListener = object: AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // A view can have only one parent, so the ad view is detached from any earlier
                // parent before addView; removeAllViews clears every child of that parent.
                if (adView?.parent != null) {
                    (adView?.parent as ViewGroup).removeAllViews()
                }
                container.addView(adView)
                closeButton.visibility = View.VISIBLE
                onAdLoadedListener?.onAdLoaded(null)

                // With a null context the chain yields null, and the padding below falls back to
                // 0.
                val paddingProduct = context?.applicationContext?.resources?.getDimensionPixelSize(R.dimen.article_vilon_ad_padding_bottom)

                container.setPadding(0,0,0,paddingProduct ?: 0)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                closeButton.visibility = View.GONE
                container.setPadding(0,0,0,0)
            }
        }

        // When false, adView stays null and the row stays collapsed.
        if (shouldShowVilon) {
            val adRequestBuilder = createAdRequestBuilder()

            adView = AdsUtil.loadAd(context, "/YOUR_NETWORK_CODE/YOUR_AD_UNIT_PATH",
                true, null, null, adListener, adRequestBuilder)
        }
    }

    private fun createAdRequestBuilder(): PublisherAdRequest.Builder {
        val builder = PublisherAdRequest.Builder()

        // The dcPath key is sent only for a non-empty path.
        if (!dcPath.isNullOrEmpty()) {
            val keyWordsDC = dcPath.orEmpty()
            builder.addCustomTargeting("dcPath", keyWordsDC)
        }

        builder.addCustomTargeting("Type", "Article")

        // For example, articleId "123" gives "Article.Id.123".
        val keyWordsArticleID = String.format("Article.Id.%s", articleId)
        builder.addCustomTargeting("ArticleId", keyWordsArticleID)

        builder.addCustomTargeting("DesktopChannelId", channelId)

        // The PushChannel key is added only when the stored flag reads true.
        var isEnabled = false
        try {
            isEnabled = SharedPrefsUtil.sharedPreferences.getBoolean("shared_preferences_key_is_market_notification_on", false)
        } catch (e: ClassCastException) {
            // a value of another type is stored under the key; keep the default
        }
        if (isEnabled) {
            builder.addCustomTargeting("PushChannel", "Market")
        }

        return builder
    }

    /**
     * Only the two listeners are cleared; adView and its ad listener stay attached to this holder.
     */
    fun onViewRecycled() {
        onAdClosedListener = null
        onAdLoadedListener = null
    }
}
