/*
 * Turns a data push into a posted notification. getImageAndCreateNotifications decides whether a
 * picture is needed. With no image key it posts at once; otherwise it asks PushRepository for the
 * image URL, loads it with Picasso and posts when the load ends, whether it succeeds or fails.
 * createNotification registers both channels and builds the collapsed view. Only when a bitmap
 * arrived does it also build the expanded view with its share row. Each PendingIntent uses the
 * notification id as its request code, so intents of the same push and action replace one another
 * while other pushes keep their own.
 */
package com.dorsavex.calcalist.push_fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.network.repositories.PushRepository
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.net.URLEncoder

/**
 * Builds and posts the notification of a data push. When the push names an image, its URL is
 * asked from the push server first and the picture is shown in the notification.
 */
class FcmHandler(private val context: Context) {

    companion object {
        /**
         * Creating a channel with an id that already exists doesn't change that channel's sound or
         * importance, so createNotification can register both on every push.
         */
        const val CHANNEL_ID_SOUND = "calcalist"
        const val CHANNEL_ID_SILENT = "calcalistsilent"

        /**
         * Picasso holds its targets weakly, so each pending one is kept here until it is called.
         */
        private val pendingTargets = HashSet<Target>()

        fun getSmallNotificationView(context: Context, text: String?, largeIcon: Bitmap?, link: String?,
                                     articleId: String?, notificationId: Int): RemoteViews {
            // The collapsed layout: with no bitmap, the image view is set to GONE rather than left
            // empty.
            return RemoteViews(context.packageName, R.layout.notification_small).apply {
                setTextViewText(R.id.notification_text, text)
                if (largeIcon != null) {
                    setImageViewBitmap(R.id.notification_image, largeIcon)
                } else {
                    setViewVisibility(R.id.notification_image, View.GONE)
                }
                // Tapping the row sends the same broadcast as the notification's content intent,
                // because both are built from the same arguments.
                setOnClickPendingIntent(R.id.notification_layout, getOpenApplicationIntent(context, text, link, articleId, notificationId))
            }
        }

        /**
         * The share row starts hidden unless a visibility is given; the share button and the
         * close button send the builder data to NotificationBroadcastReceiver, which rebuilds the
         * notification with the row shown or hidden.
         */
        fun getBigNotificationView(context: Context, text: String?, largeIcon: Bitmap?, link: String?,
                                   articleId: String?, notificationId: Int, title: String?, imageLink: String,
                                   builderData: NotificationBuilderData, shareLayoutVisibility: Int?): RemoteViews {
            return RemoteViews(context.packageName, R.layout.notification_big).apply {
                // The app name is shown when the push has no title.
                setTextViewText(R.id.notification_title, title ?: context.getString(R.string.app_name))
                setTextViewText(R.id.notification_text, text)
                // Without a bitmap the image view is left as the layout defines it;
                // createNotification only builds this view when it has one.
                largeIcon?.let { setImageViewBitmap(R.id.notification_image, it) }
                setOnClickPendingIntent(R.id.notification_layout, getOpenApplicationIntent(context, text, link, articleId, notificationId))
                setOnClickPendingIntent(R.id.notification_share_button, getShareLayoutIntent(context, NotificationBroadcastReceiver.ACTION_OPEN_SHARE_LAYOUT, builderData))
                setOnClickPendingIntent(R.id.notification_share_close, getShareLayoutIntent(context, NotificationBroadcastReceiver.ACTION_CLOSE_SHARE_LAYOUT, builderData))
                setOnClickPendingIntent(R.id.notification_share_mail, getShareIntent(context, NotificationActivity.ACTION_SHARE_MAIL, text, link, articleId, notificationId))
                setOnClickPendingIntent(R.id.notification_share_twitter, getShareIntent(context, NotificationActivity.ACTION_SHARE_TWITTER, text, link, articleId, notificationId))
                setOnClickPendingIntent(R.id.notification_share_facebook, getShareIntent(context, NotificationActivity.ACTION_SHARE_FACEBOOK, text, link, articleId, notificationId))
                setOnClickPendingIntent(R.id.notification_share_whatsapp, getShareIntent(context, NotificationActivity.ACTION_SHARE_WHATSAPP, text, link, articleId, notificationId))
                setOnClickPendingIntent(R.id.notification_share_general, getShareIntent(context, NotificationActivity.ACTION_SHARE_GENERAL, text, link, articleId, notificationId))
                // A null visibility hides the row, which is what createNotification passes;
                // passing View.VISIBLE shows it.
                setViewVisibility(R.id.shareLayout, shareLayoutVisibility ?: View.GONE)
            }
        }

        /**
         * A push with neither an article nor a link only carries its text, so it opens the app as
         * breaking news.
         */
        private fun getOpenApplicationIntent(context: Context, text: String?, link: String?, articleId: String?, notificationId: Int): PendingIntent {
            // For example, link "" with articleId "" gives ACTION_BREAKING_NEWS, and either one
            // non-empty gives ACTION_OPEN_APPLICATION.
            val action = if (link.isNullOrEmpty() && articleId.isNullOrEmpty()) NotificationBroadcastReceiver.ACTION_BREAKING_NEWS else NotificationBroadcastReceiver.ACTION_OPEN_APPLICATION
            val intent = Intent(context, NotificationBroadcastReceiver::class.java).apply {
                this.action = action
                putExtra(MyFirebaseMessagingService.DATA_KEY_TEXT, text)
                putExtra(MyFirebaseMessagingService.DATA_KEY_LINK, link)
                putExtra(MyFirebaseMessagingService.DATA_KEY_EXTRADATA, articleId)
                putExtra(MyFirebaseMessagingService.DATA_KEY_NOTIFICATION_EXTERNAL_ID, notificationId)
            }
            // With notificationId as the request code, each push gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the extras when the same push is posted again.
            return PendingIntent.getBroadcast(context, notificationId, intent, getPendingIntentFlags())
        }

        private fun getShareLayoutIntent(context: Context, action: String, builderData: NotificationBuilderData): PendingIntent {
            val intent = Intent(context, NotificationBroadcastReceiver::class.java).apply {
                this.action = action
                putExtra(NotificationBroadcastReceiver.EXTRA_BUILDER, builderData)
            }
            // Uses the same request code as the open intent but a different action, so the open,
            // show-row and hide-row broadcasts stay separate PendingIntents.
            return PendingIntent.getBroadcast(context, builderData.notificationId, intent, getPendingIntentFlags())
        }

        private fun getShareIntent(context: Context, action: String, text: String?, link: String?, articleId: String?, notificationId: Int): PendingIntent {
            val intent = Intent(context, NotificationActivity::class.java).apply {
                this.action = action
                // Needed because the activity is started from a notification, outside any existing
                // task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(NotificationActivity.EXTRA_TEXT, text)
                // The link travels form-encoded: a/b?x=1 becomes a%2Fb%3Fx%3D1, and a null link
                // becomes an empty string rather than null.
                putExtra(MyFirebaseMessagingService.DATA_KEY_LINK, URLEncoder.encode(link ?: "", "UTF-8"))
                putExtra(MyFirebaseMessagingService.DATA_KEY_EXTRADATA, articleId)
            }
            // The five share targets differ only in action, so they can share notificationId as
            // request code without overwriting one another.
            return PendingIntent.getActivity(context, notificationId, intent, getPendingIntentFlags())
        }

        private fun getPendingIntentFlags(): Int {
            // FLAG_IMMUTABLE exists only from API 23; it keeps the receiver of the PendingIntent
            // from filling in or changing the wrapped intent.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        }
    }

    fun getImageAndCreateNotifications(notificationId: Int, context: Context, text: String?, shouldPlaySound: Boolean,
                                       articleId: String, link: String, title: String?, image: String?) {
        // With no image key there is no repository call, and the notification goes out at once
        // with an empty imageLink.
        if (image.isNullOrEmpty()) {
            createNotification(notificationId, context, text, shouldPlaySound, articleId, link, title, null, "")
            return
        }

        // Without an image URL, or when it can't be had, the notification goes out without one.
        PushRepository.getImageUrl(articleId, notificationId, object : PushListener {
            // These registration callbacks come with the listener type and have nothing to do for
            // an image lookup.
            override fun onPushRegistered() {}

            override fun onPushRegistrationFailed() {}

            override fun onImageUrlReceived(imageUrl: String?) {
                if (imageUrl.isNullOrEmpty()) {
                    createNotification(notificationId, context, text, shouldPlaySound, articleId, link, title, null, "")
                } else {
                    // The target is added to pendingTargets before the load starts, so it stays
                    // reachable while Picasso works; each callback removes it before posting.
                    val target = object : Target {
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            pendingTargets.remove(this)
                            createNotification(notificationId, context, text, shouldPlaySound, articleId, link, title, bitmap, imageUrl)
                        }

                        // A failed download still posts the push, without a picture but keeping
                        // the URL as imageLink.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            pendingTargets.remove(this)
                            createNotification(notificationId, context, text, shouldPlaySound, articleId, link, title, null, imageUrl)
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                    }
                    pendingTargets.add(target)
                    // into(target) reports the outcome through exactly one of the two callbacks
                    // above, and that callback posts the notification.
                    Picasso.get().load(imageUrl).into(target)
                }
            }

            // A failed URL lookup posts the push without a picture, the same as an empty URL.
            override fun onImageUrlFailedToLoad() {
                createNotification(notificationId, context, text, shouldPlaySound, articleId, link, title, null, "")
            }
        })
    }

    /**
     * Pushes with sound go to their own channel; the silent channel is also the one that the
     * share-row toggle rebuilds on.
     */
    private fun createNotification(notificationId: Int, context: Context, text: String?, shouldPlaySound: Boolean,
                                   articleId: String, link: String, title: String?, largeIcon: Bitmap?, imageLink: String) {
        val notificationManager = this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; earlier versions skip this block and rely on the
        // builder's own settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID_SOUND,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH))
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID_SILENT,
                    context.getString(R.string.notification_channel_silent_name), NotificationManager.IMPORTANCE_HIGH).apply {
                // Clearing the sound is what makes the second channel silent; both channels
                // otherwise share the same importance.
                setSound(null, null)
            })
        }

        val smallIcon = R.drawable.notification_small_icon
        val time = System.currentTimeMillis()
        // This is the same PendingIntent the custom views attach to their row, so tapping the body
        // or the layout sends the same broadcast.
        val contentIntent = getOpenApplicationIntent(context, text, link, articleId, notificationId)
        // shouldPlaySound picks the channel, which decides the sound on O and later; setDefaults
        // below gives the sound on older versions, where channels don't apply.
        val builder = NotificationCompat.Builder(context, if (shouldPlaySound) CHANNEL_ID_SOUND else CHANNEL_ID_SILENT).apply {
            setSmallIcon(smallIcon)
            setAutoCancel(true)
            setContentIntent(contentIntent)
            setWhen(time)
            setContentText(text)
            title?.let { setContentTitle(it) }
            setCustomContentView(getSmallNotificationView(context, text, largeIcon, link, articleId, notificationId))
            if (shouldPlaySound) {
                setDefaults(NotificationCompat.DEFAULT_SOUND)
            }
        }

        // The big view with its share row needs the picture; the builder data lets the row be
        // toggled later.
        if (largeIcon != null) {
            val builderData = NotificationBuilderData(smallIcon, true, contentIntent, time, text, link, articleId, notificationId, imageLink)
            // A null visibility starts the share row hidden.
            builder.setCustomBigContentView(getBigNotificationView(context, text, largeIcon, link, articleId, notificationId, title, imageLink, builderData, null))
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        }

        // Posting under the push's id replaces any earlier notification with that id instead of
        // adding a second one.
        notificationManager.notify(notificationId, builder.build())
    }
}
