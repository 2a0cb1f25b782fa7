/*
 * Checks how SplashActivity leaves for ChannelsActivity, with and without remote config served by
 * StandIn. With no server, the bundled lists are used and an article link and its extras are
 * passed on. When the remote settings turn on the update alert, a dialog comes first and its
 * positive button opens both the channels screen and a store page. Remote settings missing keys
 * are replaced by the bundled ones, so the splash goes straight on. Only tests that need remote
 * config start a server, and @After stops it if one was started.
 */
package com.dorsavex.calcalist.ui_with_logics.splash

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.StandIn.waitUntil
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Null unless a test starts a server.
     */
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.let { StandIn.stop(it) }
    }

    @Test
    fun withoutRemoteConfigTheBundledListsLeadToTheChannelsScreenWithTheLinkAndExtras() {
        val link = Uri.parse("https://news-site.example/article/abc")
        // A browser's link to an article comes to the splash.
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(
                Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE), 0)
        assertEquals(SplashActivity::class.java.name, resolved?.activityInfo?.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
                Intent(Intent.ACTION_VIEW, link).putExtra("extradata", "12345")).setup().get()

        // The splash finishes after starting the next screen, so waiting for that means the intent
        // is recorded.
        waitUntil { splash.isFinishing }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ChannelsActivity::class.java.name, next.component?.className)
        // The link and the extra are passed on unchanged.
        assertEquals(link, next.data)
        assertEquals("12345", next.getStringExtra("extradata"))
    }

    @Test
    fun aNewerStoreVersionIsOfferedBeforeTheChannelsScreen() {
        val dataDir = Files.createTempDirectory("remote-config").toFile()
        // JSONObject.put with a String stores "Settings" as a string holding JSON, not as a nested
        // object.
        File(dataDir, "remote_config.json").writeText(JSONObject().put("Settings",
                """{"android_store_version": 5.4, "show_Update_Alert": true, "push_register_url": ""}""").toString())
        server = StandIn.start(dataDir)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The update alert is a fragment tagged "dialog"; until it is answered, no activity is
        // started.
        waitUntil { splash.supportFragmentManager.findFragmentByTag("dialog") != null }
        assertNull(shadowOf(splash).nextStartedActivity)

        val dialog = (splash.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { splash.isFinishing }
        // Drains every recorded start until none is left, since both the channels screen and the
        // store page are expected.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == ChannelsActivity::class.java.name })
        assertTrue(started.any { it.dataString == "https://play.google.com/store/apps/details?id=com.opentech.calcalist" })
    }

    @Test
    fun remoteSettingsMissingAKeyGiveWayToTheBundledOnes() {
        val dataDir = Files.createTempDirectory("remote-config").toFile()
        // Settings without show_Update_Alert and push_register_url, so the bundled settings are
        // used and no dialog shows.
        File(dataDir, "remote_config.json").writeText(JSONObject().put("Settings",
                """{"android_store_version": 5.4}""").toString())
        server = StandIn.start(dataDir)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        assertEquals(ChannelsActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
