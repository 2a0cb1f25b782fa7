/*
 * Opens PushSettingsFragment through ChannelsActivity.onPushSettingsClicked and checks the default
 * checkbox states. It then ticks the market box, presses save, and waits for the fragment to be
 * removed. Setup gives the device an ANDROID_ID, starts the local server, and loads the channels
 * and menu lists from their backup files, so the activity has lists without fetching them. The
 * test stores a registration token and push base URL before opening the screen, the state in which
 * save reaches the push server.
 */
package com.dorsavex.calcalist.ui_with_lo

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushSettingsFragmentTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // A device has an id; Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        server = StandIn.start()
        // The ?. skips the load when the factory has no such repository.
        RemoteConfigListRepositoryFactory.channelsRepository?.loadListFromBackupFile()
        RemoteConfigListRepositoryFactory.menuOptionsRepository?.loadListFromBackupFile()
    }

    @After
    fun stopServer() {
        StandIn.stop(server)
    }

    @Test
    fun saveStoresTheChoicesRegistersAndClosesTheScreen() {
        SharedPrefsUtil.saveValue("deviceRegistrationID" to "token-1")
        SharedPrefsUtil.saveValue("shared_preferences_key_push_base_url" to "https://pnsregistration.example/ServiceIphoneIpadMessages")
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChannelsActivity::class.java)).setup().get()
        activity.onPushSettingsClicked("Notifications", "notifications", "Notifications")
        // Idling lets the fragment transaction commit before findFragmentById; without it the cast
        // would fail on null.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as PushSettingsFragment
        val view = fragment.requireView()
        // Both rows reuse one layout with a check_box id, so the lookup goes through the row view
        // first. A single findViewById on the fragment view would return whichever check_box it
        // meets first.
        val news = view.findViewById<View>(R.id.news_item).findViewById<CheckBox>(R.id.check_box)
        val market = view.findViewById<View>(R.id.financial_item).findViewById<CheckBox>(R.id.check_box)
        // News is on and market off until the user says otherwise.
        assertTrue(news.isChecked)
        assertFalse(market.isChecked)

        market.isChecked = true
        // performClick runs the click listener synchronously, so the stored preference can be
        // checked with no wait.
        view.findViewById<View>(R.id.save_button).performClick()

        assertTrue(SharedPrefsUtil.getValue("shared_preferences_key_is_market_notification_on", false))
        // The push server's answer closes the screen.
        val end = System.currentTimeMillis() + 10000
        // Loops while the fragment is still added, idling the main looper so the server's reply
        // and the removal can run. The wait lasts 10 seconds at most.
        while (fragment.isAdded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(fragment.isAdded)
    }
}
