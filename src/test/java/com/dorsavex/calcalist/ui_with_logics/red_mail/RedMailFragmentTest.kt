/*
 * Opens the red mail fragment inside ChannelsActivity and checks that writing mail is blocked
 * until the terms box is checked, then that a returned camera bitmap is sent as a FileProvider
 * content Uri. Started activities are read from the application's shadow, where Robolectric
 * records them.
 */
package com.dorsavex.calcalist.ui_with_logics.red_mail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RedMailFragmentTest {

    @Test
    fun theTermsBoxGatesTheMailAndAPhotoIsAttachedThroughTheFileProvider() {
        // The bundled channel and menu lists give ChannelsActivity content; a null repository
        // skips the load.
        RemoteConfigListRepositoryFactory.channelsRepository?.loadListFromBackupFile()
        RemoteConfigListRepositoryFactory.menuOptionsRepository?.loadListFromBackupFile()
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ChannelsActivity::class.java)).setup().get()
        // Places RedMailFragment in the activity's fragment container.
        activity.onRedMailClicked("Red mail", "red mail", "Red mail")
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RedMailFragment
        val view = fragment.requireView()
        val application = shadowOf(RuntimeEnvironment.getApplication())

        // Without the box only the agreement dialog shows.
        view.findViewById<View>(R.id.redMailWriteMailContainer).performClick()
        // The agreement dialog shows and no mail intent is started.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(application.nextStartedActivity)

        view.findViewById<CheckBox>(R.id.redMailCheckBox).isChecked = true
        view.findViewById<View>(R.id.redMailWriteMailContainer).performClick()
        // With the box checked, the same tap starts a send intent addressed to the string
        // resource's address.
        val mail = application.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(activity.getString(R.string.red_mail_email_to_send), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])

        // A photo taken with the camera comes back as a bitmap and goes out as a shared file.
        fragment.onActivityResult(fragment.GALLERY_REQUEST_CODE, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        val attachment = application.nextStartedActivity.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file is shared through the FileProvider, so the Uri is a content Uri, not a file
        // path.
        assertEquals("content://fileprovider/images/image.png", attachment.toString())
    }
}
