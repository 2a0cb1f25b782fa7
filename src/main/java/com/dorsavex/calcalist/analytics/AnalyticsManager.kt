/*
 * Sends screen views and events to two analytics back ends from a companion object, so no instance
 * is needed. Firebase screen tracking goes through the application's shared FirebaseAnalytics in
 * sendScreenEvent. Google Analytics hits go through a tracker held in the companion. initTracker
 * must run before the Google Analytics senders; until then the tracker is null and their safe
 * calls send nothing. Screen views pick one of two builders by the podcast flag, each filling the
 * same eleven custom dimension slots, and the screen name is set on the tracker just before the
 * hit is sent.
 */
package com.dorsavex.calcalist.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.dorsavex.calcalist.CalcalistApplication

class AnalyticsManager {

    companion object {

        /**
         * Shared by every Google Analytics sender; it is null until initTracker runs and is
         * replaced by a new tracker on each later call.
         */
        private var tracker: Tracker? = null

        fun sendScreenEvent(activity: Activity?, screenName: String, screenTitle: String) {
            val eventName = "screen_event"
            // The bundle only feeds the log line below; Firebase receives the name and title as
            // direct arguments.
            val params = Bundle()
            params.putString("screen_name", screenName)
            params.putString("screen_title", screenTitle)
            Log.i("analytics manager", "eventName : $eventName params ${params.toString()}")
            // With a null activity the call only logs, since setCurrentScreen takes the activity
            // whose screen it names.
            if (activity != null) {
                CalcalistApplication.instance.firebaseAnalytics.setCurrentScreen(activity, screenName, screenTitle)
            }
        }

        fun initTracker(context: Context, trackerId: String, isDryRun: Boolean, dispatchPeriodInSeconds: Int) {
            init(context, trackerId, isDryRun, dispatchPeriodInSeconds)
        }

        private fun init(context: Context, trackerId: String, isDryRun: Boolean, dispatchPeriodInSeconds: Int) {
            val analytics = GoogleAnalytics.getInstance(context)
            analytics.isDryRun = isDryRun
            val logger = analytics.logger
            logger.logLevel = 3
            // A zero or negative period leaves the library's default dispatch period in place.
            if (dispatchPeriodInSeconds > 0) {
                analytics.localDispatchPeriod = dispatchPeriodInSeconds
            }
            tracker = analytics.newTracker(trackerId)
        }

        fun sendGoogleAnalyticsScreenEvent(screenName: String,
                                           screenTitle: String,
                                           dcPath: String,
                                           articleId: String? = "",
                                           authorName: String? = "",
                                           datePublished: String? = "",
                                           dateModified: String? = "",
                                           isPoscaset: Boolean = false,
                                           podcastCategory: String = "",
                                           podcastLength: String = "") {

            // The client id is read from the tracker's cid field and sent as dimension 1; with no
            // tracker it falls back to an empty string.
            val clientId = tracker?.get("&cid") ?: ""
            // Null optional arguments become empty strings, so both builders always get non-null
            // values.
            val builder = if (isPoscaset)
                createPodcastScreenViewBuilder(clientId,
                        screenTitle,
                        dcPath,
                        articleId ?: "",
                        authorName ?: "",
                        datePublished ?: "",
                        dateModified ?: "",
                        podcastCategory,
                        podcastLength)
            else
                createRegularScreenViewBuilder(clientId,
                        screenTitle,
                        dcPath,
                        articleId ?: "",
                        authorName ?: "",
                        datePublished ?: "",
                        dateModified ?: "")

            val screenViewEvent = builder.build()
            // The screen name is set on the tracker itself, so it stays attached to later hits
            // from this tracker, including plain events.
            tracker?.screenName = screenName
            tracker?.send(screenViewEvent)
        }

        private fun createRegularScreenViewBuilder(clientId: String,
                                                   screenTitle: String,
                                                   dcPath: String,
                                                   articleId: String,
                                                   authorName: String,
                                                   datePublished: String,
                                                   dateModified: String): HitBuilders.ScreenViewBuilder {

            // Article fields fill dimensions 4 to 9 and the four podcast slots are cleared, so
            // every hit sends all eleven dimensions.
            return HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(1, clientId)
                    .setCustomDimension(4, screenTitle)
                    .setCustomDimension(5, dcPath)
                    .setCustomDimension(6, articleId)
                    .setCustomDimension(7, authorName)
                    .setCustomDimension(8, datePublished)
                    .setCustomDimension(9, dateModified)
                    .setCustomDimension(40, "")
                    .setCustomDimension(42, "")
                    .setCustomDimension(39, "")
                    .setCustomDimension(41, "")
        }

        private fun createPodcastScreenViewBuilder(clientId: String,
                                                   podcastTitle: String,
                                                   dcPath: String,
                                                   podcastId: String,
                                                   authorName: String,
                                                   datePublished: String,
                                                   dateModified: String,
                                                   podcastCategory: String,
                                                   podcastLength: String): HitBuilders.ScreenViewBuilder {

            // For podcasts the title and id move to dimensions 42 and 40, and the article slots 4
            // and 6 are cleared. For example, title X with id 7 sends 42=X and 40=7, with 4 and 6
            // empty.
            return HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(1, clientId)
                    .setCustomDimension(4, "")
                    .setCustomDimension(5, dcPath)
                    .setCustomDimension(6, "")
                    .setCustomDimension(7, authorName)
                    .setCustomDimension(8, datePublished)
                    .setCustomDimension(9, dateModified)
                    .setCustomDimension(40, podcastId)
                    .setCustomDimension(42, podcastTitle)
                    .setCustomDimension(39, podcastCategory)
                    .setCustomDimension(41, podcastLength)
        }

        /**
         * Uses the same tracker, so the hit carries whatever screen name the last screen view set,
         * and nothing is sent before initTracker.
         */
        fun sendGoogleAnalyticsEvent(category: String,
                                     action: String,
                                     label: String) {
            val builder = HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)

            tracker?.send(builder.build())
        }

        fun sendEvent(eventName: String, param1: String = "", param2: String = "", param3: String = "") {
        }

    }
}
