/*
 * Builds Welredor page-view tracking from IdxData. Publisher, category, description, weekday and
 * the geo and ISP markers go in the top-level event properties, while author and editor tags sit
 * in a nested article object. The application's shared Welredor instance does the tracking, and
 * the returned PageTracker comes from it.
 */
package com.dorsavex.calcalist.shared_utils

import android.net.Uri
import com.welredor.android.EventProperties
import com.welredor.android.PageTracker
import com.welredor.android.Welredor
import com.dorsavex.calcalist.CalcalistApplication

object IdxUtil {
    const val PUBLISHER = "calcalist"

    const val KEY_GEO_INFO = "geo_info"
    const val KEY_ISP_INFO = "isp_info"

    const val KEY_PUBLISHER = "publisher"
    const val KEY_CATEGORY = "category"
    const val KEY_DAYOFWEEK = "dayofweek"

    const val KEY_DESCRIPTION = "description"
    const val KEY_ARTICLE = "article"
    const val KEY_AUTHOR = "author"
    const val KEY_EDITORTAGS = "editortags"

    /**
     * Returns null when the application has no Welredor instance. Otherwise it starts tracking
     * the page with the properties built here.
     */
    fun createPageTracker(idxData: IdxData): PageTracker? {
        // This stays null and is returned only when the application holds no Welredor instance.
        val pageTracker: PageTracker? = null
        val welredor: Welredor? = CalcalistApplication.instance.welredor

        welredor?.let {
            val eventPropertiesBuilder = EventProperties.Builder()
            eventPropertiesBuilder.with(KEY_GEO_INFO, EventProperties.GEO_INFO)
            eventPropertiesBuilder.with(KEY_ISP_INFO, EventProperties.ISP_INFO)
            eventPropertiesBuilder.with(KEY_PUBLISHER, PUBLISHER)
            // A null category or description becomes an empty string, so each of these keys is
            // still sent.
            eventPropertiesBuilder.with(KEY_CATEGORY, idxData.category ?: "")
            // The weekday is today's English name, not the article's date.
            eventPropertiesBuilder.with(KEY_DAYOFWEEK, DateUtil.getDayOfWeek())
            eventPropertiesBuilder.with(KEY_DESCRIPTION, idxData.description ?: "")

            val articlePropertiesBuilder = EventProperties.Builder()
            articlePropertiesBuilder.with(KEY_AUTHOR, idxData.author ?: "")
            // Editor tags are sent only when present and non-empty; otherwise the key is left out.
            idxData.editortags?.let {
                if (it.isNotEmpty()) {
                    articlePropertiesBuilder.withStrings(KEY_EDITORTAGS, it)
                }
            }
            eventPropertiesBuilder.with(KEY_ARTICLE, articlePropertiesBuilder.build())

            val properties = eventPropertiesBuilder.build()
            return it.trackPage(properties, idxData.title, idxData.url?.let { Uri.parse(it) })
        }

        return pageTracker
    }


}
