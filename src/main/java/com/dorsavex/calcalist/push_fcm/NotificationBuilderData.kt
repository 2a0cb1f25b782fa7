/*
 * Holds a parcelable snapshot of one notification's content, so that a broadcast can later rebuild
 * and repost the same notification. changeShareLayoutVisibility makes a builder on the
 * "calcalistsilent" channel and loads imageLink through Picasso. When the image arrives, it
 * rebuilds the small and big views, shows or hides the share layout, and reposts the notification
 * under the same id with no sound. The companion acts as the Parcelable creator and also keeps
 * pending Picasso targets alive, since Picasso only weakly references a Target.
 */
package com.dorsavex.calcalist.push_fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.opentech.calcalist.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class NotificationBuilderData(
    val smallIcon: Int,
    val isAutoCancel: Boolean,
    val contentIntent: PendingIntent?,
    val time: Long,
    val text: String?,
    val link: String?,
    val articleId: String?,
    val notificationId: Int,
    val imageLink: String
) : Parcelable {

    /**
     * Neither field is written to the parcel, so both are null on a freshly unparcelled instance
     * until a bitmap loads.
     */
    var largeIcon: Bitmap? = null
    var bigNotificationView: RemoteViews? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null imageLink comes back as
     * "".
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable(PendingIntent::class.java.classLoader),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString() ?: ""
    )

    fun changeShareLayoutVisibility(context: Context?, action: String) {
        // Context must be non-null, because with a null context this non-null cast fails.
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(
           context,
           "calcalistsilent"
        ).apply {
            setSmallIcon(this@NotificationBuilderData.smallIcon)
            setAutoCancel(true)
            setContentIntent(this@NotificationBuilderData.contentIntent)
            setWhen(this@NotificationBuilderData.time)
            setContentText(this@NotificationBuilderData.text)
            // On an unparcelled instance, largeIcon is still null at this point.
            setCustomContentView(
                FcmHandler.getSmallNotificationView(
                    context,
                    this@NotificationBuilderData.text,
                    this@NotificationBuilderData.largeIcon,
                    this@NotificationBuilderData.link,
                    this@NotificationBuilderData.articleId,
                    this@NotificationBuilderData.notificationId
                )
            )
        }

        val target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            // When the load fails, the target is just released and nothing is reposted, so the tap
            // has no visible effect.
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                pendingTargets.remove(this)
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                pendingTargets.remove(this)
                builder.setCustomContentView(
                    FcmHandler.getSmallNotificationView(
                        context,
                        this@NotificationBuilderData.text,
                        largeIcon,
                        this@NotificationBuilderData.link,
                        this@NotificationBuilderData.articleId,
                        this@NotificationBuilderData.notificationId
                    )
                )
                // When the bitmap is null, no big view is built and bigNotificationView keeps its
                // earlier value, which is null on a fresh instance.
                largeIcon = bitmap
                if (largeIcon != null) {
                    bigNotificationView = FcmHandler.getBigNotificationView(
                        context,
                        this@NotificationBuilderData.text,
                        largeIcon,
                        link,
                        articleId,
                        notificationId,
                        null,
                        imageLink,
                        this@NotificationBuilderData,
                        null
                    )
                    builder.setCustomBigContentView(bigNotificationView)
                    val bigStyle = NotificationCompat.BigTextStyle()
                    bigStyle.bigText(this@NotificationBuilderData.text)
                    builder.setStyle(
                        bigStyle
                    )
                }

                // Rebuilds the small view now that largeIcon holds the loaded bitmap.
                builder.setCustomContentView(
                    FcmHandler.getSmallNotificationView(
                        context,
                        this@NotificationBuilderData.text,
                        largeIcon,
                        this@NotificationBuilderData.link,
                        this@NotificationBuilderData.articleId,
                        this@NotificationBuilderData.notificationId
                    )
                )

                // Only the open action shows the share layout, and any other action, such as
                // close, hides it.
                val visibility = if (action == NotificationBroadcastReceiver.ACTION_OPEN_SHARE_LAYOUT) View.VISIBLE else View.GONE
                bigNotificationView?.setViewVisibility(R.id.shareLayout, visibility)
                builder.setSound(null)

                // Reusing notificationId replaces the existing notification instead of adding a
                // new one.
                notificationManager.notify(notificationId, builder.build())
            }
        }
        // The target is added before loading starts, so it stays referenced even if Picasso calls
        // back right away from its cache.
        pendingTargets.add(target)
        Picasso.get().load(imageLink).into(target)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(smallIcon)
        // A Boolean is stored as byte 1 or 0, and the constructor reads any non-zero byte as true.
        parcel.writeByte(if (isAutoCancel) 1 else 0)
        parcel.writeParcelable(contentIntent, flags)
        parcel.writeLong(time)
        parcel.writeString(text)
        parcel.writeString(link)
        parcel.writeString(articleId)
        parcel.writeInt(notificationId)
        parcel.writeString(imageLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationBuilderData> {
        // Strong references to image targets until their load completes.
        private val pendingTargets = mutableSetOf<Target>()

        override fun createFromParcel(parcel: Parcel): NotificationBuilderData {
            return NotificationBuilderData(parcel)
        }

        override fun newArray(size: Int): Array<NotificationBuilderData?> {
            return arrayOfNulls(size)
        }
    }
}
