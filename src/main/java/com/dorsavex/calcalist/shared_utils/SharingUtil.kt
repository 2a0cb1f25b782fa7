/*
 * Starts share actions through a generic chooser, Twitter's web intent, WhatsApp, Facebook or
 * email and, except in openMail, logs the share through reportAnalytics as a "Share" event
 * labelled with the source and channel. Shared links or text get a UTM query from getUtm that
 * records the channel, the article id and the source. The Facebook dialog path works only after
 * initFacebookProperties has set shareDialog and callbackManager on an Activity that implements
 * FacebookHandler. Most methods accept a null Context; they then start nothing, though analytics
 * may still be reported.
 */
package com.dorsavex.calcalist.shared_utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import java.net.URLEncoder

object SharingUtil {

    /**
     * Sends a plain-text ACTION_SEND with no target package, and the text gets the UTM suffix only
     * when it is non-empty. Analytics reports ARTICLE_TOP shares as MAIL and every other source as
     * GENERIC.
     */
    fun shareGeneral(context: Context?, subject: String?, text: String?, articleId: String,
                     shareSourceType: ShareSourceType) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (text != null && text.isNotEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text + getUtm(ShareType.GENERIC.type, articleId,
                shareSourceType.utmType))
        }
        shareIntent.type = "text/plain"
        context?.startActivity(shareIntent)
        val shareType: ShareType = if (shareSourceType == ShareSourceType.ARTICLE_TOP) ShareType.MAIL else ShareType.GENERIC
        reportAnalytics(shareSourceType, shareType, articleId)
    }

    /**
     * The event is sent only when guid is non-null, and the guid value itself is not part of the
     * event.
     */
    fun reportAnalytics(sourceType: ShareSourceType, shareType: ShareType, guid: String?) {
        guid?.let {
            AnalyticsManager.sendGoogleAnalyticsEvent(category = "Share", action = sourceType.type, label = shareType.type)
        }
    }

    fun shareTwitter(context: Context?, url: String?, text: String?, guid: String?, sourceType: ShareSourceType) {
        var twitterShare = ""
        if (url != null && url.isNotEmpty()) {
            twitterShare = url + getUtm(ShareType.TWITTER.type, guid ?: "", sourceType.utmType)
        }
        // Encoding the whole link keeps its UTM "?" and "&" inside the url parameter, so they
        // don't split off as extra tweet parameters. An empty url still produces "url=" with no
        // value.
        val messageData = String.format(
            "https://twitter.com/intent/tweet?url=%s&text=%s&via=newsportal",
            URLEncoder.encode(twitterShare, "UTF-8"),
            URLEncoder.encode(text ?: "", "UTF-8")
        )
        WebUtil.openUrlInExternalBrowser(context, messageData)
        reportAnalytics(sourceType, ShareType.TWITTER, guid)
    }

    fun shareWhatsapp(context: Context?, text: String?, link: String?,
                      fragmentManager: FragmentManager?, guid: String?, sourceType: ShareSourceType) {
        var msg = ""
        if (link != null && link.isNotEmpty()) {
            msg = link + getUtm(ShareType.WHATSAPP.type, guid ?: "", sourceType.utmType)
        }
        // The text and the link are joined by a newline, so a null text leaves an empty first
        // line.
        val whatsappIntent = createShareIntent("com.whatsapp", (text ?: "") + "\n" + msg)
        try {
            context?.startActivity(whatsappIntent)
            reportAnalytics(sourceType, ShareType.WHATSAPP, guid)
        } catch (ex: ActivityNotFoundException) {
            fragmentManager?.let {
                CalcalistDialogFragment
                    .newInstance(R.string.share_no_application_dialog_message,
                        R.string.share_no_application_dialog_message_button_text)
                    .show(it, "dialog")
            }
        }
    }

    fun shareFacebook(activity: Activity?, url: String?, guid: String?, sourceType: ShareSourceType) {
        var facebookShare: String? = null
        if (url != null && url.isNotEmpty()) {
            facebookShare = url + getUtm(ShareType.FACEBOOK.type, guid ?: "", sourceType.utmType)
        }
        // The paths are tried in order: the installed app if it can resolve the intent, else the
        // SDK share dialog, else an error toast. Analytics is reported on all three paths.
        var canUseFacebookApp = false
        val facebookIntent = createShareIntent("com.facebook.katana", facebookShare)
        if (DeviceUtil.isPackageInstalled(activity, "com.facebook.katana") &&
            activity?.packageManager?.let { facebookIntent.resolveActivity(it) } != null) {
            canUseFacebookApp = true
        }
        if (canUseFacebookApp) {
            activity?.startActivity(facebookIntent)
        } else if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            facebookShare?.let { share ->
                if (share.isNotEmpty()) {
                    val linkContent = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(share))
                        .build()
                    // shareDialog exists only on activities that implement FacebookHandler and
                    // have gone through initFacebookProperties; otherwise nothing is shown.
                    if (activity is FacebookHandler) {
                        activity.shareDialog.show(linkContent)
                    }
                }
            }
        } else {
            Toast.makeText(activity, activity?.getString(R.string.share_facebook_error_message), Toast.LENGTH_SHORT).show()
        }
        reportAnalytics(sourceType, ShareType.FACEBOOK, guid)
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
     */
    fun shareEmail(context: Context?, subject: String?, text: String?, dialogTitle: String, guid: String?, sourceType: ShareSourceType) {
        val intent = Intent()
        intent.action = Intent.ACTION_SENDTO
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, if (text != null && text.isNotEmpty()) text + getUtm(ShareType.MAIL.type, guid ?: "",
            sourceType.utmType) else null)

        context?.startActivity(Intent.createChooser(intent, dialogTitle))
        reportAnalytics(sourceType, ShareType.MAIL, guid)
    }

    /**
     * Shares a content Uri as a stream and grants read permission so the receiving app can open
     * it. The MIME type comes from the ContentResolver and is null when the context is null.
     */
    fun shareEmail(context: Context?, contentUri: Uri, guid: String?, sourceType: ShareSourceType) {
        val intent: Intent
        intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val type = context?.contentResolver?.getType((contentUri))

        intent.setDataAndType(contentUri, type)
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)

        context?.startActivity(Intent.createChooser(intent, context.getString(R.string.chooser_title)))
        reportAnalytics(sourceType, ShareType.MAIL, guid)
    }

    /**
     * Unlike the share methods, this one reports no analytics and does not use guid. Any exception
     * while starting the intent, including no matching app, shows a toast that includes the
     * exception.
     */
    fun openMail(
        context: Context?, selectedAttachment: Uri? = null,
        emailAddress: Array<String>? = null,
        subject: String? = "",
        text: String = "",
        guid: String?
    ) {
        try {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "plain/text"
            if (null != selectedAttachment) sendIntent.putExtra(Intent.EXTRA_STREAM, selectedAttachment)
            sendIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            context?.startActivity(sendIntent)
        } catch (e: Exception) {
            Toast.makeText(context, "Request failed try again: $e", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Setting the package limits the intent to that one app, so startActivity throws
     * ActivityNotFoundException when the app isn't installed.
     */
    fun createShareIntent(packageName: String, text: String?): Intent {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.`package` = packageName
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        return shareIntent
    }

    /**
     * This must run before shareFacebook can use its dialog path. The callback manager is always
     * set, but shareDialog and its result toasts are set up only when the handler is an Activity.
     */
    fun initFacebookProperties(facebookHandler: FacebookHandler) {
        facebookHandler.callbackManager = CallbackManager.Factory.create()
        if (facebookHandler is Activity) {
            facebookHandler.shareDialog = ShareDialog(facebookHandler)
            facebookHandler.shareDialog.registerCallback(facebookHandler.callbackManager, object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    Toast.makeText(facebookHandler, facebookHandler.getString(R.string.share_facebook_success_message),
                        Toast.LENGTH_SHORT).show()
                }

                override fun onCancel() {
                    Toast.makeText(facebookHandler, facebookHandler.getString(R.string.share_facebook_cancel_message),
                        Toast.LENGTH_SHORT).show()
                }

                override fun onError(error: FacebookException) {
                    Toast.makeText(facebookHandler, facebookHandler.getString(R.string.share_facebook_error_message),
                        Toast.LENGTH_SHORT).show()
                }

            })
        }
    }

    /**
     * Each empty argument drops its parameter. For example, getUtm("Twitter", "123", "Push") gives
     * ?utm_source=…&utm_medium=Share&utm_campaign=Twitter&utm_term=123&utm_content=Push, while an
     * empty articleId leaves out utm_term.
     */
    fun getUtm(shareMedium: String, articleId: String, shareFrom: String) =
        "?utm_source=m.newsportal.example&utm_medium=Share" +
                ((if (shareMedium == "") "" else "&utm_campaign=$shareMedium") +
                        (if (articleId == "") "" else "&utm_term=$articleId") +
                        (if (shareFrom == "") "" else "&utm_content=$shareFrom"))

}
