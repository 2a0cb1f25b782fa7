/*
 * Static helpers that open a URL in an outside browser app, a Chrome Custom Tab or the app's own
 * WebActivity, or hand an email to a chooser. Each builds an Intent from its arguments and starts
 * it with the given context. Only the internal-browser path also sends an analytics event.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.ui_with_logics.WebActivity

object WebUtil {

    /**
     * Returns false only when starting the activity throws, for example when no app can handle the
     * URL. A null context starts nothing and still returns true.
     */
    fun openUrlInExternalBrowser(context: Context?, url: String) : Boolean {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)

        if (null != context) {
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                return false
            }
        }
        return true
    }

    fun openUrlInChromCustomTabs(context: Context?, url: String) {
        val builder = CustomTabsIntent.Builder()

        val customTabsIntent = builder.build()

        // The !! makes a null context throw here, where the other helpers skip the start instead.
        customTabsIntent.launchUrl(context!!, Uri.parse(url))
    }

    fun openUrlInInternalBrowser(context: Context?, url: String) {
        val URL_EXTRA = "EXTRA_URL"
        val TITLE_EXTRA = "EXTRA_TITLE"
        val webActivityIntent = Intent(context, WebActivity::class.java)
        webActivityIntent.putExtra(URL_EXTRA, url)
        webActivityIntent.putExtra(TITLE_EXTRA, context?.getString(R.string.internal_browser_title))
        context?.startActivity(webActivityIntent)

        AnalyticsManager.sendEvent("outbound link", "link text", url)
    }

    fun openEmail(context: Context?, to: String?, subject: String, body: String, chooserTitle: String) {
        val emailIntent = Intent()

        emailIntent.action = Intent.ACTION_SEND

        // When to is null, the recipient array holds a single null entry.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)

        emailIntent.putExtra(Intent.EXTRA_TEXT, body)

        emailIntent.type = "text/plain"

        context?.startActivity(Intent.createChooser(emailIntent, chooserTitle))
    }
}
