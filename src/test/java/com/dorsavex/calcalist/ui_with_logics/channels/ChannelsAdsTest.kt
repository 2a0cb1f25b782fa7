/*
 * Checks the start of ChannelsActivity when no ad fills. The setup matches ChannelsActivityTest: a
 * server with no folder, the bundled channel and menu lists, and the ticker off. The lifecycle is
 * stepped by hand, so the splash overlay can be seen right after create. After resume the test
 * polls until the overlay leaves, then checks the hidden banner, the first channel in the pager,
 * and that the screen is still open.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.AdsActivity
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ChannelsAdsTest {

    private lateinit var server: HttpServer
    private var controller: ActivityController<ChannelsActivity>? = null

    @Before
    fun startServer() {
        server = StandIn.start()
        RemoteConfigListRepositoryFactory.channelsRepository?.loadListFromBackupFile()
        RemoteConfigListRepositoryFactory.menuOptionsRepository?.loadListFromBackupFile()
        SharedPrefsUtil.saveValue("stock exchange bar" to false, true)
    }

    @After
    fun stopServer() {
        controller?.pause()?.stop()?.destroy()
        StandIn.stop(server)
    }

    @Test
    fun theInterstitialsSplashGoesWhenNoAdFillsAndTheUnfilledBannerStaysHidden() {
        // The interstitial counter is reset to 0 before the activity is built.
        AdsActivity.interstitialCounter = 0 // as the splash leaves it
        controller = Robolectric.buildActivity(ChannelsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChannelsActivity::class.java))
        // Only create has run, so the splash overlay still covers the screen.
        val activity = controller!!.create().get()
        val splash = activity.findViewById<View>(R.id.splash_layout)
        assertEquals(View.VISIBLE, splash.visibility)
        // postCreate and visible are called explicitly, since setup() is not used here.
        controller!!.start().postCreate(null).resume().visible()

        // No interstitial fills here: the failed load, or at the latest the 7 s timer, takes the overlay away.
        val end = System.currentTimeMillis() + 9000
        while (splash.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(View.GONE, splash.visibility)
        val banner = activity.findViewById<FrameLayout>(R.id.banner_ad_container)
        // The banner container's first child stays GONE when no banner fills.
        assertEquals(View.GONE, banner.getChildAt(0).visibility)
        // Index 4 is the first channel, since the pager runs right to left.
        assertEquals(4, activity.findViewById<CalcalistViewPager>(R.id.pager).currentItem)
        assertFalse(activity.isFinishing)
    }
}
