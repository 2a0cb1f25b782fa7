/*
 * Tests MyFirebaseMessagingService by calling its callbacks directly on a service Robolectric sets
 * up. onNewToken covers registration, and onMessageReceived, with a RemoteMessage built from
 * string pairs, covers notifications. Before each test an ANDROID_ID is set and the local server
 * is running. Afterwards the server property is cleared and DeviceRegistrar's remote-config flag
 * is reset, because both are process-wide and would leak into later tests. Notifications are read
 * back from the shadow NotificationManager under the id sent as notification_external_id. The
 * registration reply and the picture load are awaited with a local waitUntil that also moves the
 * main looper's clock forward.
 */
package com.dorsavex.calcalist.push_fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // A device has an id; Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        server = StandIn.start()
    }

    @After
    fun stopServer() {
        StandIn.stop(server)
        // The flag is global; resetting it keeps the registration test's true from reaching other
        // tests.
        DeviceRegistrar.setUrlLoadedFromRemoteConfig(false)
    }

    /**
     * Unlike StandIn.waitUntil, this uses idleFor, which advances the scheduler clock 100 ms on
     * each pass so delayed main-thread tasks also run. It throws AssertionError after 10 seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            // Picasso batches its results on a timer, so the clock has to move on too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun receive(vararg data: Pair<String, String>) {
        // Each pair becomes a string extra of the bundle the message is built from. Every call
        // sets up a fresh service, so no state carries between messages inside a service object.
        val bundle = Bundle()
        data.forEach { bundle.putString(it.first, it.second) }
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(bundle))
    }

    private fun notificationManager() =
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun aNewTokenIsRegisteredWithThePushServerOnceItsUrlIsKnown() {
        // The push base URL and the loaded flag are both set before onNewToken, the state in which
        // a new token is expected to be registered.
        SharedPrefsUtil.saveValue("shared_preferences_key_push_base_url" to "https://pnsregistration.example/ServiceIphoneIpadMessages")
        DeviceRegistrar.setUrlLoadedFromRemoteConfig(true)

        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("token-1")

        // The token is stored only once the push server has answered the registration.
        waitUntil { SharedPrefsUtil.getValue("deviceRegistrationID", "") == "token-1" }
    }

    @Test
    fun aDataMessagePostsANotificationThatOpensTheArticle() {
        receive("text" to "Rates stay put", "chnl" to "8", "extradata" to "3900001", "link" to "/articles/0,7340,L-3900001,00.html",
                "notification_external_id" to "7")

        // 7 is the notification_external_id sent with the message, so the notification is found
        // under that id.
        val notification = shadowOf(notificationManager()).getNotification(7)
        assertEquals("Rates stay put", shadowOf(notification).contentText.toString())

        // A tap goes through NotificationBroadcastReceiver to the splash, with the push's extras.
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        assertEquals("3900001", started.getStringExtra("extradata"))
        assertEquals("/articles/0,7340,L-3900001,00.html", started.getStringExtra("link"))
    }

    @Test
    fun aPushForAChannelSwitchedOffPostsNothingUnlessTheServerUsesNoChannels() {
        // Market alerts are off until the user turns them on.
        receive("text" to "Index falls", "chnl" to "2", "notification_external_id" to "9")
        // With default settings the channel 2 push posts nothing, so getNotification(9) returns
        // null.
        assertNull(shadowOf(notificationManager()).getNotification(9))

        // A push server without channels sends every push to all: news being on is enough.
        SharedPrefsUtil.saveValue("shared_preferences_key_should_use_channels_for_push" to false)
        // Same message and same id as before; only the stored flag has changed, so the different
        // result comes from that setting alone.
        receive("text" to "Index falls", "chnl" to "2", "notification_external_id" to "9")
        assertNotNull(shadowOf(notificationManager()).getNotification(9))
    }

    @Test
    fun aPushThatNamesAnImageGetsItsUrlFromTheServerAndShowsThePicture() {
        // Setting newImage means the big view appears only after the picture loads, so the test
        // waits on the notification rather than checking it at once.
        receive("text" to "Chip makers raise funds", "chnl" to "8", "extradata" to "3900002", "notification_external_id" to "8", "newImage" to "1")

        // Only a loaded picture gives the notification its big view with the share row.
        waitUntil { shadowOf(notificationManager()).getNotification(8)?.bigContentView != null }
        assertNotNull(shadowOf(notificationManager()).getNotification(8).bigContentView)
    }
}
