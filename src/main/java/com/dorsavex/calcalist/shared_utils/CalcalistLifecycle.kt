/*
 * Turns activity resume and pause callbacks into app-level foreground and background events for
 * registered listeners. A pause schedules a check 500 ms later, and a resume within that window
 * cancels it, so moving between activities raises no event. init must run once, registering the
 * single instance with the application, before get is used.
 */
package com.dorsavex.calcalist.shared_utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import java.text.ParseException
import java.util.concurrent.CopyOnWriteArrayList

class CalcalistLifecycle : Application.ActivityLifecycleCallbacks {

    private var isForeground: Boolean = false
    private var isPaused: Boolean = true
    private var check: Runnable? = null

    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, so init
     * belongs on the main thread.
     */
    private val handler = Handler()

    interface Listener {
        @Throws(ParseException::class)
        fun onBecameForeground()

        fun onBecameBackground()
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        isPaused = false
        // Listeners hear onBecameForeground only on a background-to-foreground transition, not on
        // every resume.
        val wasBackground = !isForeground
        isForeground = true

        if (check != null)
            handler.removeCallbacks(check!!)

        if (wasBackground) {
            for (listener in listeners) {
                // Each listener's exceptions are swallowed so the rest still run, and
                // CopyOnWriteArrayList lets listeners remove themselves during the loop.
                try {
                    listener.onBecameForeground()
                } catch (exc: Exception) {
                }

            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        isPaused = true

        if (check != null)
            handler.removeCallbacks(check!!)

        check = Runnable {
            // Both flags are read again when the check runs, since a resume after the pause clears
            // isPaused.
            if (isForeground && isPaused) {
                isForeground = false
                for (listener in listeners) {
                    try {
                        listener.onBecameBackground()
                    } catch (exc: Exception) {
                    }
                }
            }
        }

        handler.postDelayed(check!!, CHECK_DELAY)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        const val CHECK_DELAY = 500L
        var instance: CalcalistLifecycle? = null

        fun init(application: Application): CalcalistLifecycle? {
            if (instance == null) {
                instance = CalcalistLifecycle()
                application.registerActivityLifecycleCallbacks(instance)
            }
            return instance
        }

        fun get(): CalcalistLifecycle {
            // Throws IllegalStateException if init was never called.
            check(instance != null) { "CalcalistLifecycle is not initialised - invoke at least once with parameterised init/get" }
            return instance!!
        }
    }
}
