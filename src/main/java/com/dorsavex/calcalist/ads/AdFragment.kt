/*
 * Shows one ad as a page inside a pager. The ad is not requested when the view is created but when
 * setUserVisibleHint first reports the page visible; a progress bar shows until the AdListener
 * reports a load, and the ad view then replaces the container's children. If no load is reported
 * within the 10-second handler timeout, or loading fails, the page asks its PagerContainer
 * activity to remove itself by its index argument. A PageTracker, made only when a channel id
 * argument exists, follows visibility and lifecycle and is closed with the view.
 */
package com.dorsavex.calcalist.ads

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.welredor.android.PageTracker
import com.welredor.android.ads.PublisherAdRequestUtils
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.IdxData
import com.dorsavex.calcalist.shared_utils.IdxUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseFragment
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer

class AdFragment: CalcalistBaseFragment() {

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so the timeout
     * runnable runs there.
     */
    private val handler = Handler()
    private var adView: PublisherAdView? = null
    /**
     * Reset in onCreateView, so a recreated view requests a fresh ad the next time it becomes
     * visible.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Holds the last visibility hint, so onResume and onPause touch the tracker only while this is
     * the visible page.
     */
    private var isCurrentVisibleFragment: Boolean = false
    /**
     * Keeps the pending timeout so it can be cancelled before a new request and in onDestroy.
     */
    private var runnable: Runnable? = null
    private var pageTracker: PageTracker? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ad, container, false)
        isAdLoaded = false
        view.findViewById<ProgressBar>(R.id.ad_progress_bar).visibility = View.VISIBLE
        val channelId = arguments?.getString(CHANNEL_ID_KEY)
        if (channelId != null) {
            // Without a channel id the tracker stays null and every pageTracker call below does
            // nothing.
            pageTracker =
                IdxUtil.createPageTracker(IdxData("Category", category = channelId))
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        if (isCurrentVisibleFragment) {
            pageTracker?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isCurrentVisibleFragment) {
            pageTracker?.pause()
        }
    }

    override fun onDestroyView() {
        adView?.destroy()
        pageTracker?.close()
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isCurrentVisibleFragment = isVisibleToUser
        if (isVisibleToUser) {
            pageTracker?.resume()
        } else {
            pageTracker?.pause()
        }
        // Each visible hint while no ad has loaded starts a new request; the old timeout is
        // cancelled and the old view destroyed first, so a stale timeout cannot remove the page
        // during the new attempt.
        if (isVisibleToUser && !isAdLoaded && context != null) {
            handler.removeCallbacks(runnable)
            adView?.destroy()
            adView = PublisherAdView(context)


            // With no ad unit id nothing is requested and no timeout is armed, so the spinner
            // stays.
            arguments?.getString(AD_UNIT_ID_KEY)?.let {
                adView?.adUnitId = it
                adView?.setAdSizes(AdSize.FLUID)
                val adRequest=PublisherAdRequest.Builder()
                val dcPath=arguments?.getString(DC_PATH_KEY)
                val type=arguments?.getString(TYPE_KEY)
                if(!dcPath.isNullOrEmpty()){
                    adRequest.addCustomTargeting("dcPath",dcPath)
                }
                if(!type.isNullOrEmpty()){
                    adRequest.addCustomTargeting("Type",type)
                }
                adRequest.addCustomTargeting("size",
                    getSizeCustomTargeting()
                )
                // Welredor is null when its build failed at startup; the request then carries no
                // Welredor targeting.
                val welredor = CalcalistApplication.instance.welredor
                val request = if (welredor != null) {
                    PublisherAdRequestUtils.buildWithWelredorTargeting(adRequest, welredor)
                } else {
                    adRequest.build()
                }
                adView?.loadAd(request)
                adTimeoutEvent()
                setAdListener()
            }
        }
    }

    private fun getSizeCustomTargeting(): String {
        // Screens below density 1 give "1", for example 0.75 gives "1", while 1.0 and above give
        // "2".
        return if (resources.displayMetrics.density < 1) {
            "1"
        } else {
            "2"
        }
    }

    private fun adTimeoutEvent() {
        runnable = Runnable {
            // A load that finishes earlier, for example at 4 s, sets isAdLoaded, so the runnable
            // firing at 10 s does nothing.
            if (!isAdLoaded) {
                handleAdFailedToLoad()
            }
        }
        handler.postDelayed(runnable, (TIMEOUT_MILLIS))
    }

    private fun setAdListener() {
        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                isAdLoaded = true
                view!!.findViewById<ProgressBar>(R.id.ad_progress_bar).visibility = View.GONE
                // Clearing first keeps only the current ad in the container when a load is
                // reported again.
                view!!.findViewById<ConstraintLayout>(R.id.ad_container).removeAllViews()
                view!!.findViewById<ConstraintLayout>(R.id.ad_container).addView(adView)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                handleAdFailedToLoad()
            }
        }
    }

    private fun handleAdFailedToLoad() {
        // getInt returns 0 for a missing key, so adPosition is null only when the fragment has no
        // arguments.
        val adPosition = arguments?.getInt(INDEX_KEY)
        if (adPosition != null) {
            // A host activity that is not a PagerContainer leaves the page in place.
            val pagerContainer = activity as? PagerContainer
            pagerContainer?.removePage(adPosition)
        }
    }

    override fun onDestroy() {
        // Cancels the pending timeout so it cannot remove a page after this fragment is gone.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    companion object {
        const val AD_UNIT_ID_KEY = "adUnitId"
        const val INDEX_KEY = "index"
        const val CHANNEL_ID_KEY = "channelId"
        const val TYPE_KEY = "type"

        const val DC_PATH_KEY = "dcPath"
        /**
         * 10000 ms, that is 10 seconds, from loadAd until the page is dropped.
         */
        const val TIMEOUT_MILLIS: Long = 10000

        /**
         * The channel id is stored only when it is non-null, which decides whether onCreateView
         * makes a tracker; a null dcPath or type is later left out of targeting.
         */
        fun newInstance(
            adUnitId: String,
            dcPath: String?,
            type: String?,
            index: Int,
            channelId: String? = null
        ): AdFragment {
            return AdFragment().apply {
                arguments = Bundle().apply {
                    putString(AD_UNIT_ID_KEY, adUnitId)
                    putString(DC_PATH_KEY, dcPath)
                    putString(TYPE_KEY, type)
                    putInt(INDEX_KEY, index)
                    if (channelId != null) {
                        putString(CHANNEL_ID_KEY, channelId)
                    }
                }
            }
        }
    }

}
