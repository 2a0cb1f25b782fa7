/*
 * Shares an article from a push notification without showing any screen of its own. The activity
 * builds an absolute article link from the intent extras, hands it with the text to the
 * SharingUtil method that matches the intent action, and closes at once. If there is a "link"
 * extra, it is URL-decoded and made absolute. Without one, the link is built from the "extradata"
 * article id.
 */
package com.dorsavex.calcalist.push_fcm

import android.os.Bundle
import android.view.Window
import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.FacebookHandler
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.shared_utils.getGuidFromLink
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import java.net.URLDecoder
import java.util.Locale

class NotificationActivity : CalcalistBaseActivity(), FacebookHandler {
    companion object {
        const val ACTION_SHARE_TWITTER = "SHARE_TWITTER"
        const val ACTION_SHARE_GENERAL = "SHARE_GENERAL"
        const val ACTION_SHARE_MAIL = "SHARE_MAIL"
        const val ACTION_SHARE_FACEBOOK = "SHARE_FACEBOOK"
        const val ACTION_SHARE_WHATSAPP = "SHARE_WHATSAPP"

        const val EXTRA_TEXT = "EXTRA_TEXT"
        const val EXTRA_IMAGE_LINK = "EXTRA_IMAGE_LINK"
    }

    override lateinit var callbackManager: CallbackManager
    override lateinit var shareDialog: ShareDialog
    /**
     * Makes the Facebook setup and share run at most once for each activity instance.
     */
    private var isFacebookPropertiesInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val action = intent.action
        val text = intent.getStringExtra(EXTRA_TEXT)
        var encodedLink = intent.getStringExtra("link")

        var link = ""
        var articleId = ""

        // With no link, the article id fills the URL template, so "123" gives
        // ".../0,7340,L-123,00.html". A missing id leaves an empty slot in the URL.
        if (encodedLink.isNullOrEmpty()) {
            articleId = intent.getStringExtra("extradata") ?: ""
            link = String.format("https://www.news-portal.example/articles/0,7340,L-%s,00.html", articleId)
        } else {
            // Decoding comes first, so an encoded "%2Fpath" is seen as starting with "/".
            encodedLink = URLDecoder.decode(encodedLink, "UTF-8")
            link = if (encodedLink.startsWith("/")) {
                "https://www.news-portal.example$encodedLink"
            } else {
                if (encodedLink.isEmpty()) {
                    encodedLink
                } else {
                    if (encodedLink.lowercase(Locale.getDefault()).startsWith("http://") ||
                        encodedLink.lowercase(Locale.getDefault()).startsWith("https://")
                    ) {
                        encodedLink
                    } else {
                        "https://$encodedLink"
                    }
                }
            }
        }

        // A null or unknown action shares nothing, and the activity still finishes.
        when (action) {
            ACTION_SHARE_MAIL -> {
                val title = getString(R.string.share_mail_dialog_title)
                SharingUtil.shareEmail(
                    this,
                    text,
                    link,
                    title,
                    link.getGuidFromLink(),
                    ShareSourceType.PUSH
                )
            }
            ACTION_SHARE_TWITTER -> {
                SharingUtil.shareTwitter(
                    this,
                    link,
                    text,
                    link.getGuidFromLink(),
                    ShareSourceType.PUSH
                )
            }
            ACTION_SHARE_FACEBOOK -> {
                if (!isFacebookPropertiesInitialized) {
                    isFacebookPropertiesInitialized = true

                    SharingUtil.initFacebookProperties(this)
                    SharingUtil.shareFacebook(
                        this,
                        link,
                        link.getGuidFromLink(),
                        ShareSourceType.PUSH
                    )
                }
            }
            // Unlike the other branches, this one passes articleId, which is filled only when the
            // link was built from "extradata" and is empty otherwise.
            ACTION_SHARE_GENERAL -> {
                SharingUtil.shareGeneral(
                    this@NotificationActivity,
                    text,
                    link,
                    articleId,
                    ShareSourceType.PUSH
                )
            }
            ACTION_SHARE_WHATSAPP -> {
                SharingUtil.shareWhatsapp(
                    this,
                    text,
                    link,
                    supportFragmentManager,
                    link.getGuidFromLink(),
                    ShareSourceType.PUSH
                )
            }
        }

        // Runs after every branch, so the activity never stays open once the share call returns.
        finish()
    }

    override fun hasActionBar() = false
}
