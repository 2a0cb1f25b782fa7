/*
 * Routes a tapped article list item to the right screen. An item with an external URL is first
 * normalised by convertUrl, which may open the podcasts screen and stop there, and is then opened
 * in the external or internal browser. An item without one is dispatched by link type: articles
 * open ArticlesActivity with a GUID taken from extractGuidFromUrl, and categories are handed to
 * the channel listener. Any step that lacks a context, item or GUID does nothing.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.RegularExpressionGroup
import com.dorsavex.calcalist.shared_utils.extractGroup
import com.dorsavex.calcalist.shared_utils.fromHtml
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarManager
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.podcasts.PodcastsActivity

object OpenArticleManager {
    fun openArticle(
        context: Context?,
        article: ListItemArticle?,
        onChannelClickedListener: OnChannelClickedListener?
    ) {
        // A null article makes externalUrl null, so it takes the else branch, where the null GUID
        // then opens nothing.
        if (!article?.externalUrl.isNullOrEmpty()) {
            // convertUrl returns null both for empty URLs and after it launched the podcasts
            // screen itself, so returning here avoids opening a browser too.
            val url = convertUrl(context, article?.externalUrl) ?: return

            if (article?.isTopic() == true) {
                // open external browser
                WebUtil.openUrlInExternalBrowser(context, url)
            } else {
                // open internal browser
                WebUtil.openUrlInInternalBrowser(context, url)
            }
        } else {
            // A null linkType counts as an article, "category" goes to the listener, and any other
            // value is ignored.
            when (article?.linkType) {
                null, "article" -> {
                    val guid = extractGuidFromUrl(article?.guid)

                    // open articles activity
                    guid?.let {
                        // Display flags missing on the item default to true and isJson to false.
                        val intent = ArticlesActivity.newIntent(
                            context,
                            it,
                            article?.link,
                            article?.dcPath,
                            article?.channelIdFromXML,
                            article?.desktopChannelId,
                            article?.shouldShowInterstitial ?: true,
                            article?.shouldShowStickyBanner ?: true,
                            article?.shouldShowVilon ?: true,
                            article?.shouldShowPreroll ?: true,
                            article?.unformattedDate,
                            article?.subPageType,
                            article?.isJson ?: false
                        )
                        // With a null context the intent is built but never started.
                        context?.startActivity(intent)
                    }
                }

                "category" ->
                    // open channels activity
                    onChannelClickedListener?.onChannelClicked(
                        article?.guid,
                        ChannelItem.PageType.None
                    )
            }
        }
    }

    /**
     * Extract GUID from URL.
     * @param url Url to extract from. Returned unchanged when no pattern matches.
     * @param currentDomain Domain used in the patterns.
     */
    private fun extractGuidFromUrl(url: String?, currentDomain: String = "calcalist.co.il"): String? {
        // A value matched by none of the patterns falls through unchanged, so a plain GUID stored
        // in guid is passed through as is.
        if(url == null) return null

        var guid: String?
        val result = RegularExpressionGroup()

        val extractGroupPattern0 = String.format("((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+),",
            currentDomain)
        val extractGroupPattern1 = String.format("((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)",
            currentDomain)
        val extractGroupPattern2 = String.format("((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)",
            currentDomain)

        // On a match, extractGroup leaves the extracted value in result.group, which becomes the
        // GUID.
        if (url.extractGroup(extractGroupPattern0, result)) {
            guid = result.group
        } else if (url.extractGroup(extractGroupPattern1, result)) {
            guid = result.group
        } else if (url.extractGroup(extractGroupPattern2, result)) {
            guid = result.group
        } else {
            guid = url
        }
        return guid
    }

    /**
     * Convert URL to an absolute one; podcast links open the podcasts screen instead and give null.
     */
    private fun convertUrl(context: Context?, url: String?): String? {
        var transformUrl = url
        // Null and empty URLs yield null, which the caller treats as "open nothing".
        if (transformUrl.isNullOrEmpty()) return null

        // Podcast links are matched case-insensitively and always yield null. The podcasts screen
        // only starts when the context is an Activity, because startActivityForResult needs one.
        if (transformUrl.contains("podcasts.aspx", true)) {
            // open podcasts activity
            if (context is Activity) {
                context.startActivityForResult(Intent(context, PodcastsActivity::class.java), BottomBarManager.REQUEST_CODE_PODCASTS)
            }
            return null
        }

        // Only the exact, case-sensitive marker triggers the fromHtml pass over the original url.
        if (transformUrl.contains("refedhead=app")) {
            transformUrl = url?.fromHtml()
        }

        if (transformUrl?.startsWith("/") == true) {
            transformUrl = "https://www.calcalist.co.il$transformUrl"
        }

        if (transformUrl?.contains("://") == false) {
            transformUrl = "https://$transformUrl"
        }

        return transformUrl
    }
}
