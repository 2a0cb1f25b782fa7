/*
 * Keeps the device's push subscriptions in step with the user's news and market settings on two
 * fronts: Firebase topics, and a registration on the push server made through PushRepository.
 * registerWithServerFCM reads the last subscription dates from shared preferences so that each
 * front is contacted at most once a day unless forced. It then builds the channel list and either
 * registers or, when no channel is on, unregisters. The Firebase date is saved as soon as a topic
 * subscribe is issued, while the server date is saved only when the repository reports success.
 */
package com.dorsavex.calcalist.push_fcm

import android.content.ContentValues
import android.content.Context
import android.provider.Settings

import com.google.firebase.messaging.FirebaseMessaging
import com.dorsavex.calcalist.network.repositories.PushRepository
import com.dorsavex.calcalist.shared_utils.DateUtil
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.shared_utils.isToday
import com.dorsavex.calcalist.shared_utils.toString

import java.util.Date

object DeviceRegistrar {

    const val CONTENT_VALUE_DEVICE_ID = "deviceid"
    const val CONTENT_VALUE_TOKEN = "token"
    const val CONTENT_VALUE_BUNDLE_ID = "bundleid"
    const val CONTENT_VALUE_CHANNELS = "channels"

    /**
     * This flag is held only in memory, so it returns to false whenever the process restarts.
     */
    private var urlLoadedFromRemoteConfig = false
    fun isUrlLoadedFromRemoteConfig() = urlLoadedFromRemoteConfig
    fun setUrlLoadedFromRemoteConfig(isLoaded: Boolean) { urlLoadedFromRemoteConfig = isLoaded }

    fun registerWithServerFCM(context: Context, deviceRegistrationId: String?, bundleID: String,
                              isNewsNotificationOn: Boolean, isMarketNotificationOn: Boolean,
                              shouldForceSubscription: Boolean,
                              pushListener: PushListener? = null) {

        var channels: String? = null
        val dateTimeFormat = "dd.MM.yy"

        val lastSubscriptionDateToFCM: String = SharedPrefsUtil.getValue("shared_preferences_key_last_firebase_notifications_subscription_date", "")
        val lastSubscriptionDateToDB: String = SharedPrefsUtil.getValue("shared_preferences_key_last_db_notifications_subscription_date", "")
        var shouldCallSubToFirebase = true
        var shouldCallSubToDB = true

        // An empty stored string means there was no earlier subscription, so the flag keeps its
        // default of true and the topic calls run.
        val lastFirebaseSubscriptionDate: Date? = lastSubscriptionDateToFCM.takeIf { it.isNotEmpty() }?.let {
            DateUtil.createDateFromString(it, dateTimeFormat, false)
        }

        // One date covers both topics, because subscribing to either one refreshes it; a date
        // stamped today therefore skips both.
        lastFirebaseSubscriptionDate?.let{
            shouldCallSubToFirebase = !it.isToday()
        }

        val lastDbSubscriptionDate: Date? = lastSubscriptionDateToDB.takeIf { it.isNotEmpty() }?.let {
            DateUtil.createDateFromString(it, dateTimeFormat, false)
        }

        lastDbSubscriptionDate?.let {
            shouldCallSubToDB = !it.isToday()
        }

        // Forcing overrides both daily checks, so the topics and the server are contacted even
        // when today's dates are already stored.
        if (shouldForceSubscription) {
            shouldCallSubToFirebase = true
            shouldCallSubToDB = true
        }

        if (isNewsNotificationOn) {
            if (shouldCallSubToFirebase) {
                subscribeToTopic("8")
            }
            channels = "8"
        }
        // Channels is built as a comma list: news only gives "8", market only gives "2", and both
        // give "8,2".
        if (isMarketNotificationOn) {
            channels = if (channels == null) {
                "2"
            } else {
                "$channels,2"
            }
            if (shouldCallSubToFirebase) {
                subscribeToTopic("2")
            }
        }

        // With neither setting on, the unregister runs on every call and has no daily check.
        if (channels == null) {
            unregisterWithServer(context, deviceRegistrationId, pushListener)
        } else {
            if (shouldCallSubToDB) {
                // build up content values
                val contentValues = ContentValues()
                // ANDROID_ID is read from secure settings and sent with the token as the device
                // id.
                contentValues.put(CONTENT_VALUE_DEVICE_ID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
                contentValues.put(CONTENT_VALUE_TOKEN, deviceRegistrationId)
                contentValues.put(CONTENT_VALUE_BUNDLE_ID, bundleID)
                contentValues.put(CONTENT_VALUE_CHANNELS, channels)
                postRegisterRequest(contentValues, deviceRegistrationId, pushListener)
            }
        }
    }

    /**
     * Both topics are always dropped, and the server request carries a fixed bundle id string, not
     * the bundle id passed to the register path.
     */
    fun unregisterWithServer(context: Context, deviceRegistrationId: String?, pushListener: PushListener?) {
        unsubscribeFromTopic("8")
        unsubscribeFromTopic("2")

        // build up content values
        val contentValues = ContentValues()
        contentValues.put(CONTENT_VALUE_DEVICE_ID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        contentValues.put(CONTENT_VALUE_TOKEN, deviceRegistrationId)
        contentValues.put(CONTENT_VALUE_BUNDLE_ID, "com.dorsavex.calcalist.fcm")

        postUnregisterRequest(contentValues, pushListener)
    }

    fun postRegisterRequest(contentValues: ContentValues, deviceRegistrationId: String?, pushListener: PushListener?) {

        val pushBaseUrl: String = SharedPrefsUtil.getValue("shared_preferences_key_push_base_url", "")
        // The result is stored for later reads. It is true only when the stored base URL equals
        // one exact address, so an unset URL gives false.
        val shouldUseChannels: Boolean = (pushBaseUrl.equals("https://pns.example/ServiceIphoneIpadMessages"))
        SharedPrefsUtil.saveValue("shared_preferences_key_should_use_channels_for_push" to shouldUseChannels)

        PushRepository.postRegisterRequest(contentValues, object : PushListener {
            override fun onPushRegistered() {
                // The token and today's date are saved only after success, so a failed request
                // leaves the old date in place and the next call tries again.
                SharedPrefsUtil.saveValue("deviceRegistrationID" to (deviceRegistrationId ?: ""))
                pushListener?.onPushRegistered()
                val todayFormatted = Date().toString("dd.MM.yy", false)
                SharedPrefsUtil.saveValue("shared_preferences_key_last_db_notifications_subscription_date" to (todayFormatted ?: ""))
            }

            override fun onPushRegistrationFailed() {
                pushListener?.onPushRegistrationFailed()
            }

            override fun onImageUrlFailedToLoad() {}

            override fun onImageUrlReceived(imageUrl: String?) {}

        }, pushBaseUrl)
    }

    fun postUnregisterRequest(contentValues: ContentValues, pushListener: PushListener?) {

        val pushBaseUrl: String = SharedPrefsUtil.getValue("shared_preferences_key_push_base_url", "")

        PushRepository.postUnregisterRequest(contentValues, object : PushListener {
            override fun onPushRegistered() {
                // A successful unregister is reported through onPushRegistered.
                pushListener?.onPushRegistered()
            }

            override fun onPushRegistrationFailed() {
                pushListener?.onPushRegistrationFailed()
            }

            override fun onImageUrlFailedToLoad() {}

            override fun onImageUrlReceived(imageUrl: String?) {}

        }, pushBaseUrl)
    }

    // Subscribes to the topic and remembers the date of the last subscription
    fun subscribeToTopic(channelId: String) {
        // The date is saved straight after the request is issued, without waiting for Firebase to
        // confirm the subscription.
        FirebaseMessaging.getInstance().subscribeToTopic(channelId)
        val todayFormatted = Date().toString("dd.MM.yy", false)
        SharedPrefsUtil.saveValue("shared_preferences_key_last_firebase_notifications_subscription_date" to (todayFormatted ?: ""))
    }

    fun unsubscribeFromTopic(channelId: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(channelId)
    }
}
