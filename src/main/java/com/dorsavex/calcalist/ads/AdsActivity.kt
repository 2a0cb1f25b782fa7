/*
 * Gives each subclass screen banner and interstitial ads, using the Huawei HMS ads SDK when
 * HuaweiStoreManager.isHmsAvailable is true and Google's publisher ads otherwise. Subclasses
 * supply ad unit ids, targeting values, banner size and the show rules through abstract methods,
 * then call initAds, which loads an interstitial behind a splash layout and then a sticky banner.
 * Interstitial callbacks and a 7-second timer race to remove the splash, and isRemovedSplashLayout
 * lets only the first of them do it. CalcalistLifecycle callbacks set shared flags that onResume
 * reads to load a new interstitial when the app returns to the foreground; while that flag is set,
 * createAdRequest also drops page targeting.
 */
package com.dorsavex.calcalist.ads

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.InterstitialAd
import com.huawei.hms.ads.banner.BannerView
import com.opentech.calcalist.R
import com.welredor.android.ads.PublisherAdRequestUtils
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.shared_utils.CalcalistLifecycle
import com.dorsavex.calcalist.shared_utils.HuaweiStoreManager
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AdsActivity: CalcalistBaseActivity(), CalcalistLifecycle.Listener {
    /**
     * initBanner creates only one of adView and huaweiAdView, depending on HMS availability, and
     * the other stays null, so every use is null-checked.
     */
    private var adView: PublisherAdView? = null
    private var huaweiAdView: BannerView? = null
    protected abstract fun getBannerAdUnitId(): String?
    protected abstract fun getInterstitialAdUnitId(): String?
    protected abstract fun shouldUpdateCustomTargeting(): Boolean
    protected abstract fun getArticleId(): String?
    protected abstract fun getChannelId(): String?
    protected abstract fun getBannerAdWidth(): Int
    protected abstract fun getBannerAdHeight(): Int
    protected abstract fun shouldShowInterstitial(): Boolean
    protected abstract fun getType(): String?
    protected abstract fun getDcPath(): String?
    protected abstract fun shouldShowStickyBanner(): Boolean
    protected abstract fun addSplashLayout()
    protected abstract fun removeSplashLayout()

    /**
     * Every path that removes the splash sets this to true just before calling removeSplashLayout,
     * and initInterstitial resets it. The splash is therefore removed at most once per
     * interstitial attempt.
     */
    private var isRemovedSplashLayout = false
    /**
     * Holds the pending splash timeout so a new attempt or onDestroy can cancel it.
     */
    private var splashTimeoutJob: Job? = null

    /**
     * These live in the companion, so every AdsActivity instance shares them and they keep their
     * values when the user moves between screens.
     */
    companion object {
        /**
         * Counts calls to initInterstitial across all screens, and the call made when the value is
         * 1 is skipped. For example, the first call sees 0 and may show an ad, the second sees 1
         * and shows nothing, and the third sees 2 and may show again.
         */
        var interstitialCounter = 0
        /**
         * Set by onBecameForeground and cleared in the next onResume. While it is true,
         * initInterstitial uses a fixed ad id and createAdRequest leaves out the getDcPath and
         * Type targeting.
         */
        var isBecameForeground = false
        var isBecameBackground = false
        /**
         * Set only in the HMS branch of initInterstitial; onResume reads it to skip loading a new
         * interstitial on return to foreground.
         */
        var isInterstitialInitiated = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the foreground and background callbacks
        // reach this activity only while it exists.
        CalcalistLifecycle.get()?.addListener(this)
    }

    override fun onDestroy() {
        CalcalistLifecycle.get()?.removeListener(this)
        // Cancelling the timer keeps it from calling removeSplashLayout on a destroyed activity.
        splashTimeoutJob?.cancel()
        splashTimeoutJob = null
        if (adView != null) {
            adView!!.destroy()
        }
        if (huaweiAdView != null) {
            huaweiAdView!!.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // initInterstitial runs before the flag is cleared, so it still sees foreground mode and
        // picks the fixed ad id.
        if(isBecameForeground) {
            if(!isInterstitialInitiated){
                initInterstitial()
            }
            isBecameForeground = false
        }
        if(isBecameBackground) {
            isBecameBackground = false
        }
        if (adView != null) {
            // The banner views are paused in onPause and resumed here to follow the activity's
            // lifecycle.
            adView!!.resume()
        }
        if (huaweiAdView != null) {
            huaweiAdView!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (adView != null) {
            adView!!.pause()
        }
        if (huaweiAdView != null) {
            huaweiAdView!!.pause()
        }
    }

    fun initAds() {
        initInterstitial()
        initBanner()
    }

    fun initInterstitial(dcPathForUnknownChannel: String? = null) {
        // Shows only when the subclass allows interstitials and this is not the call made at
        // counter value 1. The counter is incremented either way.
        if (interstitialCounter != 1 && shouldShowInterstitial()) {
            // The splash covers the screen until the ad closes, fails, or the timeout fires.
            isRemovedSplashLayout = false
            addSplashLayout()
            if(HuaweiStoreManager.isHmsAvailable(this)){
                val interstitialAd = InterstitialAd(this)
                isInterstitialInitiated = true
                // On return to foreground, a fixed ad id replaces the subclass's interstitial
                // unit.
                if(isBecameForeground){
                    interstitialAd.adId = "YOUR_HUAWEI_INTERSTITIAL_AD_ID" //fixed ad id when returning to foreground
                }else{
                    interstitialAd.adId  = getInterstitialAdUnitId()
                }
                val adParam = AdParam.Builder().build()
                setHuaweiInterstitialListener(interstitialAd)
                interstitialAd.loadAd(adParam)
            }else{
                val interstitialAd = PublisherInterstitialAd(this)
                if(isBecameForeground){
                    interstitialAd.adUnitId  = "/YOUR_NETWORK_CODE/YOUR_INTERSTITIAL_AD_UNIT" //fixed ad unit when returning to foreground
                }else{
                    interstitialAd.adUnitId  = getInterstitialAdUnitId()
                }
                // Only the Google path carries custom targeting; the HMS request is a plain
                // AdParam.
                val adRequest = createAdRequest(dcPathForUnknownChannel)
                setInterstitialListener(interstitialAd)
                interstitialAd.loadAd(adRequest)
            }

            // remove the splash layout if no ad callback did it within 7 seconds
            splashTimeoutJob?.cancel()
            // Runs off the main thread and checks the flag again on the UI thread, so a callback
            // that removed the splash during the delay is not repeated.
            splashTimeoutJob = GlobalScope.launch {
                delay(7000)
                if(!isRemovedSplashLayout) runOnUiThread { if (!isRemovedSplashLayout) {isRemovedSplashLayout = true; removeSplashLayout()} }
            }
        }
        interstitialCounter++
    }

    private fun setHuaweiInterstitialListener(interstitialAd  : InterstitialAd) {
        interstitialAd.adListener = object :  AdListener(){

            override fun onAdLoaded() {
                // The ad is shown as soon as it loads, and the splash stays beneath it until
                // onAdClosed.
                interstitialAd.show()
                super.onAdLoaded()
            }

            override fun onAdFailed(errorCode: Int) {
                Log.d("wow", "onAdFailed: $errorCode"
                )
                // Whether loading fails or the shown ad closes, the splash is removed here unless
                // the timer already did it.
                if (!isRemovedSplashLayout){
                    isRemovedSplashLayout = true
                    removeSplashLayout()
                }
                super.onAdFailed(errorCode)
            }

            override fun onAdClosed() {
                if (!isRemovedSplashLayout){
                    isRemovedSplashLayout = true
                    removeSplashLayout()
                }
                super.onAdClosed()
            }
        }
    }

    private fun setInterstitialListener(interstitialAd: PublisherInterstitialAd) {
        interstitialAd.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                interstitialAd.show()
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Same once-only removal as the HMS listener, for load failure and close.
                if (!isRemovedSplashLayout){
                    isRemovedSplashLayout = true
                    removeSplashLayout()
                }
                super.onAdFailedToLoad(errorCode)
            }

            override fun onAdClosed() {
                if (!isRemovedSplashLayout){
                    isRemovedSplashLayout = true
                    removeSplashLayout()
                }
                super.onAdClosed()
            }
        }
    }


    fun initBanner() {
        // The subclass layout must contain banner_ad_container; the code assumes it is present.
        val adLayout = findViewById<FrameLayout>(R.id.banner_ad_container)
        val adUnitId = getBannerAdUnitId()
        if(HuaweiStoreManager.isHmsAvailable(this)){
            huaweiAdView = BannerView(this)
            // The banner starts hidden and becomes visible only in onAdLoaded, so an empty slot is
            // never shown.
            huaweiAdView?.visibility = View.GONE
            huaweiAdView?.adId = adUnitId
            adLayout.removeAllViews()
            adLayout.addView(huaweiAdView)
            // HMS banners use this fixed size; getBannerAdWidth and getBannerAdHeight apply only
            // to the Google path.
            huaweiAdView?.bannerAdSize = BannerAdSize.BANNER_SIZE_360_57
        }else{
            adView = PublisherAdView(this)
            val adWidth = getBannerAdWidth()
            val adHeight = getBannerAdHeight()
            adLayout.removeAllViews()
            adLayout.addView(adView)
            adView?.visibility = View.GONE
            adView?.adUnitId = adUnitId
            // Accepts either a fluid creative or one of exactly the subclass's width by height.
            adView?.setAdSizes(AdSize.FLUID, AdSize(adWidth, adHeight))
        }
        // Listeners are attached before requestBanner starts loading, so load callbacks reach the
        // visibility handlers.
        setBannerAdListener()
        requestBanner()
    }

    private fun setBannerAdListener() {
            // Only the view that initBanner created gets a listener, because the other is null.
            // Loading shows the banner and failure hides it again.
            adView?.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                adView?.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                adView?.visibility = View.GONE
            }
        }
        huaweiAdView?.adListener = object : AdListener(){
            override fun onAdLoaded() {
                super.onAdLoaded()
                huaweiAdView?.visibility = View.VISIBLE
            }

            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                Log.d("wow", "onAdFailed: $errorCode"
                )
                huaweiAdView?.visibility = View.GONE
            }
        }
    }

    /**
     * @param dcPathForUnknownChannel - optional, the dcPath ad for ch that we don't know.
     */
    protected fun requestBanner(dcPathForUnknownChannel: String? = null) {
        val adLayout = findViewById<FrameLayout>(R.id.banner_ad_container)
        if(HuaweiStoreManager.isHmsAvailable(this)){
            // The container's visibility follows shouldShowStickyBanner. When it is visible, the
            // banner inside stays hidden until an ad loads.
            if (shouldShowStickyBanner()) {
                adLayout.visibility = View.VISIBLE
                val adParam = AdParam.Builder().build()
                huaweiAdView?.loadAd(adParam)
            } else {
                adLayout.visibility = View.GONE
            }
        }else {
            if (shouldShowStickyBanner()) {
                adLayout.visibility = View.VISIBLE
                val adRequest = createAdRequest(dcPathForUnknownChannel)
                adView?.loadAd(adRequest)
            } else {
                adLayout.visibility = View.GONE
            }
        }
    }

    /**
     * @param dcPathForUnknownChannel - optional, the dcPath ad for ch that we don't know.
     */
    private fun createAdRequest(dcPathForUnknownChannel: String? = null): PublisherAdRequest {
        val adRequestBuilder = PublisherAdRequest.Builder()

        // A caller-supplied dcPath always wins. Otherwise getDcPath is used, but only outside
        // foreground mode. For example, with no argument and isBecameForeground true, neither
        // dcPath nor Type is added.
        var dcPath = dcPathForUnknownChannel
        var type: String? = null
        if(!isBecameForeground) {
            dcPath = dcPath ?: getDcPath()
            type = getType()
        }

        if(!dcPath.isNullOrEmpty()) {
            adRequestBuilder.addCustomTargeting("dcPath", dcPath)
        }
        if(!type.isNullOrEmpty()) {
            adRequestBuilder.addCustomTargeting("Type", type)
        }

        if(shouldUpdateCustomTargeting()) {
            // For an article id of 123, this sends ArticleId as Article.Id.123.
            val value = String.format("Article.Id.%s", getArticleId())
            adRequestBuilder.addCustomTargeting("ArticleId", value)
            adRequestBuilder.addCustomTargeting("DesktopChannelId", getChannelId())
        }

        // If Welredor is present, its targeting is added on top of the builder's keys before the
        // request is built.
        val welredor = CalcalistApplication.instance.welredor
        // Without a Welredor instance the request is built without its targeting.
        return if(welredor != null) {
            PublisherAdRequestUtils.buildWithWelredorTargeting(adRequestBuilder, welredor)
        } else {
            adRequestBuilder.build()
        }
    }

    override fun addBreakingNewsLayout(atIndex: Int) {
        // Runs once per activity and only for screens that want breaking news.
        if (!isBreakingNewsLayoutAdded && shouldContainBreakingNews) {
            isBreakingNewsLayoutAdded = true
            val mainLayout: ConstraintLayout = findViewById(R.id.main_layout)
            // Inflating attaches the container to mainLayout. It is then detached from its parent
            // so it can be re-added at a chosen index.
            View.inflate(this, com.dorsavex.calcalist.R.layout.breaking_news_layout, mainLayout)
            val breakingNewsContainer: ConstraintLayout = findViewById(com.dorsavex.calcalist.R.id.breaking_news_container)
            val parent = breakingNewsContainer.parent as ViewGroup
            parent.removeView(findViewById<ConstraintLayout>(com.dorsavex.calcalist.R.id.breaking_news_container))
            // An index of -1 places the container before the current last child. For example, with
            // 4 children it goes in at index 3, so the old last child stays last.
            mainLayout.addView(breakingNewsContainer, if (atIndex == -1) mainLayout.childCount - 1 else atIndex)
            if (hasActionBar()) {
                // With an action bar, the top margin is set to the action bar's height so the
                // container sits below it.
                var lp = breakingNewsContainer.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = UIUtil.getActionBarHeight(applicationContext)
                breakingNewsContainer.setLayoutParams(lp)
            }
        }
    }

    override fun onBecameBackground() {
        // Cleared again in onResume and not read anywhere else in this class.
        isBecameBackground = true
    }

    override fun onBecameForeground() {
        // Read by the next onResume, which may load a new interstitial.
        isBecameForeground = true
    }
}
