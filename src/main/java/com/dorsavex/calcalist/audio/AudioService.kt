/*
 * Runs podcast playback in an Android service that clients bind to, and mirrors that playback in a
 * foreground media notification. A bound client calls createAudioPlayer with a URL and metadata,
 * then drives the AudioPlayer through play, pause, forward, backward and seekTo. Notification
 * buttons send Intents back to onStartCommand. handleIntent turns each one into a
 * MediaSessionCompat transport call, and the session callback then runs the matching service
 * method or stops the service. Each play or pause rebuilds the notification with the opposite
 * toggle button and calls startForeground again. Analytics events labelled with the stored title
 * record transport actions and playback milestones.
 */
package com.dorsavex.calcalist.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.DateUtil
import com.dorsavex.calcalist.ui_with_logics.podcasts.PodcastPlayerActivity

class AudioService : Service(), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Returns this service instance, so a client in the same process calls its public methods
     * directly.
     */
    inner class AudioBinder : Binder() {
        fun getService() = this@AudioService
    }

    private val audioBinder = AudioBinder()
    /**
     * Created in onCreate and released in onDestroy, separately from audioPlayer.
     */
    private lateinit var player: MediaPlayer
    private lateinit var session: MediaSessionCompat
    private lateinit var controller: MediaControllerCompat
    /**
     * Null until the first createAudioPlayer call. Later calls reuse the instance through
     * createAndPrepare.
     */
    private var audioPlayer: AudioPlayer? = null
    private var title: String? = null
    private var author: String? = null
    private var articleGuid: String? = null
    private var channelId: String? = null
    private var category: String? = null
    /**
     * The highest milestone already reported by sendPlayedPercentToAnalytics: 0, 25, 50, 75, 90 or
     * 100.
     */
    private var playedPercent: Int = 0
    /**
     * The played fraction from the previous milestone check, compared with the current one to
     * detect a seek back.
     */
    private var previousPlayedPortion: Float = 0f
    /**
     * Set on the first successful play so that later plays report "Resume" instead of a start.
     */
    private var isStartedPlaying: Boolean = false

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "music"
        const val MEDIA_SESSION_TAG = "AudioService"
        const val ACTION_PLAY = "action_play"
        const val ACTION_PAUSE = "action_pause"
        const val ACTION_FAST_FORWARD = "action_fast_forward"
        const val ACTION_REWIND = "action_rewind"
        const val ACTION_STOP = "action_stop"
        /**
         * Shared by startForeground and the cancel in the session's onStop, so both refer to the
         * same notification.
         */
        const val NOTIFICATION_ID = 1
        const val TITLE_PLAY = "Play"
        const val TITLE_PAUSE = "Pause"
        const val TITLE_FAST_FORWARD = "Fast Forward"
        const val TITLE_REWIND = "Rewind"
    }

    /**
     * The session and controller must exist before onStartCommand runs, because handleIntent
     * routes every action through the controller.
     */
    override fun onCreate() {
        super.onCreate()
        player = MediaPlayer()
        session = MediaSessionCompat(this, MEDIA_SESSION_TAG)
        controller = session.controller

        setSessionCallback()
        initAudioPlayer()
    }


    override fun onBind(intent: Intent?): IBinder {
        return audioBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // The MediaPlayer and the session stay alive until the service is destroyed, so the
        // notification controls keep working after unbinding.
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Starts the prepared player and posts the notification with a pause toggle that uses the
     * platform icon.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        mediaPlayer?.start()
        buildNotification(generateAction(android.R.drawable.ic_media_pause,"Pause", ACTION_PAUSE))
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it also calls onCompletion.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Releases the AudioPlayer and drops the foreground notification before releasing the
     * MediaPlayer and then the session.
     */
    override fun onDestroy() {
        audioPlayer?.release()
        audioPlayer = null
        stopForeground(true)
        player.stop()
        player.release()
        session.release()
    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
    }

    private fun setSessionCallback() {
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                super.onPlay()
                play()
                buildNotification(generateAction(R.drawable.audio_notification_pause,TITLE_PAUSE, ACTION_PAUSE))
            }

            override fun onPause() {
                super.onPause()
                pause()
                buildNotification(generateAction(R.drawable.audio_notification_play,TITLE_PLAY, ACTION_PLAY))
            }

            // Skip callbacks only refresh the notification and do not move playback.
            override fun onSkipToNext() {
                super.onSkipToNext()
                buildNotification(generateAction(android.R.drawable.ic_media_pause,TITLE_PAUSE, ACTION_PAUSE))
            }

            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                buildNotification(generateAction(android.R.drawable.ic_media_pause,TITLE_PAUSE, ACTION_PAUSE))
            }

            override fun onFastForward() {
                super.onFastForward()
                forward()
            }

            override fun onRewind() {
                super.onRewind()
                backward()
            }

            // Pauses, removes the notification and requests a stop. The service is destroyed only
            // once no client is still bound.
            override fun onStop() {
                super.onStop()
                audioPlayer?.pause()
                val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Removes the notification posted by startForeground.
                notificationManager.cancel(NOTIFICATION_ID)

                val intent = Intent(applicationContext, AudioService::class.java)
                stopService(intent)
            }
        })
    }

    private fun initAudioPlayer() {
        player.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        player.setOnErrorListener(this)
    }

    /**
     * A null Intent or a missing action does nothing. So does any action that matches no constant.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null || intent.action == null) return

        val action = intent.action

        when {
            // The action is lowercased, then compared case-sensitively, so "Action_Pause" becomes
            // "action_pause" and triggers pause.
            action?.toLowerCase()?.equals(ACTION_PLAY, false) ?: false -> controller.transportControls.play()
            action?.toLowerCase()?.equals(ACTION_PAUSE, false) ?: false -> controller.transportControls.pause()
            action?.toLowerCase()?.equals(ACTION_FAST_FORWARD, false) ?: false -> controller.transportControls.fastForward()
            action?.toLowerCase()?.equals(ACTION_REWIND, false) ?: false -> controller.transportControls.rewind()
            action?.toLowerCase()?.equals(ACTION_STOP, false) ?: false -> controller.transportControls.stop()
        }
    }

    /**
     * Rebuilds the whole notification each time. The rewind, toggle and forward buttons appear in
     * that order, with the toggle passed in placed in the middle.
     */
    private fun buildNotification(action: NotificationCompat.Action) {
        val style = MediaStyle()
        val icon = BitmapFactory.decodeResource(this.resources,
                R.drawable.ic_launcher)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the silent, low-importance channel only once on Android O and later.
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
                notificationChannel.setSound(null, null)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        val intent = Intent(applicationContext, AudioService::class.java)
        intent.action = ACTION_STOP
        // The delete intent sends ACTION_STOP, so dismissing the notification stops playback
        // through the session.
        val pendingIntent = PendingIntent.getService(applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE)

        // Shows the total duration, not the remaining time. It reads 0 while no AudioPlayer
        // exists.
        val timeLeft = DateUtil.getFormattedTime(getDuration())

        // FLAG_UPDATE_CURRENT refreshes the extras, so tapping the notification opens the player
        // for the latest stored episode metadata.
        val audioIntent = PendingIntent.getActivity(
                this, 0,
                PodcastPlayerActivity.createIntent(this, articleGuid, title, author, channelId, true),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentIntent(audioIntent)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(timeLeft + " / " + author)
                .setDeleteIntent(pendingIntent)
                .setStyle(style)
                .setLargeIcon(icon)
                .setOngoing(true)

        builder.addAction(generateAction(R.drawable.audio_notification_backward, TITLE_REWIND, ACTION_REWIND))
        builder.addAction(action)
        builder.addAction(generateAction(R.drawable.audio_notification_forward, TITLE_FAST_FORWARD, ACTION_FAST_FORWARD))

        startForeground(NOTIFICATION_ID, builder.build())
    }

    private fun generateAction(icon: Int, title: String, intentAction: String): NotificationCompat.Action {
        val intent = Intent(applicationContext, AudioService::class.java)
        intent.action = intentAction
        // Every button uses request code 1. The PendingIntents stay distinct only because their
        // Intent actions differ.
        val pendingIntent = PendingIntent.getService(applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Action.Builder(icon, title, pendingIntent).build()
    }

    /**
     * Stores the metadata after the player is set up, for later notifications and analytics. No
     * notification is posted here.
     */
    fun createAudioPlayer(url: String?, title: String?, author: String?, articleGuid: String?, channelId: String?, category: String?,
                          audioEventListener: AudioEventListener) {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer(url, applicationContext, audioEventListener)
        } else {
            audioPlayer?.createAndPrepare(url, applicationContext, audioEventListener)
        }
        this.title = title
        this.author = author
        this.articleGuid = articleGuid
        this.channelId = channelId
        this.category = category
    }

    /**
     * Does nothing without an AudioPlayer. The first call sends "Play - Podcast Starts" and each
     * later call sends "Resume".
     */
    fun play() {
        audioPlayer?.let {
            it.play()
            buildNotification(generateAction(R.drawable.audio_notification_pause, TITLE_PAUSE, ACTION_PAUSE))
            if (isStartedPlaying) {
                sendAnalyticsEvent("Resume")
            } else {
                sendAnalyticsEvent("Play - Podcast Starts")
                isStartedPlaying = true
            }
        }
    }

    /**
     * Unlike play, this rebuilds the notification and sends the event even when no AudioPlayer
     * exists.
     */
    fun pause() {
        audioPlayer?.pause()
        buildNotification(generateAction(R.drawable.audio_notification_play, TITLE_PLAY, ACTION_PLAY))
        sendAnalyticsEvent("Pause")
    }

    fun forward() {
        audioPlayer?.forward()
        sendAnalyticsEvent("30 Sec Forward")
    }

    fun backward() {
        audioPlayer?.backward()
        sendAnalyticsEvent("30 Sec Backward")
    }

    fun seekTo(seekProgress: Long) {
        audioPlayer?.seekTo(seekProgress)
    }

    /**
     * Without an AudioPlayer these return false and 0.
     */
    fun isPlaying(): Boolean = audioPlayer?.isPlaying() ?: false
    fun getDuration(): Long = audioPlayer?.getDuration() ?: 0
    fun getCurrentPosition(): Long = audioPlayer?.getCurrentPosition() ?: 0

    /**
     * Releases the AudioPlayer but keeps the reference, so a later createAudioPlayer call reuses
     * it through createAndPrepare.
     */
    fun release() {
        audioPlayer?.let {
            it.release()
            stopForeground(true)
        }
    }

    // Reports each playback milestone (25/50/75/90/100%) once; restarts counting after a seek back
    fun sendPlayedPercentToAnalytics(isVideoEnded: Boolean) {
        var shouldSendAnalyticsEvent = false
        val currentPosition = getCurrentPosition()
        val duration = getDuration()
        // A zero duration skips the whole check, which avoids dividing by zero and leaves
        // previousPlayedPortion unchanged.
        if (duration != 0L) {
            val playedPortion = currentPosition.toFloat() / duration
            // A seek back restarts counting. For example, previous 0.6 and current 0.3 reset
            // playedPercent to 0, and the chain below then reports "Played 25%" in this same call.
            if (playedPortion < previousPlayedPortion && !isVideoEnded) {
                playedPercent = 0
            }

            // After 100%, any position before the end resets to 0 without an event so a replay
            // counts again. For example, 0.95 resets now and reports 90 on the next call.
            if (playedPercent == 100 && playedPortion >= 0 && playedPortion < 1) {
                playedPercent = 0
            } else if (playedPercent < 100 && (playedPortion >= 1 || isVideoEnded)) {
                playedPercent = 100
                shouldSendAnalyticsEvent = true
            } else if (playedPercent < 90 && playedPortion >= 0.9) {
                playedPercent = 90
                shouldSendAnalyticsEvent = true
            } else if (playedPercent < 75 && playedPortion >= 0.75) {
                playedPercent = 75
                shouldSendAnalyticsEvent = true
            } else if (playedPercent < 50 && playedPortion >= 0.5) {
                playedPercent = 50
                shouldSendAnalyticsEvent = true
            } else if (playedPercent < 25 && playedPortion >= 0.25) {
                playedPercent = 25
                shouldSendAnalyticsEvent = true
            }

            if (shouldSendAnalyticsEvent) {
                sendAnalyticsEvent("Played $playedPercent%")
            }
            previousPlayedPortion = playedPortion
        }
    }

    fun sendAnalyticsEvent(action: String) {
        // Every event uses the category "Podcast" and the title as its label, or an empty label
        // when no title is stored.
        AnalyticsManager.sendGoogleAnalyticsEvent("Podcast", action, title ?: "")
    }
}
