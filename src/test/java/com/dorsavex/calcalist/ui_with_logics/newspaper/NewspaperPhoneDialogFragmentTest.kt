/*
 * Opens the home channel of ChannelsActivity against a StandIn server that refuses the subscriber
 * check, and checks the newspaper phone dialog that follows. Each test first gives the device an
 * ANDROID_ID and loads the bundled channel and menu lists, then taps the newspaper button and
 * waits for the dialog fragment tagged "newspaper_phone". The tests cover the dialog opening, the
 * form refusing an empty number without sending anything, and an unknown number showing the
 * not-subscribed error.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The newspaper button of the home channel against the stand-in server, whose subscriber check
 * always refuses.
 */
@RunWith(RobolectricTestRunner::class)
class NewspaperPhoneDialogFragmentTest {

    /**
     * Started before and stopped after each test.
     */
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // A device has an id; Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Started with no data directory, unlike the finance tests.
        server = StandIn.start()
        // The bundled lists give the channels screen its content, including the newspaper button;
        // a null repository skips the load.
        RemoteConfigListRepositoryFactory.channelsRepository?.loadListFromBackupFile()
        RemoteConfigListRepositoryFactory.menuOptionsRepository?.loadListFromBackupFile()
    }

    @After
    fun stopServer() {
        StandIn.stop(server)
    }

    /**
     * Idles the main looper before each check and returns the first non-null value; after ten
     * seconds it throws, failing the test.
     */
    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Taps the newspaper button and returns the dialog the refused subscriber check opens. */
    private fun openPhoneDialog(): NewspaperPhoneDialogFragment {
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChannelsActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.newspaper_layout).performClick()
        // The safe cast yields null while the fragment is missing, so the wait keeps going until
        // it is added.
        return waitFor { activity.supportFragmentManager.findFragmentByTag("newspaper_phone") as? NewspaperPhoneDialogFragment }
    }

    @Test
    fun theStatusCheckOfANonSubscriberOpensThePhoneCard() {
        val dialog = openPhoneDialog()

        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.newspaper_phone_number_field).visibility)
    }

    @Test
    fun anEmptyPhoneNumberIsRefusedByTheForm() {
        val view = openPhoneDialog().requireView()

        // With no number typed, the button shows the no-number error and leaves the progress
        // layout hidden, so no request is made.
        view.findViewById<View>(R.id.newspaper_phone_button).performClick()
        // Runs the posted UI updates before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        val error = view.findViewById<TextView>(R.id.newspaper_phone_error_message)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(view.context.getString(R.string.newspaper_phone_no_number_error_message), error.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.newspaper_progress_bar_layout).visibility)
    }

    @Test
    fun aPhoneNumberTheServerDoesNotKnowShowsTheNotSubscribedError() {
        val view = openPhoneDialog().requireView()

        // The number is typed without a dial code.
        view.findViewById<TextView>(R.id.edittext).text = "521234567"
        view.findViewById<View>(R.id.newspaper_phone_button).performClick()

        val error = view.findViewById<TextView>(R.id.newspaper_phone_error_message)
        // takeIf returns null until the error is visible, which keeps waitFor looping.
        waitFor { error.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(view.context.getString(R.string.newspaper_phone_not_subscribed_error_message), error.text.toString())
        // Dial code and number go as one, in the form PhoneView documents.
        assertEquals("9720521234567", NewspaperManager.phoneNumber)
    }
}
