/*
 * Loads ads for a channel list one at a time, walking the list's ad items in order and storing
 * banner views by ad unit id. The success and failure callbacks of each load call loadAds again,
 * so the chain moves through currentIndex until the list ends. Banner items go through AdsUtil
 * with a targeted request, while buzz6 items use an AdLoader for a custom template. Callers then
 * fetch views with getAdView and control them with pause, resume, removeAd and destroyAllAds.
 */
package com.dorsavex.calcalist.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeCustomTemplateAd
import com.welredor.android.ads.PublisherAdRequestUtils
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

class ChannelListAdsManager(
    val listItems: ArrayList<ListItem>,
    var dcPath: String?,
    val channelId: String?,
    var onAdLoadedListener: OnAdLoadedListener?
) {

    /**
     * Banner views keyed by ad unit id; pause, resume and destroy reach only these.
     */
    private val adsMap = HashMap<String, PublisherAdView>()
    var buzz6NativeAd: NativeCustomTemplateAd? = null
    /**
     * Next list index that loadAds scans from; each started request moves it just past its item.
     */
    var currentIndex: Int = 0

    // Loads the next ad item from currentIndex on; the following ones are loaded from the ad callbacks
    fun loadAds(context: Context?) {
        // Example: with ads at indexes 2 and 5 and currentIndex 0, this call loads index 2 and
        // sets currentIndex to 3; its callback loads 5, and the next callback finds nothing.
        for (itemIndex in currentIndex until listItems.size) {
            val listItem = listItems[itemIndex]

            // 22 - regular ad item, 42 - buzz6 native ad item
            if (listItem?.viewType == 22 || listItem?.viewType == 42) {
                val listItemAd = if (listItem.viewType == 42) listItem as? ListItemBuzz6Ad else (listItem as? ListItemAd)

                // Ad items without a unit id are skipped without a request, so the loop moves on
                // to the next one.
                if (listItemAd != null && !listItemAd.adUnitId.isNullOrEmpty()) {
                    if (listItem.viewType == 42) {
                        loadNativeAd(context?.applicationContext, listItemAd as ListItemBuzz6Ad)
                    } else {
                        loadAd(context?.applicationContext, listItemAd as ListItemAd)
                    }

                    // Set after starting the request, so the next call starts past this item.
                    currentIndex = itemIndex + 1
                    return
                }
            }
        }
    }

    private fun loadAd(context: Context?, adItem: ListItemAd) {
        val isNativeStyle = adItem.adType == AD_TYPE_NATIVE_STYLE

        val adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                // The next ad is requested before this item is flagged as loaded and the listener
                // is told.
                loadAds(context)
                adItem.isLoaded = true
                onAdLoadedListener?.onAdLoaded(adItem.adUnitId)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                loadAds(context)
            }
        }

        val adRequestBuilder = createAdRequestBuilder(adItem.isAdX)

        val adView = AdsUtil.loadAd(
            context,
            adItem.adUnitId,
            isNativeStyle,
            adItem.width,
            adItem.height,
            adListener,
            adRequestBuilder
        )

        if (adItem.adUnitId != null) {
            // If two items share a unit id, only the later view stays here, so getAdView returns
            // that one.
            adsMap[adItem.adUnitId] = adView
        }
    }

    private fun loadNativeAd(context: Context?, adItem: ListItemBuzz6Ad) {
        val customTemplateId = adItem.customTemplateId

        AdLoader.Builder(context, adItem.adUnitId)
            .forCustomTemplateAd(
                customTemplateId,
                object : NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener {
                    override fun onCustomTemplateAdLoaded(nativeCustomTemplateAd: NativeCustomTemplateAd?) {
                        // Only the most recent native ad is kept. It isn't in adsMap, so pause
                        // and resume never reach it.
                        buzz6NativeAd = nativeCustomTemplateAd
                        loadAds(context)
                        adItem.isLoaded = true
                        onAdLoadedListener?.onAdLoaded(adItem.adUnitId)
                    }
                },
                null
            )
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    loadAds(context)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
            .let {
                // Native requests never get the market push targeting, and only they get Welredor
                // targeting.
                val adRequestBuilder = createAdRequestBuilder(false)

                val welredor = CalcalistApplication.instance.welredor
                val publisherAdRequest = if (welredor != null) {
                    PublisherAdRequestUtils.buildWithWelredorTargeting(adRequestBuilder, welredor)
                } else {
                    adRequestBuilder.build()
                }

                it.loadAd(publisherAdRequest)
            }
    }

    private fun createAdRequestBuilder(isAdX: Boolean) : PublisherAdRequest.Builder {
        val adRequestBuilder = PublisherAdRequest.Builder()

        // dcPath is read when each request is built, so changing it affects only later loads.
        if (!dcPath.isNullOrEmpty()) {
            adRequestBuilder.addCustomTargeting("dcPath", dcPath)
        }

        if (isAdX) {
            var hasMarketNotification = false
            try {
                // The default is false, and a stored value of another type throws
                // ClassCastException, which leaves it false.
                hasMarketNotification =
                    SharedPrefsUtil.sharedPreferences.getBoolean("shared_preferences_key_is_market_notification_on", hasMarketNotification)
            } catch (cce: ClassCastException) {
            }

            if (hasMarketNotification) {
                adRequestBuilder.addCustomTargeting("PushChannel", "Market")
            }
        }

        // Added to every request, banner or native.
        adRequestBuilder.addCustomTargeting("Type", AdsUtil.getType(channelId))

        return adRequestBuilder
    }

    fun getAdView(adUnitId: String?) : PublisherAdView? {
        return adsMap[adUnitId]
    }

    fun removeAd(adUnitId: String?) {
        // An unknown id finds no view, so nothing is paused or destroyed.
        adsMap[adUnitId]?.pause()
        adsMap[adUnitId]?.destroy()

        adsMap.remove(adUnitId)
    }

    fun pauseAllAds() {
        for (it in adsMap) {
            it.value.pause()
        }
    }

    fun resumeAllAds() {
        for (it in adsMap) {
            it.value.resume()
        }
    }

    /**
     * Destroys every banner view and the native ad, then detaches the listener so no caller hears
     * of later loads.
     */
    fun destroyAllAds() {
        for (it in adsMap) {
            it.value.destroy()
        }

        adsMap.clear()

        buzz6NativeAd?.destroy()
        buzz6NativeAd = null

        // Past the end of the list, so callbacks arriving after this call load nothing more.
        currentIndex = Int.MAX_VALUE

        onAdLoadedListener = null
    }

    /**
     * Called with the unit id after each successful banner or native load, never on failure.
     */
    interface OnAdLoadedListener {
        fun onAdLoaded(adUnitId: String?)
    }

    companion object {
        const val AD_TYPE_NORMAL = 0
        /**
         * Any adType other than AD_TYPE_NATIVE_STYLE is loaded as non-native style.
         */
        const val AD_TYPE_NATIVE_STYLE = 1
    }
}
