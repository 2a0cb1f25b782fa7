/*
 * Builds and loads Google Mobile Ads publisher ad views, and tracks where ad pages sit inside a
 * pager list. loadAd creates the view, sizes it, attaches the listener and then sends a request
 * from createAdRequest, which adds Welredor targeting only when the application holds a Welredor
 * instance. insertAdPages and removeAdPageIndex share adPageIndexes: insertion records each ad
 * position, and removal drops matching positions and shifts later ones down.
 */
package com.dorsavex.calcalist.ads

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.welredor.android.Welredor
import com.welredor.android.ads.PublisherAdRequestUtils
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem

object AdsUtil {
    const val AD_WIDTH_BANNER_MAIN = 320
    const val AD_HEIGHT_BANNER_MAIN = 50
    const val AD_UNIT_ID_BANNER_MAIN = "/6870/calcalist/app/Adex_Android_Sticky_Hebrew_App"
    const val AD_UNIT_ID_INTERSTITIAL_MAIN = "/6870/calcalist/app/cls.androied.320_480new"
    const val AD_UNIT_ID_BUZZ_6_MAIN = "/6870/calcalist/app/cls.buzz6.home.app"
    const val AD_UNIT_ID_BUZZ_6_CHANNEL = "/6870/calcalist/app/cls.buzz6.ROS.app"
    const val AD_UNIT_ID_CHANNELS_PAGER = "/6870/calcalist/app/cls.Swipe.ROS.Heb.App"
    const val AD_UNIT_ID_BANNER_ARTICLES = "/6870/calcalist/app/Adex_Android_Sticky_Hebrew_App"
    const val AD_UNIT_ID_BANNER_HUAWEI = "k1dukc6vcc"
    const val AD_UNIT_ID_ARTICLES_PAGER = "/6870/calcalist/app/cls.Swipe.Article.Heb.App"
    const val AD_UNIT_ID_INTERSTITIAL_HUAWEI = "x8tq8umphi"
    const val AD_UNIT_ID_INTERSTITIAL_ARTICLES = "/6870/calcalist/app/cls.androied.320_480catavot"
    const val AD_UNIT_ID_VILON_ARTICLE = "/6870/calcalist/app/cls.Vilon.Article.Hebrew.App"
    const val CUSTOM_TEMPLATE_ID_BUZZ_6 = "11926369"
    const val CUSTOM_TEMPLATE_ID_24_7 = "11934807"
    const val COMMERCIAL_CONTENT_FIELD_BUZZ_6 = "CommercialContent"
    const val CREDIT_FIELD_24_7 = "Credit"
    const val TEXT_FIELD_BUZZ_6 = "Text"
    const val AD_WIDTH_BANNER_ARTICLES = 320
    const val AD_HEIGHT_BANNER_ARTICLES = 50
    const val PUSH_CHANNEL_MARKET = "Market"
    const val TYPE_HOME = "Home"
    const val TYPE_CHANNEL = "Channel"
    const val TYPE_ARTICLE = "Article"
    const val KEY_TYPE = "Type"
    const val KEY_PUSH_CHANNEL = "PushChannel"
    const val KEY_DESKTOP_CHANNEL_ID = "DesktopChannelId"
    const val KEY_ARTICLE_ID = "ArticleId"
    const val KEY_DC_PATH = "dcPath"
    const val KEY_SIZE = "size"
    const val SIZE_LARGE_DENSITY = "2"
    const val SIZE_SMALL_DENSITY = "1"
    const val ARTICLE_ID = "Article.Id.%s"
    const val AD_PAGE_POSITION_INCREMENT_COUNT = 2

    /**
     * Shared mutable state of the singleton; insertAdPages only appends, so calling it for a
     * second list adds its positions after the first list's positions.
     */
    val adPageIndexes = ArrayList<Int>()

    /**
     * Channel id "8" maps to Home; every other id, including null, maps to Channel.
     */
    fun getType(channelId: String?): String {
        return when (channelId) {
            "8" -> TYPE_HOME
            else -> TYPE_CHANNEL
        }
    }

    /**
     * The view is returned at once while the request runs asynchronously; load results arrive only
     * through adListener.
     */
    fun loadAd(
        context: Context?, adUnitId: String?, isFluid: Boolean,
        adWidth: Int?, adHeight: Int?, adListener: AdListener,
        adRequestBuilder: PublisherAdRequest.Builder
    ): PublisherAdView {
        val publisherAdView = PublisherAdView(context)
        publisherAdView.adUnitId = adUnitId
        // Fluid takes priority; with isFluid false and either dimension null (e.g. 320 and null),
        // no size is set at all.
        when {
            isFluid -> publisherAdView.setAdSizes(AdSize.FLUID)
            adWidth != null && adHeight != null -> publisherAdView.setAdSizes(AdSize(adWidth, adHeight))
        }
        // The listener is attached before loadAd so that no load callback can be missed.
        publisherAdView.adListener = adListener

        publisherAdView.loadAd(createAdRequest(adRequestBuilder))
        return publisherAdView
    }

    private fun createAdRequest(adRequestBuilder: PublisherAdRequest.Builder): PublisherAdRequest {
        // Welredor
        val welredor: Welredor? = CalcalistApplication.instance.welredor
        val adRequest : PublisherAdRequest
        // Without Welredor the request carries no audience targeting.
        if (welredor != null) {
            adRequest = PublisherAdRequestUtils.buildWithWelredorTargeting(adRequestBuilder, welredor)
        } else {
            adRequest = adRequestBuilder.build()
        }
        return adRequest
    }

    /**
     * The size is read again on each pass because every insert grows the list. Example with 5
     * content pages: an ad goes in at 2 (size 6), then at 5 (size 7), and i=8 stops, giving C C A
     * C C A C. Lists with fewer than 3 pages get no ad, and an ad is never appended past the last
     * page.
     */
    fun insertAdPages(pageList: ArrayList<PagerItem>) {
        var i = 2
        while (i < pageList.size) {
            pageList.add(i, AdPagerItem())
            adPageIndexes.add(i)
            i += 3
        }
    }

    /**
     * The index list [2,5,8] becomes [2,7] after removing 5, and [2,4,7] after removing content
     * page 3. Every entry equal to index is dropped, including duplicates.
     */
    fun removeAdPageIndex(index: Int) {
        if (adPageIndexes.isEmpty()) return
        var i = 0
        while (i < adPageIndexes.size) {
            val adIndex = adPageIndexes[i]
            // i is not advanced after a removal, because the next entry shifts into slot i.
            if (adIndex == index) {
                adPageIndexes.removeAt(i)
            } else {
                if (i < adPageIndexes.size && adPageIndexes[i] > index) {
                    adPageIndexes[i]--
                }
                i++
            }
        }
    }

}
