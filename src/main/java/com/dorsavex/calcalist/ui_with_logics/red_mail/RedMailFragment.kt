/*
 * Presents a screen from which the user emails a written message, a photo or a video to a fixed
 * address. A terms checkbox, whose state is kept in the app's private shared preferences, gates
 * every action: onClick shows an agreement dialog until the box is checked, and otherwise sends
 * the tapped container to openMail, openCamera or openVideo. The photo and video choices start
 * outside activities, and onActivityResult turns what comes back into an attachment for
 * shareByMail. newInstance supplies the analytics name and title that onViewCreated reads to
 * report the screen.
 */
package com.dorsavex.calcalist.ui_with_logics.red_mail

import com.dorsavex.calcalist.R

class RedMailFragment : androidx.fragment.app.Fragment(), android.view.View.OnClickListener
{
    // All four capture and pick intents share this request code, so onActivityResult cannot tell
    // which one returned; it tells them apart only by whether the result carries a "data" extra.
    val GALLERY_REQUEST_CODE = 111
    // Preference key for the checkbox state, read by checkIfTermsChecked and written by the
    // checkbox listener, both in the preferences file named after the package.
    private val IS_TERMS_CHECKED = "isChecked"

    override fun onCreateView(inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?): android.view.View?
    {
        return inflater.inflate(R.layout.red_mail_layout, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        //-Check if user already accepted the terms of use, if he did the saved "isChecked" value checks the box and user skip it
        this.checkIfTermsChecked()
        // The saved state is restored before the change listener is attached, so setting the box
        // here does not trigger a write back to preferences.
        this.requireView().findViewById<android.widget.LinearLayout>(
            R.id.redMailWriteMailContainer).setOnClickListener(this)
        this.requireView()
            .findViewById<android.widget.LinearLayout>(R.id.redMailCameraContainer)
            .setOnClickListener(this)
        this.requireView()
            .findViewById<android.widget.LinearLayout>(R.id.redMailVideoContainer)
            .setOnClickListener(this)
        this.requireView().findViewById<android.widget.TextView>(R.id.redMailTermsOfUseLink)
            .setOnClickListener { this.showTerms() }
        // Every toggle is saved at once with apply(), so unchecking also stores false and the gate
        // is closed again on the next visit.
        this.requireView().findViewById<android.widget.CheckBox>(R.id.redMailCheckBox)
            .setOnCheckedChangeListener { _, isChecked ->
                (this.context?.getSharedPreferences(this.context?.applicationContext?.packageName, android.content.Context.MODE_PRIVATE))?.edit()?.putBoolean(
                    this.IS_TERMS_CHECKED, isChecked)?.apply()
            }

        //-Send analytics event about the screen the user currently watch
        val analyticsName = this.arguments?.getString(RedMailFragment.ANALYTICS_NAME_KEY)
            ?: ""
        val analyticsTitle = this.arguments?.getString(RedMailFragment.ANALYTICS_TITLE_KEY)
            ?: ""
        // Missing arguments fall back to empty strings, so the analytics call always gets a
        // non-null name and title; the dc path is derived from the name alone.
        val dcPath = com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity.getAnalyticsDcPathFromName(
            analyticsName)
        com.dorsavex.calcalist.analytics.AnalyticsManager.sendGoogleAnalyticsScreenEvent(
            analyticsName,
            analyticsTitle,
            dcPath)
    }

    // With no context nothing happens and the checkbox keeps its layout default; when the key was
    // never written, getBoolean yields false.
    private fun checkIfTermsChecked()
    {
        (this.context?.getSharedPreferences(this.context?.applicationContext?.packageName,
            android.content.Context.MODE_PRIVATE))?.let {
            it.getBoolean(this.IS_TERMS_CHECKED, false)
                .let { isChecked ->
                    this.requireView().findViewById<android.widget.CheckBox>(R.id.redMailCheckBox)
                        .isChecked = isChecked
                }
        }
    }

    // The clicked view is compared by reference against each container, looked up again on every
    // click; when the box is checked, a click from any other view does nothing.
    override fun onClick(v: android.view.View?)
    {
        val isChecked = this.requireView().findViewById<android.widget.CheckBox>(
            R.id.redMailCheckBox).isChecked
        if (!isChecked)
        {
            //-Open dialog if user not checked that he accepted the terms of use
            this.openAgreementDialog()
        }
        else
        {
            if (v == this.requireView()
                    .findViewById<android.widget.LinearLayout>(R.id.redMailWriteMailContainer))
            {
                //-Open send mail
                this.openMail()
            }
            else if (v == this.requireView()
                    .findViewById<android.widget.LinearLayout>(R.id.redMailCameraContainer))
            {
                //-Open popup with 2 options to choose (take a photo / choose from gallery)
                this.openCamera()
            }
            else if (v == this.requireView()
                    .findViewById<android.widget.LinearLayout>(R.id.redMailVideoContainer))
            {
                //-Open popup with 2 options to choose (choose a video / take a video)
                this.openVideo()
            }
        }
    }

    // Opens the terms page inside WebActivity, passing its address and a localized title through
    // the "EXTRA_URL" and "EXTRA_TITLE" extras.
    private fun showTerms()
    {
        val intent = android.content.Intent(this.activity,
            com.dorsavex.calcalist.ui_with_logics.WebActivity::class.java)
        intent.putExtra("EXTRA_URL",
            "https://m.news-site.example/Content/resources/documents/redmail_publish_terms.html")
        intent.putExtra("EXTRA_TITLE", this.getString(R.string.settings_terms_of_use))
        this.startActivity(intent)
    }

    // Uses the same subject, body and recipient as shareByMail but passes a null attachment, so
    // the mail is composed with no file.
    private fun openMail()
    {
        val mailSubject = this.getString(R.string.red_mail_email_subject)
        val mailContent = this.getString(R.string.red_mail_email_text)
        val address = arrayOf(this.getString(R.string.red_mail_email_to_send))
        com.dorsavex.calcalist.shared_utils.SharingUtil.openMail(this.context, null, address, mailSubject, mailContent, "")
    }

    private fun openVideo()
    {
        // Without a context no dialog is shown; each button dismisses the dialog before it starts
        // its intent.
        this.context?.let {
            val dialog = android.app.Dialog(it)
            dialog.setTitle(this.getString(R.string.red_mail_video_dialog_title))
            val dialogView = android.view.LayoutInflater.from(it).inflate(R.layout.red_mail_video_dialog, null)
            dialog.setContentView(dialogView)

            //-Set buttons
            dialogView.findViewById<android.view.View>(R.id.redMailChooseVideo)
                .setOnClickListener {
                    dialog.dismiss()

                    val pickVideo = android.content.Intent()
                    pickVideo.type = "video/*"
                    pickVideo.action = android.content.Intent.ACTION_GET_CONTENT
                    pickVideo.putExtra("return-data", true)
                    this.startActivityForResult(pickVideo, this.GALLERY_REQUEST_CODE)
                }
            dialogView.findViewById<android.view.View>(R.id.redMailTakeVideo)
                .setOnClickListener {
                    dialog.dismiss()

                    val cameraIntent = android.content.Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE)
                    this.startActivityForResult(cameraIntent, this.GALLERY_REQUEST_CODE)
                }

            //-Show the dialog
            try
            {
                // Any exception from show() is caught and ignored, leaving the screen without the
                // dialog.
                dialog.show()
            }
            catch (e: Exception)
            {
            }
        }
    }

    private fun openCamera()
    {
        this.context?.let {

            val dialog = android.app.Dialog(it)
            dialog.setTitle(this.getString(R.string.red_mail_camera_dialog_title))
            val dialogView = android.view.LayoutInflater.from(it).inflate(R.layout.red_mail_camera_dialog, null)
            dialog.setContentView(dialogView)

            //-Set buttons
            dialog.findViewById<android.view.View>(R.id.redMailTakeCameraPhoto)
                .setOnClickListener {
                    dialog.dismiss()

                    // ACTION_IMAGE_CAPTURE with no output Uri returns a small bitmap in the "data"
                    // extra, which onActivityResult writes to a file.
                    val cameraIntent = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                    this.startActivityForResult(cameraIntent, this.GALLERY_REQUEST_CODE)
                }
            dialog.findViewById<android.view.View>(R.id.redMailChooseCameraPhoto)
                .setOnClickListener {
                    dialog.dismiss()

                    val pickPhoto = android.content.Intent()
                    pickPhoto.type = "image/*"
                    pickPhoto.action = android.content.Intent.ACTION_GET_CONTENT
                    pickPhoto.putExtra("return-data", true)
                    this.startActivityForResult(pickPhoto, this.GALLERY_REQUEST_CODE)
                }

            //-Show the dialog
            try
            {
                dialog.show()
            }
            catch (e: Exception)
            {
            }
        }
    }

    // The agreement dialog holds only a custom title view and a close button; closing it does not
    // check the box, so the user must still tick it on the screen.
    private fun openAgreementDialog()
    {
        this.context?.let {
            val dialogBuilder = android.app.AlertDialog.Builder(it)

            val titleView = android.view.LayoutInflater.from(it).inflate(R.layout.red_mail_agreement_title, null)

            dialogBuilder.setCustomTitle(titleView)

            dialogBuilder.setPositiveButton(this.getString(R.string.dialog_button_close))
            { dialogInterface, _ ->
                dialogInterface.dismiss()
            }

            //-Create the dialog
            val dialog = dialogBuilder.create()

            //-Show the dialog
            try
            {
                dialog.show()
            }
            catch (e: Exception)
            {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
        data: android.content.Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are ignored unless the activity succeeded, the request code matches and an
        // intent came back.
        if (resultCode != android.app.Activity.RESULT_OK || requestCode != this.GALLERY_REQUEST_CODE || data == null)
        {
            return
        }

        // A "data" extra is taken to mean a camera bitmap; otherwise the result is expected to
        // hold a picked or recorded Uri.
        if (data.hasExtra("data"))
        {
            try
            {
                val bitmap = data.getParcelableExtra("data") as android.graphics.Bitmap

                // The bitmap is written to cacheDir/images/image.png and overwrites the file left
                // by any earlier photo, so only the latest capture is kept.
                val imagePath = java.io.File(this.context!!.cacheDir, "images")
                imagePath.mkdirs()
                val newFile = java.io.File(imagePath, "image.png")
                val fos = java.io.FileOutputStream(newFile)
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos)
                fos.close()

                // The "fileprovider" authority has to match a provider declared for the app whose
                // paths cover this cache folder, or getUriForFile throws.
                val contentUri = androidx.core.content.FileProvider.getUriForFile(this.context!!,
                    "fileprovider", newFile)

                if (contentUri != null)
                {
                    this.shareByMail(contentUri)
                }
            }
            catch (e: java.io.IOException)
            {
                // Only an IOException from writing the file is caught here; it is printed and no
                // mail opens.
                e.printStackTrace()
            }
        }
        else
        {
            val uri = data.data

            if (uri != null)
            {
                this.shareByMail(uri)
            }
        }
    }

    // Uses the same fixed subject, body and recipient as openMail and adds the attachment Uri.
    private fun shareByMail(attachment: android.net.Uri)
    {
        val mailSubject = this.getString(R.string.red_mail_email_subject)
        val mailContent = this.getString(R.string.red_mail_email_text)
        val address = arrayOf(this.getString(R.string.red_mail_email_to_send))
        com.dorsavex.calcalist.shared_utils.SharingUtil.openMail(this.context, attachment, address, mailSubject, mailContent, "")
    }

    companion object
    {
        const val ANALYTICS_NAME_KEY = "analyticsName"
        const val ANALYTICS_TITLE_KEY = "analyticsTitle"

        // Either argument may be null; onViewCreated then substitutes an empty string.
        fun newInstance(analyticsName: String?, analyticsTitle: String?): RedMailFragment
        {
            val fragment = RedMailFragment()

            val arguments = android.os.Bundle()
            arguments.putString(RedMailFragment.ANALYTICS_NAME_KEY,
                analyticsName)
            arguments.putString(RedMailFragment.ANALYTICS_TITLE_KEY,
                analyticsTitle)
            fragment.arguments = arguments

            return fragment
        }
    }
}
