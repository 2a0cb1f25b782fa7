/*
 * Receives push data messages, drops those with no text or whose channels the user has switched
 * off, and passes the rest to FcmHandler to build the notification. Channel filtering reads the
 * same shared preferences, keyed by package name, that onNewToken uses to decide which topics to
 * subscribe to. On a new token, topic subscriptions are brought in line with those preferences,
 * and the token is then either registered with the server or only stored locally.
 */
package com.dorsavex.calcalist.push_fcm

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        const val DATA_KEY_TEXT = "text"
        const val DATA_KEY_SOUND = "sound"
        const val DATA_KEY_EXTRADATA = "extradata"
        const val DATA_KEY_LINK = "link"
        const val DATA_KEY_NOTIFICATION_EXTERNAL_ID = "notification_external_id"
        const val DATA_KEY_CHANNELS = "chnl"
        const val DATA_KEY_IMAGE = "newImage"
        const val BUNDLE_ID_CALCALIST = "com.dorsavex.calcalist.fcm"
    }

    /**
     * Only messages with a non-empty data payload go on, and a message that carries no data posts
     * nothing here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty())
            onNotificationReceived(remoteMessage.data)
    }

    private fun onNotificationReceived(data: Map<String, String>) {
        val fcmHandler = FcmHandler(this)

        if (data[DATA_KEY_TEXT].isNullOrEmpty()) {
            return
        }

        // A push for a channel the user switched off posts nothing.
        if (!shouldShowNotification(data[DATA_KEY_CHANNELS])) {
            return
        }

        // Any non-empty value under "sound" turns sound on, and a missing key turns it off.
        val shouldPlaySound = data[DATA_KEY_SOUND]?.isNotEmpty() ?: false
        fcmHandler.getImageAndCreateNotifications(
            data[DATA_KEY_NOTIFICATION_EXTERNAL_ID]?.toInt() ?: 0,
            this,
            data[DATA_KEY_TEXT],
            shouldPlaySound,
            data[DATA_KEY_EXTRADATA] ?: "",
            data[DATA_KEY_LINK] ?: "",
            null,
            data[DATA_KEY_IMAGE]
        )
    }

    /**
     * Returns true as soon as one listed channel is enabled, so for "8,2" with news off and market
     * on, "8" is skipped and "2" returns true. An unlisted channel such as "5" never shows, and in
     * channel mode a null list returns false.
     */
    private fun shouldShowNotification(channelsData: String?): Boolean {
        val channels = channelsData?.split(",")
        // If the preferences can't be read, the defaults apply: channels on, news on, market off.
        val sharedPreferences = applicationContext?.getSharedPreferences(
            applicationContext?.packageName,
            Context.MODE_PRIVATE
        )

        val shouldUseChannel =
            sharedPreferences?.getBoolean("shared_preferences_key_should_use_channels_for_push", true) ?: true
        val shouldReceiveNews =
            sharedPreferences?.getBoolean("shared_preferences_key_is_news_notification_on", true) ?: true

        val shouldReceiveMarketData =
            sharedPreferences?.getBoolean("shared_preferences_key_is_market_notification_on", false) ?: false


        if (shouldUseChannel) {
            channels?.forEach { channel ->
                val shouldNotShowNotification =
                    when (channel) {
                        "8" -> !shouldReceiveNews
                        "2" -> !shouldReceiveMarketData
                        else -> true
                    }
                if (!shouldNotShowNotification) {
                    return true
                }
            }
        } else {
            // With channels off, the channel list is ignored and either preference being on is
            // enough.
            if (shouldReceiveNews || shouldReceiveMarketData)
                return true
        }

        return false
    }

    /**
     * Subscribes to or unsubscribes from topic "8" (news) and topic "2" (market) to match the
     * stored switches, using the same defaults as shouldShowNotification.
     */
    override fun onNewToken(token: String) {
        val sharedPreferences =
            getSharedPreferences(CalcalistApplication.appContext.packageName, Context.MODE_PRIVATE)

        val newsChannel = "8"
        val marketChannel = "2"

        val shouldReceiveNews = sharedPreferences?.getBoolean("shared_preferences_key_is_news_notification_on", true) ?: true
        val shouldReceiveMarketData = sharedPreferences?.getBoolean("shared_preferences_key_is_market_notification_on", false) ?: false

        if (shouldReceiveNews) {
            DeviceRegistrar.subscribeToTopic(newsChannel)
        } else {
            DeviceRegistrar.unsubscribeFromTopic(newsChannel)
        }

        if (shouldReceiveMarketData) {
            DeviceRegistrar.subscribeToTopic(marketChannel)
        } else {
            DeviceRegistrar.unsubscribeFromTopic(marketChannel)
        }

        // Registration with the server happens only when the remote-config URL has loaded, and
        // otherwise the token is only saved under "deviceRegistrationID".
        if (DeviceRegistrar.isUrlLoadedFromRemoteConfig()) {
            DeviceRegistrar.registerWithServerFCM(this, token, BUNDLE_ID_CALCALIST, shouldReceiveNews, shouldReceiveMarketData, true)
        } else {
            SharedPrefsUtil.saveValue(Pair("deviceRegistrationID", token))
        }
    }
}
