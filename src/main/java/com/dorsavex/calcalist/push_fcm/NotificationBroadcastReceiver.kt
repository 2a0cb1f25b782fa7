/*
 * Handles broadcasts fired from notification controls. Share-layout open and close actions go to
 * the NotificationBuilderData carried in EXTRA_BUILDER, which reposts the notification. Open-app
 * and breaking-news actions start SplashActivity in a fresh task with all the broadcast's extras.
 */
package com.dorsavex.calcalist.push_fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorsavex.calcalist.ui_with_logics.splash.SplashActivity

class NotificationBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val EXTRA_BUILDER = "EXTRA_BUILDER"
        const val ACTION_OPEN_SHARE_LAYOUT = "com.opentech.calcalist.OPEN_SHARE_LAYOUT"
        const val ACTION_CLOSE_SHARE_LAYOUT = "com.opentech.calcalist.CLOSE_SHARE_LAYOUT"
        const val ACTION_BREAKING_NEWS = "com.opentech.calcalist.BREAKING_NEWS"
        const val ACTION_OPEN_APPLICATION = "com.opentech.calcalist.OPEN_APPLICATION"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // If the extra is missing, builder is null and the share-layout actions do nothing.
        val builder = intent?.getParcelableExtra<NotificationBuilderData>(EXTRA_BUILDER)

        if (action != null) {
            when(action) {
                ACTION_OPEN_SHARE_LAYOUT,
                ACTION_CLOSE_SHARE_LAYOUT -> {
                    builder?.changeShareLayoutVisibility(context, action)
                }
                ACTION_OPEN_APPLICATION,
                ACTION_BREAKING_NEWS -> {
                    Intent(context, SplashActivity::class.java).apply {
                        if (intent != null) {
                            // Copies every extra, EXTRA_BUILDER included, onto the splash intent.
                            intent.extras?.let { this.putExtras(it) }
                        }
                        if (action == ACTION_BREAKING_NEWS) {
                            this.putExtra("EXTRA_IS_BREAKING_NEWS", true)
                        }
                        // NEW_TASK is needed to start an activity from a receiver context, and
                        // together with CLEAR_TASK it makes the splash screen the root of a fresh
                        // task.
                        this.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }.apply { context?.startActivity(this) }
                }
            }
        }
    }
}
